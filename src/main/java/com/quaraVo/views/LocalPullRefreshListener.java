package com.quaraVo.views;

import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.views.task.LocalNewsLoader;

/**
 * Pull to refresh on the local news: the news and the banner again. The news loader ends the
 * refresh.
 */
class LocalPullRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final NewsLocalActivity activity;
	private LocalNewsLoader newsLoader;

	LocalPullRefreshListener(NewsLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (newsLoader == null) {
			newsLoader = new LocalNewsLoader(activity.viewFactory);
		}
		newsLoader.load();
		activity.loadBanner();
	}
}
