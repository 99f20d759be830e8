package com.quaraVo.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of WebViewActivity's page inside it, and closes the "opening" dialog once a
 * page has finished loading.
 */
class BrowserWebViewClient extends WebViewClient {
	private final WebViewActivity activity;

	BrowserWebViewClient(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
