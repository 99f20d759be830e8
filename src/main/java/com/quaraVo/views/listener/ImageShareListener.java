/*
 * Opens the share dialog for the picture shown. The presenter's title is passed as both title and
 * text, and the picture URL as both link and picture.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.ImagePresenter;

/**
 * Shares the picture shown, with its article's title.
 */
public class ImageShareListener implements View.OnClickListener {
	private final ImagePresenter presenter;

	public ImageShareListener(ImagePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		// Before the picture has loaded, the tap does nothing.
		if (presenter.getPicture() != null) {
			ArticleShare.show(presenter.getActivity(), presenter.getTitle(), presenter.getTitle(),
					presenter.getPictureUrl(), presenter.getPictureUrl());
		}
	}
}
