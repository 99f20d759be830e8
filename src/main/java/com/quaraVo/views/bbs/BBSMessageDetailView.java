/*
 * Shows one forum topic with its title, date, board, body and optional picture, and lets the user
 * log in, log out, post a reply or open the comment screen. onCreate reads the topic and board ids
 * from the intent and looks for a cached topic in DBManager; if none is found, a worker thread
 * downloads it through SaxManager, saves it and posts a message. Worker threads never touch views:
 * they send Messages whose Bundle "KEY" (and for DISMISS, "OPTION_CHOICE") strings MyHandler
 * matches on the main thread. Login follows the same path: a popup collects the credentials,
 * login() runs on a thread, and its SHOW and DISMISS messages switch the buttons and close the
 * popup.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.bbs.BbsReply;
import com.quaraVo.items.bbs.BbsTopicDetail;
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

public class BBSMessageDetailView extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	// 参数
	private SimpleAdapter listItemAdapter;
	/**
	 * Local store for cached topic details, images and the default user; onKeyDown closes it when
	 * back is pressed.
	 */
	private DBManager dbManager;
	/**
	 * Logged-in account or null; null, or an empty name or password, counts as logged out in
	 * initLayout and onRestart.
	 */
	private BlogLogin user;
	private Dialog confirmDialog;
	private Dialog errorDialog2;
	private View loginView;
	private PopupWindow loginWindow;
	private String loginUserName;
	private String loginPassword;
	/**
	 * Topic and board ids come from the intent extras and are forwarded to the post and comment
	 * screens.
	 */
	private String topicId;
	private String boardId;
	/**
	 * Replaced on each network call by a new instance whose constructor number differs per
	 * request: 14 for detail, 16 for replies, 70 for login.
	 */
	private SaxManager saxManager;
	/**
	 * Stays null until a cache hit or a download succeeds; whether it is null decides between
	 * fetching and displaying in showBbsTopicDetail.
	 */
	private BbsTopicDetail detail;
	private List<BbsReply> reply;

	// UI
	private Button post;
	private Button login;
	private Button logout;
	private TextView title;
	private TextView date;
	private TextView board;
	private TextView content;
	private TextView textUserName;
	private TextView textPassword;
	private Button buttonDoLogin;
	private Button buttonCancelLogin;
	private ImageView image;
	/**
	 * Shared progress dialog, shown before each background job and dismissed by the handler's
	 * DISMISS branch or after display.
	 */
	private ProgressDialog waitlog;
	private ListView replyListView;
	private ScrollView scrollView;
	private Button comment;

	/**
	 * Order matters: detail and user are loaded before initLayout, which reads user to choose
	 * login or logout and creates waitlog, which showBbsTopicDetail may then show.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_message_detail_view);
		try {
			dbManager = new DBManager(this);
			// getExtras() returns null when the intent has no extras; the resulting exception is
			// caught below and the rest of the setup is skipped.
			topicId = this.getIntent().getExtras().getString("BBS_MESSAGE_ID");
			boardId = this.getIntent().getExtras().getString("BBS_BOARD_ID");
			detail = dbManager.getBbsTopicDetail(topicId);
			user = dbManager.getBlogDefaultUser();
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			app.setHandler(myHandler);

			initLayout();
			showBbsTopicDetail();
		} catch (Exception e) {
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Re-reads the stored default user when the activity returns from being stopped, so the login
	 * and logout buttons match the database.
	 */
	protected void onRestart() {
		super.onRestart();
		try {
			user = dbManager.getBlogDefaultUser();
			if (user == null || "".equals(user.getName()) || "".equals(user.getPassword())) {
				login.setVisibility(Button.VISIBLE);
				logout.setVisibility(Button.GONE);
			} else {
				login.setVisibility(Button.GONE);
				logout.setVisibility(Button.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	private void initLayout() {
		post = (Button) findViewById(R.id.bbs_detail_post);
		login = (Button) findViewById(R.id.bbs_detail_login);
		logout = (Button) findViewById(R.id.bbs_detail_logout);
		comment = (Button) findViewById(R.id.bbs_detail_comment);
		title = (TextView) findViewById(R.id.bbs_detail_title);
		date = (TextView) findViewById(R.id.bbs_detail_date);
		board = (TextView) findViewById(R.id.bbs_detail_board);
		content = (TextView) findViewById(R.id.bbs_detail_content);
		image = (ImageView) findViewById(R.id.bbs_detail_image);
		replyListView = (ListView) findViewById(R.id.bbs_detail_list);
		scrollView = (ScrollView) findViewById(R.id.bbs_detail_scroll);

		// 增加监听事件
		post.setOnClickListener(this);
		login.setOnClickListener(this);
		logout.setOnClickListener(this);
		comment.setOnClickListener(this);

		// The same test as in onRestart; the post button's visibility is not changed here.
		if (user == null || "".equals(user.getName()) || "".equals(user.getPassword())) {
			login.setVisibility(Button.VISIBLE);
			logout.setVisibility(Button.GONE);
		} else {
			login.setVisibility(Button.GONE);
			logout.setVisibility(Button.VISIBLE);
		}

		createWaitDialog();
		createDialog2();
		createDialog3();
	}

	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(this.getString(R.string.dialog_wait_title));
		waitlog.setMessage(this.getString(R.string.dialog_wait_message));
		// Returning true for every key means no key event reaches the activity while the dialog is
		// up; only back closes it.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * Shown both for a blank user name and when the handler receives OPTION_CHOICE "ERROR" from
	 * login().
	 */
	private void createDialog2() {
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(this);
		builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.error_message_login_title);
		builder.setMessage(R.string.error_message_login_message);
		builder.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		errorDialog2 = builder.create();
	}

	/**
	 * Logout confirmation: OK deletes the stored user, clears the field and swaps the buttons back
	 * to login; Cancel only closes the dialog.
	 */
	private void createDialog3() {
		AlertDialog.Builder builder = null;
		builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_logout_title); // 提示框标题
		builder.setMessage(R.string.dialog_logout_message); // 提示内容
		builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dbManager.deleteBlogDefaultUser();
				user = null;

				login.setVisibility(Button.VISIBLE);
				logout.setVisibility(Button.GONE);

				dialog.dismiss();
			}
		}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		confirmDialog = builder.create();
	}

	// 显示详细信息
	private void showBbsTopicDetail() {
		// Runs twice on the download path: first from onCreate with detail null, which starts the
		// thread; then from the handler after the thread has set detail, when the else branch
		// fills the views on the main thread.
		try {
			if (detail == null) {
				waitlog.show();
				new Thread() {
					public void run() {
						loadBbsTopicDetailFromURL();
					}
				}.start();
			} else {
				title.setText(detail.getTopicTitle());
				date.setText(detail.getTopicCreateTime());
				board.setText(detail.getTopicBoardName());
				content.setText(detail.getTopicContent());
				// The picture reference is looked up in the database first; on a miss the bytes
				// are downloaded and stored, so the next opening of the topic reads them locally.
				if (!detail.getTopicPic().equals("")) {
					byte[] imageData = dbManager.getBbsImage(detail.getTopicPic());
					if (imageData == null) {
						imageData = StaticValues.getImageBytes(detail.getTopicPic());
						dbManager.updateBbsImage(imageData, detail.getTopicPic());
					}
					image.setImageBitmap(StaticValues.getImage(imageData));
					image.setVisibility(ImageView.VISIBLE);
				}
				// Reached on both cache hit and after download; dismissing a dialog that is not
				// showing has no effect.
				waitlog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Turns each reply into a map whose keys match StaticValues.BBS_DETAIL_ITEM_KEYS, then shows
	 * the list and hides the scroll view holding the topic body; a null or empty list leaves the
	 * screen as it is.
	 */
	private void showBbsReply() {
		if (reply == null || reply.size() == 0) {

		} else {
			ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
			int size = reply.size();
			for (int i = 0; i < size; i++) {
				BbsReply item = (BbsReply) reply.get(i);
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put("bbs_detail_item_title", item.getTopicPostTitle());
				mapItem.put("bbs_detail_item_user", item.getTopicNickName() + " ");
				mapItem.put("bbs_detail_item_time", item.getTopicCreateTime());
				listItems.add(mapItem);
			}

			listItemAdapter = new SimpleAdapter(this, listItems, R.layout.bbs_detail_item, StaticValues.BBS_DETAIL_ITEM_KEYS,
					StaticValues.BBS_DETAIL_ITEM_VALUES);

			replyListView.setAdapter(listItemAdapter);
			replyListView.setVisibility(ListView.VISIBLE);
			scrollView.setVisibility(ScrollView.GONE);
			waitlog.dismiss();
		}
	}

	/**
	 * Runs on a worker thread and assigns the detail field that the main thread later reads. No
	 * connection or a null parse both yield DISMISS with ERROR_NETWORK; success yields
	 * BBS_LOAD_MESSAGE.
	 */
	private void loadBbsTopicDetailFromURL() {
		try {
			// 检测是否能联网
			if (!StaticValues.testConntect(this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				saxManager = new SaxManager(14);
				detail = saxManager.getBbsTopicDetail(topicId);

				if (detail != null) {
					System.out.println(detail.getTopicContent());
				}
				// 检测是否通信成功 未成功就发送消息通知主线程处理
				if (detail == null) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					b.putString("OPTION_CHOICE", "ERROR_NETWORK");
					msg.setData(b);
					myHandler.sendMessage(msg);
				} else {
					// Saved before the message is sent, so a later opening of the same topic hits
					// the cache in onCreate.
					dbManager.saveBbsTopicDetail(detail);

					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "BBS_LOAD_MESSAGE");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches reply page "1" with the same message scheme; on success BBS_LOAD_COMMENT makes the
	 * handler call showBbsReply.
	 */
	private void loadBbsReplyFromURL() {
		// 检测是否能联网
		if (!StaticValues.testConntect(this)) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} else {
			saxManager = new SaxManager(16);
			reply = saxManager.getBbsReplyLists(topicId, "1");

			// 检测是否通信成功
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

	// UI的登录窗
	private void showLoginPage() {
		// A fresh login view is inflated on each call; the popup below is focusable (last argument
		// true) and centred over the reply list.
		loginView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forum_login, null, true);
		textUserName = (TextView) loginView.findViewById(R.id.forum_login_name);
		textPassword = (TextView) loginView.findViewById(R.id.forum_login_password);
		buttonDoLogin = (Button) loginView.findViewById(R.id.forum_login_login);
		buttonCancelLogin = (Button) loginView.findViewById(R.id.forum_login_cancel);

		buttonDoLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loginUserName = textUserName.getText().toString();
				loginPassword = textPassword.getText().toString();
				// getText().toString() does not return null, so only a blank name reaches
				// errorDialog2; an empty password still goes on to the login attempt.
				if (loginUserName == null || loginUserName.trim().equals("") || loginPassword == null) {
					errorDialog2.show();
				} else {
					user = new BlogLogin();
					// The name passes through BlogStaticValues.formatURL before use, while the
					// password is only trimmed.
					user.setName(BlogStaticValues.formatURL(loginUserName.trim()));
					user.setPassword(loginPassword.trim());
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

		loginWindow = new PopupWindow(loginView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		loginWindow.showAtLocation((View) this.findViewById(R.id.bbs_detail_list), Gravity.CENTER, 0, 0);
	}

	/**
	 * Runs on a worker thread. A null userId and the literal "fail" both send OPTION_CHOICE
	 * "ERROR"; any other value is treated as the account id.
	 */
	private void login() {
		// 检测是否能连网
		if (!StaticValues.testConntect(this)) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} else {
			saxManager = new SaxManager(70);
			String userId = saxManager.getBlogLogin(user.getName(), user.getPassword());
			// 检测是否通信成功
			if (userId == null) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else if (userId.equals("fail")) { // 检测是否登录正常
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				// 通知主线程切换为已登录状态
				Message showMsg = new Message();
				Bundle showBundle = new Bundle();
				showBundle.putString("KEY", "SHOW");
				showMsg.setData(showBundle);
				myHandler.sendMessage(showMsg);
				// 保存数据
				try {
					dbManager.saveBlogDefaultUser(userId, user.getName(), user.getPassword());
				} catch (Exception e) {
				}
				// 关闭登录窗并发送消息给主线程
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "LOGINWINDOW");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Opens BbsPostView in comment mode, carrying the same board and topic ids this screen
	 * received.
	 */
	private void showPostView() {
		Bundle b = new Bundle();
		b.putString("BBS_POST_TYPE", "BBS_POST_COMMENT");
		b.putString("BBS_BOARD_ID", boardId);
		b.putString("BBS_MESSAGE_ID", topicId);
		Intent intent = new Intent(this, BbsPostView.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	public void onClick(View view) {
		// Views are compared by identity against the buttons bound in initLayout.
		if (view == comment) {
			Intent intent = new Intent(this, BBSMessageCommentView.class);
			intent.putExtra("BBS_MESSAGE_ID", topicId);
			intent.putExtra("BBS_BOARD_ID", boardId);
			startActivity(intent);
		}
		// 点击登录按钮
		if (view == login) {
			showLoginPage();
		}
		// 点击登出按钮
		if (view == logout) {
			confirmDialog.show();
		}
		// 点击发帖按钮
		if (view == post) {
			showPostView();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * On back, closes the wait dialog and the database, then lets default handling run.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (waitlog != null) {
				waitlog.dismiss();
			}
			dbManager.close();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the no-argument constructor in onCreate, so it binds to the main thread's
	 * looper. Each check is independent, and a message's single KEY selects its branch.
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
			// A message with what set to 100 uses a separate channel from the Bundle keys: it
			// stops the application timer if it is running, then shows the update dialog with the
			// stored "updateMsg" text or a default prompt.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			// SDCARD closes waitlog3 and installs the APK at SDCARDPATH only when downFlag is set.
			if (msg.getData().getString("KEY") != null && "SDCARD".equals(msg.getData().getString("KEY"))) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sd);
				}
			}
			// 显示下载完成的消息
			if (msg.getData().getString("KEY") != null && "OK".equals(msg.getData().getString("KEY"))) {
				waitlog3.dismiss();
				Toast.makeText(BBSMessageDetailView.this, BBSMessageDetailView.this.getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("KEY") != null && "BBS_LOAD_MESSAGE".equals(msg.getData().getString("KEY"))) {
				showBbsTopicDetail();
			}
			if (msg.getData().getString("KEY") != null && "BBS_LOAD_COMMENT".equals(msg.getData().getString("KEY"))) {
				showBbsReply();
			}
			// DISMISS always closes waitlog, then acts on OPTION_CHOICE: ERROR shows the login
			// error, ERROR_NETWORK shows errorDialog, and LOGINWINDOW closes the login popup.
			if (msg.getData().getString("KEY") != null && "DISMISS".equals(msg.getData().getString("KEY"))) {
				waitlog.dismiss();
				if (msg.getData().getString("OPTION_CHOICE") != null && "ERROR".equals(msg.getData().getString("OPTION_CHOICE"))) {
					errorDialog2.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null && "ERROR_NETWORK".equals(msg.getData().getString("OPTION_CHOICE"))) {
					errorDialog.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null && "LOGINWINDOW".equals(msg.getData().getString("OPTION_CHOICE"))) {
					loginWindow.dismiss();
				}
			}
			// Sent by login() on success; besides swapping login for logout it also makes the post
			// button visible.
			if (msg.getData().getString("KEY") != null && "SHOW".equals(msg.getData().getString("KEY"))) {
				login.setVisibility(Button.GONE);
				logout.setVisibility(Button.VISIBLE);
				post.setVisibility(Button.VISIBLE);
			}
		}
	};
}
