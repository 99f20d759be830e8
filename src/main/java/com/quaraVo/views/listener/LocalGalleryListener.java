package com.quaraVo.views.listener;

import com.quaraVo.views.factory.NewsLocalViewFactory;
import com.quaraVo.views.view.SlideGalleryView;

/**
 * The local headline gallery: a picture opens its article (type "df"); the picture shown is
 * counted under the gallery.
 */
public class LocalGalleryListener implements SlideGalleryView.GalleryListener {
	private NewsLocalViewFactory factory;

	public LocalGalleryListener(NewsLocalViewFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onGalleryClick(int position) {
		NewsOpener.open(factory.getActivity(), factory.getGalleryAdapter().getItem(position), "df");
	}

	@Override
	public void onGallerySelected(int position) {
		factory.showGalleryIndex(position);
	}
}
