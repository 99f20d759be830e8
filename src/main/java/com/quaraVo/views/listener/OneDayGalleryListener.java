package com.quaraVo.views.listener;

import com.quaraVo.views.factory.OneDayNewsPresenter;
import com.quaraVo.views.view.SlideGalleryView;

/**
 * The home page's headline gallery: a picture opens its article; the picture shown is counted under
 * the gallery.
 */
public class OneDayGalleryListener implements SlideGalleryView.GalleryListener {
	private OneDayNewsPresenter factory;

	public OneDayGalleryListener(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	@Override
	public void onGalleryClick(int position) {
		NewsOpener.open(factory.getActivity(), factory.getGalleryAdapter().getItem(position), "full");
	}

	@Override
	public void onGallerySelected(int position) {
		factory.showGalleryIndex(position);
	}
}
