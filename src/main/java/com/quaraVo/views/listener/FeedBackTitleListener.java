package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.FeedBackPresenter;

/**
 * A tap on the label of the feedback box puts the cursor in that box.
 */
public class FeedBackTitleListener implements View.OnClickListener {
	private FeedBackPresenter presenter;

	public FeedBackTitleListener(FeedBackPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.getContentEdit().requestFocus();
	}
}
