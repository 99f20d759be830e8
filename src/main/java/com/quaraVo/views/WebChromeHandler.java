package com.quaraVo.views;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's load progress in the browser's progress bar; at 100 the bar hides and the
 * pictures, blocked while the text loads, are fetched.
 */
class WebChromeHandler extends WebChromeClient {
	private final BroswerActivity activity;

	WebChromeHandler(BroswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		if (newProgress >= 100) {
			activity.progressBar.setVisibility(View.GONE);
			view.getSettings().setBlockNetworkImage(false);
		} else {
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
