package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.FeedBackPresenter;

/**
 * A tap on the label of the contact box puts the cursor in that box.
 */
public class FeedBackSubtitleListener implements View.OnClickListener {
	private FeedBackPresenter presenter;

	public FeedBackSubtitleListener(FeedBackPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.getContactEdit().requestFocus();
	}
}
