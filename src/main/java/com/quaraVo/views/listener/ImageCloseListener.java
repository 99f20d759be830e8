/*
 * The close button of the picture page finishes its activity and returns to the screen that
 * started it.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.ImagePresenter;

/**
 * Closes the picture page.
 */
public class ImageCloseListener implements View.OnClickListener {
	private final ImagePresenter presenter;

	public ImageCloseListener(ImagePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.getActivity().finish();
	}
}
