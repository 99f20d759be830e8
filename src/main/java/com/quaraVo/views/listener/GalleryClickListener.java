/*
 * Opens the entry behind the tapped picture of the News tab's gallery through NewsOpener with type
 * "full"; an ad entry opens its link instead.
 */
package com.quaraVo.views.listener;

import com.quaraVo.views.presenter.NewsPresenter;
import com.quaraVo.views.view.SlideGalleryView;

/**
 * A headline of the News tab's gallery opens its article.
 */
public class GalleryClickListener implements SlideGalleryView.OnGalleryClickListener {
	private NewsPresenter presenter;

	public GalleryClickListener(NewsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onGalleryClick(int position) {
		NewsOpener.open(presenter.getActivity(), presenter.getGalleryAdapter().getItem(position), "full");
	}
}
