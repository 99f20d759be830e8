package com.quaraVo.views.listener;

import com.quaraVo.views.helper.DepthNewsHelper;
import com.quaraVo.views.view.SlideGalleryView;

/**
 * The gallery of featured reports: a picture opens its report; the picture shown is counted under
 * the gallery.
 */
public class DepthGalleryListener implements SlideGalleryView.GalleryListener {
	private final DepthNewsHelper helper;

	public DepthGalleryListener(DepthNewsHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onGalleryClick(int position) {
		DepthListItemClickListener.open(helper.getActivity(), helper.getGalleryAdapter().getItem(position));
	}

	@Override
	public void onGallerySelected(int position) {
		helper.showGalleryIndex(position);
	}
}
