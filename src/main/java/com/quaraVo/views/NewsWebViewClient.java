package com.quaraVo.views;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaraVo.api.request.AdClickRequest;
import com.quaraVo.request.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad strip under an article: a tap on the ad reports the click and opens the ad's page in the
 * in-app browser instead of inside the strip.
 */
class NewsWebViewClient extends WebViewClient {
	private final NewsDetailBaseActivity activity;

	NewsWebViewClient(NewsDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("ad_link", url);
		params.put("type", "ad_click");
		RequestExecutor.execute(activity, AdClickRequest.class, params, null);

		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("webview_link", url);
		activity.startActivity(intent);
		return true;
	}
}
