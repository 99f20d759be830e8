package com.quaraVo.share.wy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.quaraVo.share.sina.AccessToken;
import com.quaraVo.share.sina.Token;
import com.quaraVo.share.sina.Utility;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.sina.WeiboParameters;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client of the second microblog (OAuth 1.0, xAuth): gets an access token for the user's
 * name and password, and posts status updates. Its server is Configuration's client URL.
 */
public class WyWeibo {
	/** The app's consumer key and secret; the properties tblog4j.oauth.consumerKey/Secret win. */
	private static final String APP_KEY = "qv2011wyapp";
	private static final String APP_SECRET = "qv2011wysecret";

	private static WyWeibo sInstance;

	private AccessToken mAccessToken;

	private WyWeibo() {
	}

	public static synchronized WyWeibo getInstance() {
		if (sInstance == null) {
			sInstance = new WyWeibo();
		}
		return sInstance;
	}

	public static String getAppKey() {
		return Configuration.getOAuthConsumerKey(APP_KEY);
	}

	public static String getAppSecret() {
		return Configuration.getOAuthConsumerSecret(APP_SECRET);
	}

	public void setAccessToken(AccessToken token) {
		mAccessToken = token;
	}

	/**
	 * Signs the user in (xAuth) and returns the access token and its secret.
	 *
	 * @throws WeiboException when the server refuses or cannot be reached
	 */
	public AccessToken getXauthAccessToken(Context context, String appKey, String appSecret,
			String userName, String password) throws WeiboException {
		WeiboParameters params = new WeiboParameters();
		params.add("x_auth_username", userName);
		params.add("x_auth_password", password);
		params.add("x_auth_mode", "client_auth");
		String response = Utility.openUrl(context, Configuration.getClientURL() + "/oauth/access_token",
				"POST", params, new HmacSha1Header(appSecret), null);
		Bundle values = Utility.decodeUrl(response);
		if (values.getString("oauth_token") == null) {
			throw new WeiboException("no token in " + response);
		}
		return new AccessToken(values.getString("oauth_token"), values.getString("oauth_token_secret"));
	}

	/**
	 * Posts content as a status update in the background and tells the user the outcome in a
	 * toast. A picture at picPath is uploaded first, and the status carries its URL.
	 *
	 * @throws WeiboException when there is no token
	 */
	public void share2weibo(final Activity activity, String accessToken, String tokenSecret,
			final String content, final String picPath) throws WeiboException {
		if (TextUtils.isEmpty(accessToken)) {
			throw new WeiboException("token can not be null!");
		}
		if (mAccessToken == null || !accessToken.equals(mAccessToken.getToken())) {
			setAccessToken(new AccessToken(accessToken, tokenSecret));
		}
		final AccessToken token = mAccessToken;
		new Thread() {
			public void run() {
				String text = "分享成功";
				try {
					String status = content;
					if (!TextUtils.isEmpty(picPath)) {
						WeiboParameters upload = new WeiboParameters();
						upload.add("pic", picPath);
						String response = request(activity, "/statuses/upload.json", upload, token);
						status = content + " " + new JSONObject(response).getString("upload_image_url");
					}
					WeiboParameters params = new WeiboParameters();
					params.add("status", status);
					request(activity, "/statuses/update.json", params, token);
				} catch (WeiboException e) {
					text = "分享失败: " + e.getMessage();
				} catch (JSONException e) {
					text = "分享失败: " + e.getMessage();
				}
				final String result = text;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(activity.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}.start();
	}

	private String request(Context context, String path, WeiboParameters params, Token token)
			throws WeiboException {
		return Utility.openUrl(context, Configuration.getClientURL() + path, "POST", params,
				new HmacSha1Header(getAppSecret()), token);
	}

	/**
	 * Signs with HMAC-SHA1, keyed by the consumer secret and the token secret.
	 */
	static class HmacSha1Header extends WyHttpHeaderFactory {
		private String mAppSecret;

		HmacSha1Header(String appSecret) {
			mAppSecret = appSecret;
		}

		@Override
		protected String generateSignature(String data, Token token) throws WeiboException {
			String tokenSecret = token == null || token.getSecret() == null ? "" : token.getSecret();
			try {
				Mac mac = Mac.getInstance("HmacSHA1");
				mac.init(new SecretKeySpec((encodeParameter(mAppSecret) + "&"
						+ encodeParameter(tokenSecret)).getBytes("UTF-8"), "HmacSHA1"));
				return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
			} catch (Exception e) {
				throw new WeiboException(e);
			}
		}
	}
}
