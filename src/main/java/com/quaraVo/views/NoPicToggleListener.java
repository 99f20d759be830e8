package com.quaraVo.views;

import android.view.View;

/**
 * The no-picture switch of the article popup: flips the mode and shows the page again in it.
 */
class NoPicToggleListener implements View.OnClickListener {
	private final NewsDetailBaseActivity activity;

	NoPicToggleListener(NewsDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleNoPicMode();
		activity.reloadContent();
	}
}
