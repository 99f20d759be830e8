/*
 * Shows the replies to one forum topic in a list and lets the user log in, log out, or go on to
 * write a reply. onCreate reads the topic and board ids from the intent extras, builds the buttons
 * and dialogs, then fetches the replies through SaxManager. Each outcome, good or bad, is posted
 * as a Message whose bundle string "KEY" (plus "OPTION_CHOICE" for DISMISS) tells MyHandler which
 * UI change to make. Login runs on a background thread and reports back the same way. The default
 * user stored by DBManager decides whether the login or the logout button is visible.
 */
package com.quaraVo.views.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.bbs.BbsReply;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSMessageCommentView extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private DBManager dbManager;
	private ListView replyListView;
	private SimpleAdapter listItemAdapter;
	private PopupWindow loginWindow;
	private View loginView;
	private String loginUserName = null;
	private String loginPassword = null;
	private String topicId;
	private String boardId;
	private ProgressDialog waitlog;
	private Dialog confirmDialog;
	private Dialog errorDialog2;
	private Button login;
	private Button logout;
	private Button post;
	private TextView textUserName;
	private TextView textPassword;
	private Button buttonDoLogin;
	private Button buttonCancelLogin;
	private List<BbsReply> reply;
	private BlogLogin user;
	private SaxManager saxManager;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bbs_message_comment_view);
		// Any exception during setup ends the activity; Intent.getExtras() returns null when no
		// extras were sent, so a missing bundle lands here too. The wait dialog is dismissed only
		// if it was already created.
		try {
			dbManager = new DBManager(this);
			topicId = this.getIntent().getExtras().getString("BBS_MESSAGE_ID");
			boardId = this.getIntent().getExtras().getString("BBS_BOARD_ID");

			// May be null when nobody is stored; initLayout reads it to choose the visible button,
			// so it has to be loaded first.
			user = dbManager.getBlogDefaultUser();

			// The handler is created on the main thread, so every message it receives, including
			// those from the login thread, is handled there.
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			app.setHandler(myHandler);
			// Creates waitlog, so it must run before waitlog.show().
			initLayout();
			waitlog.show();
			// Runs within onCreate itself; the message it sends is handled only after onCreate
			// returns.
			loadBbsReplyFromURL();
		} catch (Exception e) {
			if (waitlog != null)
				waitlog.dismiss();
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Reloads the stored user when the activity comes back to the front and applies the
			// same visibility rule as initLayout; a failure is ignored and leaves the buttons as
			// they were.
			user = dbManager.getBlogDefaultUser();
			if (user == null || "".equals(user.getName())
					|| "".equals(user.getPassword())) {
				login.setVisibility(View.VISIBLE);
				logout.setVisibility(View.GONE);
			} else {
				login.setVisibility(View.GONE);
				logout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
	}

	private void initLayout() {
		post = (Button) this.findViewById(R.id.bbs_detail_post);
		login = (Button) this.findViewById(R.id.bbs_detail_login);
		logout = (Button) this.findViewById(R.id.bbs_detail_logout);
		replyListView = (ListView) this.findViewById(R.id.bbs_detail_list);

		post.setOnClickListener(this);
		login.setOnClickListener(this);
		logout.setOnClickListener(this);

		// Counts as logged out when there is no user or the name or password is an empty string. A
		// null name or password does not match "" and so counts as logged in.
		if (user == null || "".equals(user.getName())
				|| "".equals(user.getPassword())) {
			login.setVisibility(View.VISIBLE);
			logout.setVisibility(View.GONE);
		} else {
			login.setVisibility(View.GONE);
			logout.setVisibility(View.VISIBLE);
		}

		// Each dialog is built once here and reused on every show.
		createWaitDialog();
		createDialog2();
		createDialog3();
	}

	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(this.getString(R.string.dialog_wait_title));
		waitlog.setMessage(this.getString(R.string.dialog_wait_message));
		// Returns true for every key, so the dialog consumes all keys; only Back has an effect,
		// and it dismisses the dialog.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * Used for a blank user name in the login form and for an ERROR message from login().
	 */
	private void createDialog2() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.error_message_login_title);
		alert.setMessage(R.string.error_message_login_message);
		alert.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog2 = alert.create();
	}

	private void createDialog3() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.dialog_logout_title);
		alert.setMessage(R.string.dialog_logout_message);
		alert.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming removes the stored user and clears the field, so onRestart
						// and initLayout will both treat the user as logged out.
						dbManager.deleteBlogDefaultUser();
						user = null;
						login.setVisibility(View.VISIBLE);
						logout.setVisibility(View.GONE);
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		confirmDialog = alert.create();
	}

	private void showBbsReply() {
		// A null or empty list only closes the wait dialog and leaves the current adapter in
		// place.
		if (reply == null || reply.size() == 0) {
			waitlog.dismiss();
			return;
		}

		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		int replySize = reply.size();
		for (int i = 0; i < replySize; i++) {
			BbsReply comment = reply.get(i);
			// One map per reply, keyed by the names in StaticValues.BBS_DETAIL_ITEM_KEYS.
			// SimpleAdapter binds the key at each position to the view id at the same position, so
			// three replies give three rows.
			HashMap<String, Object> mapItem = new HashMap<String, Object>();
			mapItem.put("bbs_detail_item_title", comment.getTopicPostTitle());
			mapItem.put("bbs_detail_item_user",
					comment.getTopicNickName() + " ");
			mapItem.put("bbs_detail_item_time", comment.getTopicCreateTime());
			listItems.add(mapItem);
		}

		listItemAdapter = new SimpleAdapter(this, listItems,
				R.layout.bbs_detail_item, StaticValues.BBS_DETAIL_ITEM_KEYS,
				StaticValues.BBS_DETAIL_ITEM_VALUES);

		replyListView.setAdapter(listItemAdapter);
		waitlog.dismiss();
	}

	private void loadBbsReplyFromURL() {
		// No connection or a null list sends DISMISS/ERROR_NETWORK. Any non-null list, even an
		// empty one, sends BBS_LOAD_COMMENT.
		if (StaticValues.testConntect(this) == false) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} else {
			saxManager = new SaxManager(16);

			reply = saxManager.getBbsReplyLists(topicId, "1");

			if (reply == null) {

				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "BBS_LOAD_COMMENT");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}

	private void showLoginPage() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);

		// A new view is inflated each time the login button is pressed, so the text fields always
		// start empty.
		loginView = inflater.inflate(R.layout.forum_login, null, true);

		textUserName = (TextView) loginView
				.findViewById(R.id.forum_login_name);
		textPassword = (TextView) loginView
				.findViewById(R.id.forum_login_password);
		buttonDoLogin = (Button) loginView.findViewById(R.id.forum_login_login);
		buttonCancelLogin = (Button) loginView
				.findViewById(R.id.forum_login_cancel);
		buttonDoLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginUserName = textUserName.getText().toString();
				loginPassword = textPassword.getText().toString();

				// The name must be non-blank after trimming. getText().toString() never gives
				// null, so an empty password is accepted.
				if (loginUserName == null || "".equals(loginUserName.trim())
						|| loginPassword == null) {
					errorDialog2.show();
				} else {
					user = new BlogLogin();
					// The name is passed through formatURL and the password is trimmed before the
					// login request.
					user.setName(BlogStaticValues.formatURL(loginUserName
							.trim()));
					user.setPassword(loginPassword.trim());

					// The wait dialog is shown here on the UI thread. login() then runs off it and
					// touches the UI only through messages.
					waitlog.show();
					new Thread() {
						public void run() {
							login();
						}
					}.start();
				}
			}
		});

		buttonCancelLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWindow.dismiss();
			}
		});

		// The final true makes the popup focusable so its text fields can take input. It is
		// centred over the reply list.
		loginWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		loginWindow.showAtLocation((View) this.findViewById(R.id.bbs_detail_list),
				Gravity.CENTER, 0, 0);

	}

	private void login() {
		// No connection gives ERROR_NETWORK, and a null or "fail" reply gives ERROR
		// (errorDialog2). Any other value is taken as the user id.
		if (StaticValues.testConntect(this) == false) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} else {
			saxManager = new SaxManager(70);
			String userID = saxManager.getBlogLogin(user.getName(),
					user.getPassword());
			if (userID == null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else if (userID.equals("fail")) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				// SHOW is sent before the save, so the buttons switch even if saving the user
				// throws. That exception is ignored.
				Message msg2 = new Message();
				Bundle b2 = new Bundle();
				b2.putString("KEY", "SHOW");
				msg2.setData(b2);
				myHandler.sendMessage(msg2);

				try {
					dbManager.saveBlogDefaultUser(userID, user.getName(),
							user.getPassword());
				} catch (Exception e) {

				}

				// Closes the wait dialog and the login popup after the user is saved.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "LOGINWINDOW");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}

	private void showPostView() {
		Bundle b = new Bundle();
		// The marker and both ids tell BbsPostView to post a reply to this topic.
		b.putString("BBS_POST_TYPE", "BBS_POST_COMMENT");
		b.putString("BBS_MESSAGE_ID", topicId);
		b.putString("BBS_BOARD_ID", boardId);
		Intent intent = new Intent(this, BbsPostView.class);
		intent.putExtras(b);
		startActivity(intent);

		// The activity finishes after starting the post screen, so Back from there does not return
		// here, and the database is closed first.
		dbManager.close();
		this.finish();
	}

	@Override
	public void onClick(View view) {
		// Compares the clicked view by identity with the three buttons held in fields.
		if (view == login) {
			showLoginPage();
		}
		if (view == logout) {
			confirmDialog.show();
		}
		if (view == post) {
			showPostView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Routes messages by "what" (100) or by the "KEY" string in the bundle. A message can match
	 * more than one branch, and each matching branch runs.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Stops the application timer if it is running, then shows the update dialog with the
			// stored "updateMsg" text or a built-in default.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}

			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag == true) {
					installAPK(sd);
				}
			}

			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(BBSMessageCommentView.this,
						BBSMessageCommentView.this.getString(R.string.sdcard),
						Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("BBS_LOAD_COMMENT")) {
				showBbsReply();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				waitlog.dismiss();

				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR".equals(msg.getData()
								.getString("OPTION_CHOICE"))) {
					errorDialog2.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR_NETWORK".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					// errorDialog is not created in this class; it comes from BaseActivity.
					errorDialog.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "LOGINWINDOW".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					// Only sent after a successful login, when loginWindow already exists.
					loginWindow.dismiss();
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SHOW")) {
				login.setVisibility(View.GONE);
				logout.setVisibility(View.VISIBLE);
				post.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On Back, closes the wait dialog and the database before the default handling, which
		// finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (waitlog != null)
				waitlog.dismiss();
			dbManager.close();
		}
		return super.onKeyDown(keyCode, event);
	}
}
