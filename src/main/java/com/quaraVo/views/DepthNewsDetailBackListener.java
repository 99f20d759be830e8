package com.quaraVo.views;

import android.view.View;

/**
 * The title row of a report's page: a tap leaves the page with the exit animation, as the left
 * title button does.
 */
class DepthNewsDetailBackListener implements View.OnClickListener {
	private final DepthNewsDetailActivity activity;

	DepthNewsDetailBackListener(DepthNewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initViews();
	}
}
