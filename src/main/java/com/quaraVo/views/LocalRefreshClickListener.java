package com.quaraVo.views;

import android.view.View;

import com.quaraVo.views.task.LocalNewsLoader;

/**
 * The refresh button: the channel's news, city strip, side ads and banner again. The progress shows
 * in the button's place until the news are in.
 */
class LocalRefreshClickListener implements View.OnClickListener {
	private final NewsLocalActivity activity;
	private LocalNewsLoader newsLoader;

	LocalRefreshClickListener(NewsLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (newsLoader == null) {
			newsLoader = new LocalNewsLoader(activity.viewFactory);
		}
		activity.rightButton.setVisibility(View.INVISIBLE);
		activity.progressBar.setVisibility(View.VISIBLE);
		newsLoader.load();
		activity.loadSideViews();
		activity.loadBanner();
	}
}
