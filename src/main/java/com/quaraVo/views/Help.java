/*
 * Lets the user start CustomView, log in to a blog account through a popup form, or log out, all
 * from a help screen. A login tap does not log in at once: it posts a "FORUM_LOGIN" message to the
 * activity's handler with a 1500 ms delay, and the handler then calls login(). login() checks the
 * stored default user, then the network, then the remote answer before saving the user through
 * DBManager. Logout goes through a confirmation dialog and deletes the stored default user. Every
 * dialog is built once in initLayout, so onCreate must run it before any click can show one.
 */
package com.quaraVo.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.umeng.analytics.MobclickAgent;

public class Help extends BaseActivity implements OnClickListener {
	private TextView helpColumn, helpLogin, helpLogout;
	private DBManager dbManager;
	private BlogLogin defaultUser;
	private Dialog confirmDialog;

	private Dialog errorDialog2;
	private Dialog errorDialog3;

	/**
	 * Captured when the login button is tapped and used only for the blank-name check; login()
	 * reads the text fields again itself.
	 */
	private String loginUserName;
	private String loginPassword;

	/**
	 * Null until the first login attempt, which is why every dismiss of it is guarded.
	 */
	private ProgressDialog waitlog;

	private PopupWindow loginWindow;
	private Button buttonDoLogin;
	private Button buttonCancelLogin;
	private EditText textUserName;
	private EditText textPassword;

