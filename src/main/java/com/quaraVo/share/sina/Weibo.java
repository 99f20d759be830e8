package com.quaraVo.share.sina;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;

/**
 * The client of the first microblog (OAuth 2.0): signs the user in through a web dialog and
 * posts status updates, with a picture or without.
 */
public class Weibo {
	/** The sign-in page. */
	public static final String URL_OAUTH2_ACCESS_AUTHORIZE = "http://api.weibo.com/oauth2/authorize";
	/** The base of the API. */
	public static final String SERVER = "http://api.weibo.com/2/";
	/** The app's key with the microblog (client_id). */
	private static final String APP_KEY = "2011061801";

	private static Weibo sInstance;

	private AccessToken mAccessToken;
	private String mRedirectUrl;

	private Weibo() {
	}

	public static synchronized Weibo getInstance() {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}

	public static String getAppKey() {
		return APP_KEY;
	}

	/**
	 * The URL the sign-in page sends the browser to with the token; it is never loaded.
	 */
	public void setRedirectUrl(String redirectUrl) {
		mRedirectUrl = redirectUrl;
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	public AccessToken getAccessToken() {
		return mAccessToken;
	}

	/**
	 * Shows the sign-in dialog. When the user has signed in, listener.onComplete gets the values
	 * of the redirect ("access_token", "expires_in", ...); a refusal gives onCancel, another
	 * error redirect onWeiboException, a page that does not load onError.
	 */
	public void authorize(Activity activity, WeiboDialogListener listener) {
		WeiboParameters params = new WeiboParameters();
		params.add("client_id", APP_KEY);
		params.add("response_type", "token");
		params.add("redirect_uri", mRedirectUrl);
		params.add("display", "mobile");
		String url = URL_OAUTH2_ACCESS_AUTHORIZE + "?" + Utility.encodeUrl(params);
		new WeiboDialog(activity, url, mRedirectUrl, listener).show();
	}

	/**
	 * Sends one request with the given token and returns the body of the answer.
	 */
	public String request(Context context, String url, WeiboParameters params, String httpMethod,
			Token token) throws WeiboException {
		return Utility.openUrl(context, url, httpMethod, params, token);
	}

	/**
	 * Posts content as a status update in the background, with the picture file at picPath when
	 * one is given, and tells the user the outcome in a toast.
	 *
	 * @throws WeiboException when there is no token
	 */
	public void share2weibo(Activity activity, String accessToken, String tokenSecret,
			String content, String picPath) throws WeiboException {
		if (TextUtils.isEmpty(accessToken)) {
			throw new WeiboException("token can not be null!");
		}
		if (mAccessToken == null || !accessToken.equals(mAccessToken.getToken())) {
			setAccessToken(new AccessToken(accessToken, tokenSecret));
		}
		WeiboParameters params = new WeiboParameters();
		params.add("status", content);
		String url = SERVER + "statuses/update.json";
		if (!TextUtils.isEmpty(picPath)) {
			params.add("pic", picPath);
			url = SERVER + "statuses/upload.json";
		}
		new AsyncWeiboRunner(this).request(activity, url, params, "POST",
				new ShareListener(activity));
	}

	/**
	 * Shows the outcome of a share on the UI thread.
	 */
	private static class ShareListener implements AsyncWeiboRunner.RequestListener {
		private Activity mActivity;

		ShareListener(Activity activity) {
			mActivity = activity;
		}

		public void onComplete(String response) {
			show("分享成功");
		}

		public void onIOException(IOException e) {
			show("分享失败");
		}

		public void onError(WeiboException e) {
			show("分享失败: " + e.getMessage());
		}

		private void show(final String text) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(mActivity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
