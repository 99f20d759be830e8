/*
 * A tap on the browser's back button steps the activity's WebView one page back in its history.
 */
package com.quaraVo.views;

import android.view.View;

/**
 * 后退到上一网页
 */
class WebBackClickListener implements View.OnClickListener {
	private final BroswerActivity activity;

	WebBackClickListener(BroswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.goBack();
	}
}
