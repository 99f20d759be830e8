package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.DepthNewsDetailActivity;

/**
 * The footer of a report's page: opens the report's comments (type "depth", no channel).
 */
public class DepthFooterClickListener implements View.OnClickListener {
	private final DepthNewsDetailActivity activity;
	private final String depthId;

	public DepthFooterClickListener(DepthNewsDetailActivity activity, String depthId) {
		this.activity = activity;
		this.depthId = depthId;
	}

	@Override
	public void onClick(View v) {
		activity.openComments(depthId, "", "depth");
	}
}
