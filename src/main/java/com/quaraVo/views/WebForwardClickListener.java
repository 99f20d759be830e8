/*
 * A tap on the browser's forward button moves the activity's WebView one page forward through
 * pages already visited.
 */
package com.quaraVo.views;

import android.view.View;

/**
 * 前进到下一网页
 */
class WebForwardClickListener implements View.OnClickListener {
	private final BroswerActivity activity;

	WebForwardClickListener(BroswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.goForward();
	}
}
