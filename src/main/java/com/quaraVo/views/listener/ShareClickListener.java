package com.quaraVo.views.listener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.share.sina.AccessToken;
import com.quaraVo.share.sina.DialogError;
import com.quaraVo.share.sina.Oauth2AccessTokenHeader;
import com.quaraVo.share.sina.Utility;
import com.quaraVo.share.sina.Weibo;
import com.quaraVo.share.sina.WeiboDialogListener;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.share.tencent.OAuthV2AuthorizeWebView;
import com.quaraVo.share.wechat.WechatConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.Map;

/**
 * Sends the shared content to the target picked in the share dialog, by its index in the icon
 * list: 0 the first microblog, 1 a WeChat chat, 2 the WeChat timeline, 3 the Tencent microblog,
 * 4 SMS, 5 QQ, 6 Qzone, 7 the system's own share list.
 *
 * The map: "context" the Activity, "sp" the preferences holding the tokens, "weiboShareContent"
 * the microblog text, "smsContent" the message text, "title", "url", "picture" and, when there is
 * a picture, "sharepic".
 */
public class ShareClickListener implements AdapterView.OnItemClickListener {
	/**
	 * 新浪微博授权后跳转的地址
	 */
	public static final String SINA_REDIRECT_URL = "http://wap.newsportal.example";
	/**
	 * 腾讯微博授权页面的请求码，结果码为2
	 */
	public static final int REQUEST_TENCENT = 2;

	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final String QZONE_PACKAGE = "com.qzone";

	private Map<String, Object> shareData;

	public ShareClickListener(Map<String, Object> shareData) {
		this.shareData = shareData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = (Activity) shareData.get("context");
		switch (position) {
		case 0:
			shareToSina(activity);
			break;
		case 1:
			shareToWechat(activity, SendMessageToWX.Req.WXSceneSession);
			break;
		case 2:
			shareToWechat(activity, SendMessageToWX.Req.WXSceneTimeline);
			break;
		case 3:
			Intent tencent = new Intent(activity, OAuthV2AuthorizeWebView.class);
			tencent.putExtra("oauth", new OAuthInfo());
			tencent.putExtra("com.weibo.android.content", text("weiboShareContent"));
			tencent.putExtra("com.weibo.android.pic.uri", text("sharepic"));
			activity.startActivityForResult(tencent, REQUEST_TENCENT);
			break;
		case 4:
			Intent sms = new Intent(Intent.ACTION_VIEW);
			sms.putExtra("sms_body", text("smsContent"));
			sms.setType("vnd.android-dir/mms-sms");
			activity.startActivity(sms);
			break;
		case 5:
			shareToApp(activity, QQ_PACKAGE, position);
			break;
		case 6:
			shareToApp(activity, QZONE_PACKAGE, position);
			break;
		case 7:
			activity.startActivity(Intent.createChooser(textIntent(),
					activity.getString(R.string.share_dialog_title)));
			break;
		default:
			break;
		}
	}

	/**
	 * Posts at once with a stored token that has not expired ("token,secret,expiry ms"); otherwise
	 * signs in first.
	 */
	private void shareToSina(Activity activity) {
		Weibo weibo = Weibo.getInstance();
		weibo.setRedirectUrl(SINA_REDIRECT_URL);
		SharedPreferences sp = (SharedPreferences) shareData.get("sp");
		String[] token = sp.getString("sina_access_token_expert", "").split(",");
		long expiry = 0;
		if (token.length == 3) {
			try {
				expiry = Long.parseLong(token[2]);
			} catch (NumberFormatException e) {
			}
		}
		if (System.currentTimeMillis() < expiry) {
			AccessToken accessToken = new AccessToken(token[0], token[1]);
			accessToken.setExpiresIn(expiry);
			weibo.setAccessToken(accessToken);
			postToSina(activity, accessToken);
		} else {
			weibo.authorize(activity, new SinaAuthListener(activity, sp));
		}
	}

	private void postToSina(Activity activity, AccessToken accessToken) {
		Utility.setAuthorization(new Oauth2AccessTokenHeader());
		try {
			Weibo.getInstance().share2weibo(activity, accessToken.getToken(), accessToken.getSecret(),
					text("weiboShareContent"), "");
		} catch (WeiboException e) {
			Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The page of "url" with its title, to a chat or to the timeline. The messenger answers
	 * through views.wxapi.WXEntryActivity.
	 */
	private void shareToWechat(Activity activity, int scene) {
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WechatConfig.APP_ID, true);
		api.registerApp(WechatConfig.APP_ID);
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = text("url");
		WXMediaMessage message = new WXMediaMessage(page);
		message.title = text("title");
		message.description = text("weiboShareContent");
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = message;
		req.scene = scene;
		api.sendReq(req);
	}

	/**
	 * The text to the named app; when it is not installed, a toast says so.
	 */
	private void shareToApp(Activity activity, String packageName, int position) {
		Intent intent = textIntent();
		intent.setPackage(packageName);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String name = activity.getResources().getStringArray(R.array.share_names)[position];
			Toast.makeText(activity, activity.getString(R.string.share_app_missing, name),
					Toast.LENGTH_SHORT).show();
		}
	}

	private Intent textIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, text("title"));
		intent.putExtra(Intent.EXTRA_TEXT, text("smsContent"));
		return intent;
	}

	private String text(String key) {
		Object value = shareData.get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * Stores the token of the first microblog's sign-in, then posts; a refused or failed sign-in
	 * shows message_auth_fail.
	 */
	private class SinaAuthListener implements WeiboDialogListener {
		private final Activity activity;
		private final SharedPreferences sp;

		SinaAuthListener(Activity activity, SharedPreferences sp) {
			this.activity = activity;
			this.sp = sp;
		}

		@Override
		public void onComplete(Bundle values) {
			AccessToken accessToken = new AccessToken(values.getString("access_token"), Weibo.getAppKey());
			accessToken.setExpiresIn(values.getString("expires_in"));
			sp.edit().putString("sina_access_token_expert", accessToken.getToken() + ","
					+ accessToken.getSecret() + "," + accessToken.getExpiresIn()).commit();
			Weibo.getInstance().setAccessToken(accessToken);
			postToSina(activity, accessToken);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			authFailed();
		}

		@Override
		public void onError(DialogError e) {
			authFailed();
		}

		@Override
		public void onCancel() {
			authFailed();
		}

		private void authFailed() {
			Toast.makeText(activity, R.string.message_auth_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
