package com.quaraVo.views;

import android.view.View;

/**
 * The title row of the article: when the article could not be loaded (the row then says so), a
 * tap loads it again.
 */
class DetailHeaderClickListener implements View.OnClickListener {
	private final NewsDetailActivity activity;

	DetailHeaderClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a stored article, reloading fetches it again.
		if (activity.presenter.isLoadFailed()) {
			activity.reloadContent();
		}
	}
}
