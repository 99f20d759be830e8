package com.quaraVo.views;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.request.RequestExecutor;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;

/**
 * Logs in with the user name and password of RmLoginActivity, both already URL-encoded in GBK,
 * posted as a form to the news API's /user/login. On success the two are stored ("username",
 * "password", which the account page reads as bound) and the login page closes; otherwise
 * tip_login_failed.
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
		try {
			// In the body, not in the address, which servers and proxies record.
			HttpURLConnection connection = (HttpURLConnection) new URL(LOGIN_URL).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(("username=" + username + "&password=" + password).getBytes("UTF-8"));
			out.close();
			String answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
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
