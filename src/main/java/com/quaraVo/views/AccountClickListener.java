package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.share.sina.AccessToken;
import com.quaraVo.share.sina.DialogError;
import com.quaraVo.share.sina.Weibo;
import com.quaraVo.share.sina.WeiboDialogListener;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.tencent.OAuthInfo;
import com.quaraVo.share.tencent.OAuthV2AuthorizeWebView;

/**
 * The bind and unbind buttons of the account page. Bind opens the account's sign-in: the first
 * microblog's page (its token is stored here), WyLoginActivity, RmLoginActivity or the Tencent
 * page (its result comes back to AccountSettingActivity.onActivityResult); the page's onResume
 * then shows the row bound. Unbind removes the stored token and shows the row unbound.
 *
 * It is made before onCreate finds the buttons, so it reads them only when a click comes.
 */
class AccountClickListener implements View.OnClickListener {
	private AccountSettingActivity activity;

	AccountClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.sinaBindButton) {
			Weibo weibo = Weibo.getInstance();
			weibo.setRedirectUrl(com.quaraVo.views.listener.ShareClickListener.SINA_REDIRECT_URL);
			weibo.authorize(activity, new SinaBindListener());
		} else if (v == activity.sinaUnbindButton) {
			unbind(activity.sinaBindButton, activity.sinaUnbindButton, activity.sinaStatusView,
					"sina_access_token_expert");
		} else if (v == activity.wyBindButton) {
			Intent intent = new Intent(activity, WyLoginActivity.class);
			intent.putExtra("wy.login.from", WyLoginActivity.INTENT_FROM_SETTING_PAGE);
			activity.startActivity(intent);
		} else if (v == activity.wyUnbindButton) {
			unbind(activity.wyBindButton, activity.wyUnbindButton, activity.wyStatusView,
					"wy.access.token");
		} else if (v == activity.accountBindButton) {
			Intent intent = new Intent(activity, RmLoginActivity.class);
			intent.putExtra("wy_login_from", WyLoginActivity.INTENT_FROM_SETTING_PAGE);
			activity.startActivity(intent);
		} else if (v == activity.accountUnbindButton) {
			unbind(activity.accountBindButton, activity.accountUnbindButton, activity.accountStatusView,
					"username", "password");
		} else if (v == activity.tencentBindButton) {
			Intent intent = new Intent(activity, OAuthV2AuthorizeWebView.class);
			intent.putExtra("oauth", new OAuthInfo());
			activity.startActivityForResult(intent, 2);
		} else if (v == activity.tencentUnbindButton) {
			unbind(activity.tencentBindButton, activity.tencentUnbindButton, activity.tencentStatusView,
					"tencent_access_token", "tencent_openid", "tencent_expiresin", "tencent_time");
		}
	}

	private void unbind(Button bindButton, Button unbindButton, TextView statusView, String... keys) {
		for (String key : keys) {
			activity.prefs.edit().remove(key).commit();
		}
		unbindButton.setVisibility(View.GONE);
		bindButton.setVisibility(View.VISIBLE);
		statusView.setText(R.string.account_unbound);
	}

	/**
	 * Stores the token of the first microblog as "token,secret,expiry ms" and shows the row bound.
	 */
	private class SinaBindListener implements WeiboDialogListener {
		@Override
		public void onComplete(Bundle values) {
			AccessToken accessToken = new AccessToken(values.getString("access_token"), Weibo.getAppKey());
			accessToken.setExpiresIn(values.getString("expires_in"));
			activity.prefs.edit().putString("sina_access_token_expert", accessToken.getToken() + ","
					+ accessToken.getSecret() + "," + accessToken.getExpiresIn()).commit();
			Weibo.getInstance().setAccessToken(accessToken);
			activity.sinaBindButton.setVisibility(View.GONE);
			activity.sinaUnbindButton.setVisibility(View.VISIBLE);
			activity.sinaStatusView.setText(R.string.account_bound);
			Toast.makeText(activity, R.string.account_bind_success, Toast.LENGTH_SHORT).show();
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
