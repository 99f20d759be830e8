/*
 * A tap on the browser's refresh button reloads the page the activity's WebView currently shows.
 */
package com.quaraVo.views;

import android.view.View;

/**
 * 刷新当前网页
 */
class WebRefreshClickListener implements View.OnClickListener {
	private final BroswerActivity activity;

	WebRefreshClickListener(BroswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
