/*
 * Shows the list of BBS boards and opens BBSMessageListView for the board the user taps. Boards
 * are read from the local database through DBManager; when none are stored, a worker thread
 * fetches them with SaxManager, saves them, and signals the UI thread to rebuild the list from the
 * database. Login and logout share the same pattern: network work runs on a thread, and results
 * come back as Bundle messages keyed by "KEY" and "OPTION_CHOICE" to MyHandler, which updates
 * dialogs, buttons and the popup. A row of bottom layouts switches to other screens, closing the
 * database and finishing this activity.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.bbs.BbsBoard;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.views.AlbumImageListView;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.ChannelMoreView;
import com.quaraVo.views.R;
import com.quaraVo.views.WebNewsListView;
import com.quaraVo.views.forum.ForumBoardView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Several members used here (myHandler, set_prefs, app, waitlog3, downFlag, exit, installAPK,
 * createUpdateDialog) are not declared in this class and come from BaseActivity or its ancestors.
 */
public class BBSBoardListView extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private DBManager dbManager;
	private BlogLogin defaultUser;
	private SaxManager saxManager;
	private Dialog confirmDialog;
	private Dialog errorDialog2;
	private Dialog errorDialog3;
	private ListView boardListView;
	private List<BbsBoard> boards;
	private ArrayList<HashMap<String, Object>> listItems;
	private ProgressDialog waitlog;
	private PopupWindow loginWindow;
	private Button loginButton;
	private Button logoutButton;
	private EditText textUserName;
	private EditText textPassword;
	private String loginUserName;
	private String loginPassword;
	private Button buttonDoLogin;
	private Button buttonCancelLogin;
	private View loginView;
	private LinearLayout item1;
	private LinearLayout item2;
	private LinearLayout item3;
	private LinearLayout item4;
	private LinearLayout item5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_board_list_page);
		try {
			dbManager = new DBManager(this);
			// The stored user must be loaded before initLayout, which uses it to decide whether
			// the login or the logout button is visible.
			defaultUser = dbManager.getBlogDefaultUser();

			// The handler is created on the UI thread, so worker threads can hand it messages that
			// it handles there. It must exist before prepareData, whose worker thread posts to it.
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			// Registering the handler with the application lets other code post to it, such as the
			// message with what equal to 100 that MyHandler treats as an update prompt.
			app.setHandler(myHandler);

			initLayout();
			// Any exception during setup is caught and ignored, so the activity stays open with
			// whatever was set up before the failure.
			prepareData();
		} catch (Exception e) {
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
	protected void onDestroy() {
		if (dbManager != null) {
			dbManager.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Re-reads the stored user so the two buttons reflect any login or logout made while
			// this activity was stopped.
			defaultUser = dbManager.getBlogDefaultUser();
			// A missing user, or an empty name or password, counts as logged out.
			if (defaultUser == null || "".equals(defaultUser.getName()) || "".equals(defaultUser.getPassword())) {
				logoutButton.setVisibility(View.GONE);
				loginButton.setVisibility(View.VISIBLE);
			} else {
				logoutButton.setVisibility(View.VISIBLE);
				loginButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	private void initLayout() {
		boardListView = (ListView) this.findViewById(R.id.bbs_board_list_view);
		loginButton = (Button) this.findViewById(R.id.bbs_board_login);
		logoutButton = (Button) this.findViewById(R.id.bbs_board_logout);
		item1 = (LinearLayout) this.findViewById(R.id.web_news_view_b);
		item2 = (LinearLayout) this.findViewById(R.id.bbs_view_b);
		item3 = (LinearLayout) this.findViewById(R.id.album_image_view_b);
		item4 = (LinearLayout) this.findViewById(R.id.leader_view_b);
		item5 = (LinearLayout) this.findViewById(R.id.more_view_b);

		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);

		if (defaultUser == null || "".equals(defaultUser.getName()) || "".equals(defaultUser.getPassword())) {
			logoutButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
			loginButton.setVisibility(View.GONE);
		}

		// The dialogs are built once here and reused by show() calls from clicks and from
		// MyHandler.
		createWaitDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_logout_title);
		builder.setMessage(R.string.dialog_logout_message);

		// The confirm dialog's OK clears the stored user through logout(). Cancel only closes the
		// dialog.
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				logout();
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		confirmDialog = builder.create();

		// errorDialog3 is shown for the "ERROR_NETWORK" option, and errorDialog2 for the "ERROR"
		// option or a blank user name.
		AlertDialog.Builder dialog3 = new AlertDialog.Builder(this);
		dialog3.setTitle(R.string.dialog_error_tilte);
		dialog3.setMessage(R.string.dialog_error_message_login_net);
		dialog3.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		errorDialog3 = dialog3.create();

		AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
		dialog2.setTitle(R.string.dialog_error_tilte_longin);
		dialog2.setMessage(R.string.dialog_error_message_login_fail);
		dialog2.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		errorDialog2 = dialog2.create();
	}

	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));

		// Returning true consumes every key while the wait dialog has focus. Only back does
		// anything, closing the dialog without stopping the worker thread.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
				}
				return true;
			}
		});
	}

	private void prepareData() {
		try {
			// A null result means nothing is stored, so the list is fetched on a worker thread
			// with type 0. Otherwise it is shown right away.
			boards = dbManager.getBbsBoardLists();
			if (boards == null) {
				waitlog.show();
				new Thread() {
					public void run() {
						loadDataFromURL(0);
					}
				}.start();
			} else {
				showData();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on a worker thread, so it never touches views and reports only through myHandler. A
	 * null or empty download is treated like a missing connection, and both lead to errorDialog3.
	 */
	private void loadDataFromURL(int type) {
		try {
			if (!StaticValues.testConntect(BBSBoardListView.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				saxManager = new SaxManager(10);
				List<BbsBoard> temp = saxManager.getBbsBoardLists();
				if (temp == null || temp.size() == 0) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					b.putString("OPTION_CHOICE", "ERROR_NETWORK");
					msg.setData(b);
					myHandler.sendMessage(msg);
				} else {
					// The boards are saved before the message is sent, because showData reloads
					// them from the database instead of using temp.
					dbManager.saveBbsBoardList(temp, type);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "LOAD_NEWS_DETAIL");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
		}
	}

	private void showData() {
		try {
			// Reloading assigns the boards field, so row positions in the adapter line up with the
			// indexes that onItemClick uses.
			boards = dbManager.getBbsBoardLists();
			if (boards == null) {
				return;
			}
			// Each row map holds only the board name under "bbs_board_name". The StaticValues key
			// and view arrays bind it to bbs_board_list_item.
			listItems = new ArrayList<HashMap<String, Object>>();
			int size = boards.size();
			for (int i = 0; i < size; i++) {
				BbsBoard item = boards.get(i);
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put("bbs_board_name", item.getBoardName());
				listItems.add(mapItem);
			}
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems, R.layout.bbs_board_list_item,
					StaticValues.BBS_BOARD_ITEM_KEYS, StaticValues.BBS_BOARD_ITEM_VALUES);
			boardListView.setAdapter(listItemAdapter);
			boardListView.setOnItemClickListener(this);
			// Closes the wait dialog opened by prepareData once the list is ready.
			waitlog.dismiss();
		} catch (Exception e) {
		}
	}

	private void showBBSMessageView(String id) {
		waitlog.dismiss();
		Bundle b = new Bundle();
		b.putString("BBS_BOARD_ID", id);
		Intent intent = new Intent(this, BBSMessageListView.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * item2 has no branch, so clicking it does nothing. Each other tab starts its screen, closes
	 * the database and finishes this activity.
	 */
	public void onClick(View v) {
		if (v == loginButton) {
			showLoginPage();
		} else if (v == logoutButton) {
			confirmDialog.show();
		} else if (v == item1) {
			Intent intent = new Intent(this, WebNewsListView.class);
			intent.putExtra("previous", "welcome");
			intent.putExtra("WEB_CHANNEL_ID", "1_0");
			startActivity(intent);
			dbManager.close();
			finish();
		} else if (v == item4) {
			dbManager.close();
			// finish() does not return from the method, so the ForumBoardView intent below is
			// still started.
			finish();
			Intent intent = new Intent(this, ForumBoardView.class);
			startActivity(intent);
		} else if (v == item3) {
			Intent intent = new Intent(this, AlbumImageListView.class);
			startActivity(intent);
			dbManager.close();
			finish();
		} else if (v == item5) {
			Intent intent = new Intent(this, ChannelMoreView.class);
			startActivity(intent);
			dbManager.close();
			finish();
		}
	}

	/**
	 * Runs on a worker thread started from the login popup and reads the popup's EditTexts. The
	 * name goes through StaticValues.formatURL and the password is trimmed before SaxManager
	 * checks them. A result of "fail" is reported as "ERROR", which shows errorDialog2.
	 */
	private void login() {
		try {
			if (!StaticValues.testConntect(BBSBoardListView.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				saxManager = new SaxManager(70);
				defaultUser = new BlogLogin();
				defaultUser.setName(StaticValues.formatURL(textUserName.getText().toString().trim()));
				defaultUser.setPassword(textPassword.getText().toString().trim());
				String _userId = saxManager.getBlogLogin(defaultUser.getName(), defaultUser.getPassword());
				if (_userId == null) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					b.putString("OPTION_CHOICE", "ERROR");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
				if (_userId.equals("fail")) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					b.putString("OPTION_CHOICE", "ERROR");
					msg.setData(b);
					myHandler.sendMessage(msg);
				} else {
					// "SHOW" swaps the buttons first. After the user is saved, "DISMISS" with
					// "LOGINWINDOW" closes both the wait dialog and the popup.
					Message msg1 = new Message();
					Bundle b1 = new Bundle();
					b1.putString("KEY", "SHOW");
					msg1.setData(b1);
					myHandler.sendMessage(msg1);

					dbManager.saveBlogDefaultUser(_userId, defaultUser.getName(), defaultUser.getPassword());
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					b.putString("OPTION_CHOICE", "LOGINWINDOW");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called from the confirm dialog's OK on the UI thread, so it can change button visibility
	 * directly.
	 */
	private void logout() {
		try {
			dbManager.deleteBlogDefaultUser();
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Position -1 is ignored. Otherwise the position indexes boards directly, because showData
		// adds one row per board in list order.
		if (position == -1) {
			return;
		}

		if (boards == null || boards.size() == 0) {
			return;
		}

		BbsBoard board = boards.get(position);
		if (board == null) {
			Toast.makeText(BBSBoardListView.this, "null", Toast.LENGTH_SHORT).show();
			return;
		} else {
			showBBSMessageView(board.getBoardId());
		}
	}

	private void showLoginPage() {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new view is inflated on each call, so textUserName and textPassword always point at
		// the most recent popup that login() reads.
		loginView = inflater.inflate(R.layout.forum_login, null, true);
		textUserName = (EditText) loginView.findViewById(R.id.forum_login_name);
		textPassword = (EditText) loginView.findViewById(R.id.forum_login_password);
		buttonDoLogin = (Button) loginView.findViewById(R.id.forum_login_login);
		buttonCancelLogin = (Button) loginView.findViewById(R.id.forum_login_cancel);

		buttonDoLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginUserName = textUserName.getText().toString();
				loginPassword = textPassword.getText().toString();

				// Only a blank user name is rejected. The password is checked just for null, so an
				// empty password still starts a login.
				if (loginUserName == null || loginUserName.trim().equals("") || loginPassword == null) {
					errorDialog2.show();
				} else {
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
			public void onClick(View v) {
				loginWindow.dismiss();
			}
		});

		// The popup is focusable so its EditTexts can take keyboard input. It is centred over the
		// board list.
		loginWindow = new PopupWindow(loginView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		loginWindow.showAtLocation((View) this.findViewById(R.id.bbs_board_list_view), Gravity.CENTER, 0, 0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, returning true, so the activity only closes if the user confirms. On
		// OK, exit() runs, then the database is closed and the activity finishes. Cancel just lets
		// the dialog close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			waitlog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_exit_title);
			builder.setMessage(R.string.dialog_exit_message);

			builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					exit();
					dbManager.close();
					finish();
					dialog.dismiss();
				}
			}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});

			builder.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private class MyHandler extends Handler {

		/**
		 * With no Looper given, the handler binds to the creating thread's looper, here the UI
		 * thread from onCreate.
		 */
		public MyHandler() {
		}

		public MyHandler(Looper loop) {
			super(loop);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The checks are separate if blocks, not else-if, so one message is tested against
			// every branch. what == 100 stops the app timer if it is running, then shows the
			// update dialog using the "updateMsg" preference or the built-in default text.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}

			// "SDCARD" closes waitlog3 if it is showing, and installs the APK at "SDCARDPATH" only
			// when downFlag is set.
			if (msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sd);
				}
			}
			if (msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(BBSBoardListView.this, getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			// "DISMISS" always closes the wait dialog. OPTION_CHOICE then picks the follow-up:
			// "ERROR_NETWORK" shows errorDialog3, "ERROR" shows errorDialog2, and "LOGINWINDOW"
			// closes the login popup.
			if (msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("DISMISS")) {
				waitlog.dismiss();
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR_NETWORK".equals(msg.getData().getString("OPTION_CHOICE")))
					errorDialog3.show();
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR".equals(msg.getData().getString("OPTION_CHOICE")))
					errorDialog2.show();
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "LOGINWINDOW".equals(msg.getData().getString("OPTION_CHOICE")))
					loginWindow.dismiss();
			}
			// Sent after a successful download, so the list is rebuilt on the UI thread from the
			// freshly saved rows.
			if (msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("LOAD_NEWS_DETAIL")) {
				showData();
			}
			if (msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("SHOW")) {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
