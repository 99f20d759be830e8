package com.quaraVo.views;

import android.content.ContentValues;
import android.content.Intent;

import com.quaraVo.views.view.SlideNavigationView;

/**
 * Another channel chosen on the strip: its headlines, ad and first page load. The local channel
 * (channel_type "local") opens NewsLocalActivity instead, and the strip goes back to the channel
 * shown.
 */
class NavigationChangeListener implements SlideNavigationView.OnNavigationChangeListener {
	private final NewsActivity activity;

	NavigationChangeListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNavigationChange(int position) {
		if (position == activity.presenter.getChannelPosition()) {
			return;
		}
		ContentValues channel = activity.presenter.getNavigationAdapter().getItem(position);
		if ("local".equals(channel.getAsString("channel_type"))) {
			activity.startActivity(new Intent(activity, NewsLocalActivity.class));
			activity.navigationView.setCurrentItem(activity.presenter.getChannelPosition());
			return;
		}
		activity.presenter.selectChannel(position);
		activity.newsList.setSelection(0);
		activity.loadNewsData();
		activity.startLazyLoad();
	}
}
