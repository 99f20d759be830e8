/*
 * Shows the posts of one forum thread, whose id comes from the intent extra "FORUM_TID". Posts are
 * read from the local database, and are fetched from the network on a background thread only when
 * the cache is empty or stale. Background work never touches views directly. It posts Messages
 * whose Bundle "KEY" string tells MyHandler, on the main thread, what to do. Once the list is
 * built, LoadImage downloads missing pictures, saves them and refreshes rows. Login state is a
 * default user stored in the database, and it decides which of the login or logout buttons is
 * visible.
 */
package com.quaraVo.views.forum;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.forum.ForumDetail;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.MyViewBinder;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 显示论坛内容列表界面
 * 
 */
public class ForumDetailView extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView detailListView;
	private SimpleAdapter listItemAdapter;
	/**
	 * One map per post, in the same order as details; LoadImage writes image bytes into these maps
	 * by index, so both lists must stay aligned.
	 */
	private ArrayList<HashMap<String, Object>> listItems;
	private DBManager dbManager;
	private SaxManager saxManager;
	private List<ForumDetail> details;
	private Button loginButton, logoutButton;
	private BlogLogin defaultUser;
	/**
	 * Cleared on back to stop LoadImage; volatile so the worker thread sees the change without
	 * locking, and rechecked inside the dbManager lock before each image save.
	 */
	private volatile boolean flag;
	/**
	 * Offset passed to the network fetch; nothing in this class changes it, so each fetch asks for
	 * the posts from offset 0.
	 */
	private int start = 0;

	private LoadImage loadImage;

	// 登录
	private PopupWindow loginWindow;
	private TextView textUserName, textPassword;
	private Button buttonDoLogin, buttonCancelLogin;
	private View loginView;
	/**
	 * Read when the login button is pressed, only to check the input; login() reads the text views
	 * again and trims them.
	 */
	private String loginUserName, loginPassword;

	// 论坛回复信息id
	private String tid;

	/**
	 * Shared wait dialog, shown before each background load or login and closed by a DISMISS
	 * message or by showDetailList.
	 */
	private ProgressDialog waitlog;
	private Dialog confirmDialog;// 询问是否需要退出

	/** 请检查网络是否连接 */
	private Dialog networkErrorDialog;

	/** 登录失败 */
	private Dialog loginErrorDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_detail_list_view);
		try {
			// The database must be open before initLayout, which reads the default user from it;
			// an exception anywhere in this block skips the remaining steps silently.
			dbManager = new DBManager(this);

			tid = this.getIntent().getExtras().getString("FORUM_TID");

			// Created on the main thread so its messages are handled there; the application object
			// also keeps a reference to it.
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			app.setHandler(myHandler);
			// initLayout creates waitlog, which getDetailData may show, so this order is required.
			initLayout();
			getDetailData();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 统计分析，开启新会话
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 统计分析
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			// Re-read on restart so that a login or logout done while the activity was stopped is
			// reflected in the buttons.
			defaultUser = dbManager.getBlogDefaultUser();
			// A user counts as logged in only when a record exists and both name and password are
			// non-empty.
			if (defaultUser != null && !defaultUser.getName().equals("")
					&& !defaultUser.getPassword().equals("")) {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			} else {
				loginButton.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化界面
	 */
	private void initLayout() {
		detailListView = (ListView) findViewById(R.id.forum_detail_list);
		loginButton = (Button) findViewById(R.id.forum_detail_login);
		logoutButton = (Button) findViewById(R.id.forum_detail_logout);
		// Both buttons share onClick, which tells them apart by identity.
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);

		try {
			defaultUser = dbManager.getBlogDefaultUser();
			if (defaultUser != null && !defaultUser.getName().equals("")
					&& !defaultUser.getPassword().equals("")) {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			} else {
				loginButton.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		createWaitDialog();

		// Built once and reused: OK runs logout, then closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_logout_title);
		builder.setMessage(R.string.dialog_logout_message);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		confirmDialog = builder.create();

		AlertDialog.Builder networkErrorBuilder = new AlertDialog.Builder(this);
		networkErrorBuilder.setTitle(R.string.dialog_error_tilte);
		networkErrorBuilder.setMessage(R.string.dialog_error_message_login_net);
		networkErrorBuilder.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Shown by MyHandler for DISMISS messages carrying ERROR_NETWORK.
		networkErrorDialog = networkErrorBuilder.create();

		AlertDialog.Builder loginErrorBuilder = new AlertDialog.Builder(this);
		loginErrorBuilder.setTitle(R.string.dialog_error_tilte_longin);
		loginErrorBuilder.setMessage(R.string.dialog_error_message_login_fail);
		loginErrorBuilder.setNegativeButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Shown for a blank user name and for DISMISS messages carrying ERROR.
		loginErrorDialog = loginErrorBuilder.create();
	}

	/**
	 * 创建进度条
	 */
	private void createWaitDialog() {

		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));
		// Returning true consumes every key, so back only closes the dialog and never reaches the
		// activity; the background thread keeps running.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * 获取帖子内容
	 */
	private void getDetailData() {
		try {
			// Cached posts are used unless the list is empty or StaticValues.isOutOfTime judges
			// the stored update time older than the interval resource.
			details = dbManager.getForumDetails(tid);
			if (details == null
					|| details.size() == 0
					|| StaticValues.isOutOfTime(
							dbManager.getForumDetailUpdate(tid),
							getString(R.string.forum_message_interval))) {
				waitlog.show();
				// The fetch runs off the main thread; its outcome returns as a FORUM_LOAD_MESSAGE
				// or a DISMISS message.
				new Thread() {
					public void run() {
						loadDetailDataFromURL(0);
					}
				}.start();
			} else {
				// A fresh cache is shown at once, with no wait dialog.
				showDetailList();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 从URL中加载数据，并保存到数据库中
	 * 
	 * @param typeId
	 *            传给数据库保存方法的类型
	 */
	private void loadDetailDataFromURL(int typeId) {
		// No connection and a null parse result end the same way: a DISMISS message with
		// ERROR_NETWORK, which closes the wait dialog and shows the network error dialog.
		if (!StaticValues.testConntect(this)) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
		} else {
			saxManager = new SaxManager(43);
			List<ForumDetail> detailsData = saxManager
					.getForumMessageDetails(tid, start);
			if (detailsData == null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
			} else {
				try {
					// A failed save is ignored; FORUM_LOAD_MESSAGE is still sent, so
					// showDetailList re-reads whatever the database now holds.
					dbManager.saveForumDetails(detailsData, typeId);
				} catch (Exception e) {
				}
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "FORUM_LOAD_MESSAGE");
				msg.setData(b);
				myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
			}
		}
	}

	/**
	 * 显示帖子内容
	 */
	@SuppressLint("SimpleDateFormat")
	private void showDetailList() {
		try {
			// Re-reads the database rather than the fetched list, so the screen shows what was
			// saved.
			details = dbManager.getForumDetails(tid);
			// On an empty result only the dialog closes; no adapter is set and LoadImage is not
			// started.
			if (details == null || details.size() == 0) {
				waitlog.dismiss();
				return;
			}
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			listItems = new ArrayList<HashMap<String, Object>>();
			int size = details.size();
			for (int i = 0; i < size; i++) {
				ForumDetail item = details.get(i);
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put("forum_detail_subject", item.getSubject());
				// Row 0 is labelled with the author, later rows with replyunit; each falls back to
				// a string resource when the value is null or empty.
				if (i == 0) {
					mapItem.put("forum_detail_user",
							(item.getAuthor() != null && !item.getAuthor()
									.equals("")) ? item.getAuthor()
									: getString(R.string.forum_text_author));
				} else {
					mapItem.put(
							"forum_detail_user",
							(item.getReplyunit() != null && !item
									.getReplyunit().equals("")) ? item
									.getReplyunit()
									: getString(R.string.forum_text_replyunit));
				}
				String date = item.getDateline();
				Calendar c = Calendar.getInstance();
				// dateline holds seconds since the epoch, so it is scaled to milliseconds:
				// "1300000000" becomes 1300000000000. A null or non-numeric value is shown as it is.
				try {
					c.setTimeInMillis(Long.parseLong(date) * 1000);
					date = simpleDateFormat.format(c.getTime());
				} catch (NumberFormatException e) {
				}
				mapItem.put("forum_detail_date", date);
				mapItem.put("forum_detail_content", item.getContent());
				// The cached image for the URL; a null here is what makes LoadImage download it
				// later.
				mapItem.put("forum_detail_image",
						dbManager.getForumImage(item.getImage()));
				listItems.add(mapItem);
			}
			// The two StaticValues arrays map each map key to its view id in the row layout, and
			// MyViewBinder does the binding.
			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.forum_detail_list_item,
					StaticValues.FORUM_DETAIL_ITEM_KEYS,
					StaticValues.FORUM_DETAIL_ITEM_VALUES);

			listItemAdapter.setViewBinder(new MyViewBinder());
			detailListView.setAdapter(listItemAdapter);
			detailListView.setOnItemClickListener(this);
			waitlog.dismiss();

			loadImage = new LoadImage();
			// flag must be true before start, because the thread exits at once when it is false; a
			// new thread starts on every call, including the reload after a fetch.
			flag = true;
			loadImage.start();
		} catch (Exception e) {
		}
	}

	/**
	 * Registered as the row click listener, but a tap does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			showLoginPage();
		} else if (v == logoutButton) {
			confirmDialog.show();
		}
	}

	/**
	 * logout
	 * */
	private void logout() {
		try {
			// Deleting the default user is the logout; the buttons change here directly because
			// this runs on the main thread from the dialog callback.
			dbManager.deleteBlogDefaultUser();
			logoutButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
		} catch (Exception e) {
		}
	}

	/**
	 * login
	 * */
	private void login() {
		// Runs on the background thread started from the login popup, so every UI change goes
		// through a message.
		if (!StaticValues.testConntect(this)) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
		} else {
			saxManager = new SaxManager(70);
			defaultUser = new BlogLogin();
			// The user name is passed through formatURL before use, while the password is only
			// trimmed.
			defaultUser.setName(StaticValues.formatURL(textUserName.getText()
					.toString().trim()));
			defaultUser.setPassword(textPassword.getText().toString().trim());
			String userId = saxManager.getBlogLogin(defaultUser.getName(),
					defaultUser.getPassword());
			// A null result and the string "fail" both end in DISMISS with ERROR, which shows the
			// login error dialog.
			if (userId == null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
			} else if (userId.equals("fail")) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
			} else {
				// SHOW is sent before the save, and a save failure is ignored, so the buttons
				// switch to the logged-in state either way.
				Message showMsg = new Message();
				Bundle showBundle = new Bundle();
				showBundle.putString("KEY", "SHOW");
				showMsg.setData(showBundle);
				myHandler.sendMessage(showMsg);
				try {
					dbManager.saveBlogDefaultUser(userId, defaultUser.getName(),
							defaultUser.getPassword());
				} catch (Exception e) {
				}
				// LOGINWINDOW closes both the wait dialog and the login popup.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "LOGINWINDOW");
				msg.setData(b);
				myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
			}
		}

	}

	/**
	 * 弹出登录界面
	 */
	private void showLoginPage() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A new view and popup are inflated on each press, and the fields are reassigned, so
		// login() always reads the latest popup.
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
				// Only a blank user name is rejected here; an empty password still starts a login.
				if (loginUserName == null || loginUserName.trim().equals("")
						|| loginPassword == null) {
					loginErrorDialog.show();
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
		// The final true makes the popup focusable so its text fields can take input; it is
		// centred over the list.
		loginWindow = new PopupWindow(loginView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		loginWindow.showAtLocation((View) findViewById(R.id.forum_detail_list),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * Runs on the main thread and dispatches on the Bundle KEY string. The checks are independent
	 * ifs, so each message is tested against all of them, and a DISMISS message further switches
	 * on OPTION_CHOICE.
	 */
	private class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// A message whose what is 100 stops the application timer if it is running, then
			// offers an update dialog with text from preferences, defaulting to a fixed prompt.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			// SDCARD closes waitlog3 and installs the file at SDCARDPATH when downFlag is set.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sd);
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(ForumDetailView.this,
						getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("FORUM_LOAD_MESSAGE")) {
				// Rebuilds the list from the database after a network fetch.
				showDetailList();
			}

			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("FORUM_SHOW_IMAGE")) {
				// LoadImage has already stored the bytes in the row map, so refreshing the adapter
				// redraws that row with the picture.
				listItemAdapter.notifyDataSetChanged();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				waitlog.dismiss();
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					loginErrorDialog.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR_NETWORK".equals(msg.getData()
								.getString("OPTION_CHOICE"))) {
					networkErrorDialog.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "LOGINWINDOW".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					// LOGINWINDOW is sent only from login(), which only the popup can start, so
					// loginWindow is set by then.
					loginWindow.dismiss();
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SHOW")) {
				// Switches to the logged-in buttons after a successful login.
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Walks details in order and, for each post with an image URL but no cached image, downloads
	 * the bytes, saves them, puts them into the matching row map and sends FORUM_SHOW_IMAGE. It
	 * stops when flag is cleared, and any exception ends the whole walk.
	 */
	private class LoadImage extends Thread {

		public void run() {
			try {
				int size = details.size();
				for (int i = 0; i < size; i++) {
					if (!flag) {
						break;
					}
					String imageUrl = details.get(i).getImage();
					// a post without a picture has "" (fetching it throws and ends the loop)
					if (!(imageUrl == null || imageUrl.equals("") || listItems.get(i).get(
							"forum_detail_image") != null)) {
						byte[] imageByte = StaticValues
								.getImageBytes(imageUrl);
						if (imageByte != null) {
							// Holding the dbManager lock and rechecking flag keeps this save and
							// the close in onKeyDown from overlapping, so no save reaches a closed
							// database.
							synchronized (dbManager) {
								if (!flag) {
									break;
								}
								dbManager.saveForumImage(imageUrl, imageByte, 0);
							}
							// The row map changes off the main thread; the message that follows
							// makes the adapter redraw.
							listItems.get(i).put("forum_detail_image",
									imageByte);
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "FORUM_SHOW_IMAGE");
							msg.setData(b);
							myHandler.sendMessage(msg);// 向Handler发送消息,更新UI
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clears flag and closes the database under the same lock LoadImage holds while
			// saving; the key event is still passed on to the superclass.
			synchronized (dbManager) {
				flag = false;
				dbManager.close();
			}
		}
		return super.onKeyDown(keyCode, event);

	}
}
