package com.quaraVo.views;

import android.view.View;

/**
 * The top button ("more"): back to the top of the list, which loads the newest of the day under
 * the overlay and its progress view; the list loader closes them, as does Back.
 */
class OneDayMoreClickListener implements View.OnClickListener {
	private final OneDayNewsActivity activity;

	OneDayMoreClickListener(OneDayNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.viewFactory.getListView().setSelection(0);
		activity.viewFactory.showProcess();
		activity.loadNewsList();
	}
}
