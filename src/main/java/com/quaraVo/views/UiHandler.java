package com.quaraVo.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the ad page that LoadRunnable fetched in the ad WebView; with none, the strip stays hidden.
 */
class UiHandler extends Handler {
	private final NewsDetailBaseActivity activity;

	UiHandler(NewsDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.webView == null) {
			return;
		}
		if (msg.what == LoadRunnable.AD_LOADED) {
			activity.webView.setVisibility(View.VISIBLE);
			activity.webView.loadDataWithBaseURL(activity.adUrl, (String) msg.obj, "text/html", "UTF-8", null);
		} else {
			activity.webView.setVisibility(View.GONE);
		}
	}
}
