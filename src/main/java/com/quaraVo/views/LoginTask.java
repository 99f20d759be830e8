package com.quaraVo.views;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.utils.HttpUtil;

import org.json.JSONObject;

import java.net.URLDecoder;

/**
 * Logs in with the user name and password of RmLoginActivity, both already URL-encoded in GBK,
 * against the news API's /user/login. On success the two are stored ("username", "password",
 * which the account page reads as bound) and the login page closes; otherwise tip_login_failed.
 */
class LoginTask extends AsyncTask<Void, Void, Boolean> {
	/**
	 * 用户登录地址
	 */
	static final String LOGIN_URL = RequestExecutor.API_URL + "/user/login";

	private RmLoginActivity activity;
	private String username;
	private String password;

	LoginTask(RmLoginActivity activity, String username, String password) {
		this.activity = activity;
		this.username = username;
		this.password = password;
	}

	/**
	 * The answer's "result" is "0" when the name and password are right; no answer fails.
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		String answer = HttpUtil.readTextFromUrl(LOGIN_URL + "?username=" + username + "&password=" + password,
				"UTF-8", 10);
		try {
			return "0".equals(new JSONObject(answer).optString("result"));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean success) {
		activity.progressBar.setVisibility(View.GONE);
		if (!success) {
			Toast.makeText(activity, R.string.tip_login_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			activity.prefs.edit()
					.putString("username", URLDecoder.decode(username, "gbk"))
					.putString("password", URLDecoder.decode(password, "gbk"))
					.commit();
		} catch (java.io.UnsupportedEncodingException e) {
		}
		Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
