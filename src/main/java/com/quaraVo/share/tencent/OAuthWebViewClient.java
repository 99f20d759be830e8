package com.quaraVo.share.tencent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Watches the authorize page for the redirect address. Its fragment (or query) holds the answer:
 * access_token, expires_in and openid when the user allowed it, errorCode (or error) when not.
 * The page then closes with result code 2: "oauth" the filled OAuthInfo, and the text and
 * picture to share, handed on unchanged.
 */
public class OAuthWebViewClient extends WebViewClient {
	private OAuthV2AuthorizeWebView activity;
	/**
	 * Set once the answer has been handed back, so a second sight of the redirect does nothing.
	 */
	private boolean done;

	public OAuthWebViewClient(OAuthV2AuthorizeWebView activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (isRedirect(url)) {
			finishWith(url);
			return true;
		}
		return false;
	}

	/**
	 * A redirect sent by the server does not always pass shouldOverrideUrlLoading.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (isRedirect(url)) {
			view.stopLoading();
			finishWith(url);
			return;
		}
		super.onPageStarted(view, url, favicon);
	}

	private boolean isRedirect(String url) {
		return url != null && url.startsWith(activity.oauthInfo.getRedirectUri());
	}

	private void finishWith(String url) {
		if (done) {
			return;
		}
		done = true;
		parseRedirect(url, activity.oauthInfo);
		Intent data = new Intent();
		data.putExtra("oauth", activity.oauthInfo);
		data.putExtra("com.weibo.android.content", activity.content);
		data.putExtra("com.weibo.android.pic.uri", activity.picUri);
		activity.setResult(2, data);
		activity.finish();
	}

	/**
	 * Fills info from the redirect: status 0 with a token; otherwise the errorCode given, or 1.
	 */
	static void parseRedirect(String url, OAuthInfo info) {
		// the fragment is read as a query: "r#a=1&b=2" and "r?a=1&b=2" give the same values
		Uri uri = Uri.parse(url.replaceFirst("#", url.contains("?") ? "&" : "?"));
		String token = uri.getQueryParameter("access_token");
		if (token != null && token.length() > 0) {
			info.setAccessToken(token);
			info.setExpiresIn(uri.getQueryParameter("expires_in"));
			info.setOpenId(uri.getQueryParameter("openid"));
			info.setOpenKey(uri.getQueryParameter("openkey"));
			info.setStatus(0);
			return;
		}
		int status = 1;
		try {
			status = Integer.parseInt(uri.getQueryParameter("errorCode"));
		} catch (NumberFormatException e) {
		}
		info.setStatus(status == 0 ? 1 : status);
	}
}
