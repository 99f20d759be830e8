package com.quaraVo.views;

import com.quaraVo.pulltorefresh.PullToRefreshListView;

/**
 * Pull to refresh on the News tab: the channel's headlines, ad and first page again, and the
 * weather. The list task ends the refresh.
 */
class NewsRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final NewsActivity activity;

	NewsRefreshListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.presenter.selectChannel(activity.presenter.getChannelPosition());
		activity.loadNewsData();
		activity.startLazyLoad();
		activity.loadWeather();
	}
}