	private View loginView;
	private SaxManager saxManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.help);
		try {
			this.dbManager = new DBManager(this);
			// The handler is also passed to the application object through setHandler, and
			// handleMessage answers what == 100 and the "SDCARD"/"OK" keys, none of which this
			// class sends itself.
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) this.getApplicationContext();
			app.setHandler(myHandler);

			initLayout();
		} catch (Exception e) {

		}
	}

	private void initLayout() {
		helpColumn = (TextView) findViewById(R.id.help_item1_act);
		helpLogin = (TextView) findViewById(R.id.help_item3_act);
		helpLogout = (TextView) findViewById(R.id.help_item4_act);
		helpColumn.setOnClickListener(this);
		helpLogin.setOnClickListener(this);
		helpLogout.setOnClickListener(this);

		// This value is not relied on later: login() and logout() both read the stored default
		// user again before deciding anything.
		defaultUser = this.dbManager.getBlogDefaultUser();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_logout_title);
		builder.setMessage(R.string.dialog_logout_message);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// The positive button runs logout() before dismissing; the negative button only dismisses.
		confirmDialog = builder.create();

		AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
		builder4.setTitle(R.string.dialog_error_tilte);
		builder4.setMessage(R.string.dialog_error_message_login_net);
		builder4.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Shown by login() when StaticValues.testConntect reports no connection.
		errorDialog3 = builder4.create();

		AlertDialog.Builder builder8 = new AlertDialog.Builder(this);
		builder8.setTitle(R.string.dialog_error_tilte_longin);
		builder8.setMessage(R.string.dialog_error_message_login_fail);
		builder8.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Shown both for a blank user name and for a remote login that returns null or "fail".
		errorDialog2 = builder8.create();
	}

	/**
	 * Views are matched by identity against the three fields from initLayout; a click matches at
	 * most one of them.
	 */
	public void onClick(View v) {
		if (v == helpColumn) {
			Intent intent = new Intent(this, CustomView.class);
			this.startActivity(intent);
		}
		if (v == helpLogin) {

			showLoginPage();

		}
		if (v == helpLogout) {
			confirmDialog.show();
		}
	}

	private void showLoginPage() {
		final LayoutInflater loginFactory = (LayoutInflater) Help.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new form is inflated on every call, so the text fields, buttons and popup fields
		// always refer to the latest popup.
		loginView = loginFactory.inflate(R.layout.forum_login, null, true);
		textUserName = (EditText) loginView.findViewById(R.id.forum_login_name);
		textPassword = (EditText) loginView
				.findViewById(R.id.forum_login_password);
		buttonDoLogin = (Button) loginView.findViewById(R.id.forum_login_login);
		buttonCancelLogin = (Button) loginView
				.findViewById(R.id.forum_login_cancel);

		// 设置监听
		buttonDoLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loginUserName = textUserName.getText().toString();
				loginPassword = textPassword.getText().toString();

				// Only a blank or whitespace-only user name is rejected here; an empty password
				// still goes on to login().
				if (loginUserName == null || loginUserName.trim().equals("")
						|| loginPassword == null) {
					errorDialog2.show();
				} else {

					// This progress dialog stays up until login() dismisses it on one of its
					// paths.
					waitlog = ProgressDialog.show(Help.this,
							Help.this.getString(R.string.dialog_wait_title),
							Help.this.getString(R.string.dialog_wait_message));
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "FORUM_LOGIN");
					msg.setData(b);
					// MyHandler was created on the main thread without a Looper argument, so
					// login() runs on the main thread 1500 ms after this tap.
					myHandler.sendMessageDelayed(msg, 1500);
				}
			}
		});

		buttonCancelLogin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loginWindow.dismiss();
			}
		});

		loginWindow = new PopupWindow(loginView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		loginWindow.showAtLocation((View) this.findViewById(R.id.help_layout),
				Gravity.CENTER, 0, 0);
		
	}

	/**
	 * Ends one of four ways: a stored user with non-empty name and password gives a "repeat login"
	 * toast with no network call; no connection shows errorDialog3; a null or "fail" reply shows
	 * errorDialog2; any other result is saved as the default user. An exception dismisses the wait
	 * dialog and shows a failure toast.
	 */
	private void login() {
		try {
			defaultUser = this.dbManager.getBlogDefaultUser();
			if (defaultUser != null && !defaultUser.getName().equals("")
					&& !defaultUser.getPassword().equals("")) {
				if (waitlog != null)
					waitlog.dismiss();
				loginWindow.dismiss();
				Toast.makeText(this, "请勿重复登录", Toast.LENGTH_LONG).show();
			} else {
				if (!StaticValues.testConntect(this)) {
					if (waitlog != null)
						waitlog.dismiss();
					errorDialog3.show();
				} else {
					saxManager = new SaxManager(70);
					defaultUser = new BlogLogin();
					// The trimmed user name is passed through BlogStaticValues.formatURL before it
					// is both sent and stored.
					defaultUser.setName(BlogStaticValues.formatURL(textUserName
							.getText().toString().trim()));
					defaultUser.setPassword(textPassword.getText().toString()
							.trim());

					String userId = saxManager.getBlogLogin(
							defaultUser.getName(), defaultUser.getPassword());
					// Any reply other than null or "fail" is taken as the user id and saved
					// together with the name and password.
					if (userId != null && !userId.equals("fail")) {
						this.dbManager.saveBlogDefaultUser(userId, defaultUser
								.getName(), defaultUser.getPassword());
						loginWindow.dismiss();

						if (waitlog != null)
							waitlog.dismiss();

						Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
					} else {
						if (waitlog != null)
							waitlog.dismiss();
						errorDialog2.show();
					}
				}
			}
		} catch (Exception e) {
			if (waitlog != null)
				waitlog.dismiss();
			Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Deletes the stored user only when it has a non-empty name and password; otherwise it shows a
	 * "not logged in" toast.
	 */
	private void logout() {
		try {
			defaultUser = this.dbManager.getBlogDefaultUser();
			if (defaultUser != null && !defaultUser.getName().equals("")
					&& !defaultUser.getPassword().equals("")) {
				this.dbManager.deleteBlogDefaultUser();
				Toast.makeText(this, "注销成功", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "您还未登陆", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses any progress dialog and closes the database before finishing; the event
		// is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (waitlog != null) {
				waitlog.dismiss();

			}
			this.dbManager.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Dispatches on msg.what and on the "KEY" string in the message data; the key checks are
	 * independent, but one message carries only one key.
	 */
	private class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what == 100 stops the application timer if it is running, then shows an update
			// dialog whose text comes from the "updateMsg" preference or a built-in default.
			if (msg.what == 100) {
				if (app.getIsStart())
					app.stopTimer();
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				// installAPK runs only while downFlag is set; otherwise the message just closes
				// waitlog3.
				if (downFlag) {
					installAPK(sd);
				}
			}

			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(Help.this, Help.this.getString(R.string.sdcard),
						Toast.LENGTH_LONG).show();
			}

			// Posted by the login button in showLoginPage after its 1500 ms delay.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("FORUM_LOGIN")) {
				login();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics onResume and onPause calls are paired so that each visible period of this
		// screen is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
