package com.quaraVo.views;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of the in-app browser: links open in the same view, and the progress bar shows
 * while a page loads.
 */
class DepthNewsDetailClickListener extends WebViewClient {
	private final BroswerActivity activity;

	DepthNewsDetailClickListener(BroswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}
}
