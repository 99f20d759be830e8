package com.quaraVo.views;

import com.quaraVo.pulltorefresh.PullToRefreshListView;

/**
 * Pull to refresh on the home page: the day's list and the ad banner again. The list loader ends
 * the refresh.
 */
class OneDayPullRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final OneDayNewsActivity activity;

	OneDayPullRefreshListener(OneDayNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadNewsList();
		activity.loadAdBanner();
	}
}
