package com.quaraVo.views;

import com.quaraVo.pulltorefresh.PullToRefreshListView;

/**
 * Pulling the list of all reports down loads it again.
 */
class DepthListRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final DepthListNewsActivity activity;

	DepthListRefreshListener(DepthListNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		DepthListNewsActivity.refreshNewsList(activity);
	}
}
