/*
 * Lets a user compose a forum post, either a new topic in a forum or a reply in a thread, with an
 * optional image from the camera or a picked file. onCreate reads the post type from the intent
 * extras and the default account from the local database, then initLayout keeps either fid or tid
 * and builds every dialog up front. The post button checks the text, shows a wait dialog and runs
 * postContent on a new thread. That thread never touches views: it sends a Bundle with KEY DISMISS
 * and an OPTION_CHOICE to MyHandler, which shows the result dialog on the main thread.
 */
package com.quaraVo.views.forum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.utils.forum.ForumStaticValues;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

public class ForumPostView extends BaseActivity implements View.OnClickListener {

	/**
	 * Forum id, set only when posting a new topic; null for replies.
	 */
	private String fid;

	/**
	 * Thread id, set only when replying; null for new topics.
	 */
	private String tid;

	private EditText subject;

	private EditText content;

	private Button buttonDoPost;

	private Button buttonStartCamera;

	private Button buttonStartAlbum;

	private Button buttonClearImage;

	private ImageView ImageForPost;

	/**
	 * Written by the worker thread from the server call and read right after it in postContent.
	 */
	private boolean result;

	/**
	 * Shown when the body is blank; errorDialog2 reports a failed post, errorDialog3 no network,
	 * errorDialog4 a blank topic title.
	 */
	private Dialog errorDialog5;

	private Dialog errorDialog2;

	private Dialog errorDialog3;

	private Dialog errorDialog4;

	/**
	 * Success dialog; its button also closes the database and finishes the screen.
	 */
	private Dialog infoDialog;

	private ProgressDialog waitlog;

	private SaxManager saxManager;

	/**
	 * Default account from DBManager; when null the post is sent with null name and password.
	 */
	private BlogLogin user;

	/**
	 * Opened in onCreate and closed in onDestroy, but Back or the success dialog may close it
	 * earlier.
	 */
	private DBManager dbManager;

	// 发帖的类型，可以是新主题，也可以是回复
	private int postType;

	/**
	 * Set true before each post and cleared when Back hides the wait dialog.
	 */
	private boolean flag = true;

	private TextView title;
	
	/**
	 * Taken from the title field on click and rewritten by formatURL before the worker reads it;
	 * for replies it may be empty.
	 */
	private String subjectText ;
	
	private String message ;


	/**
	 * All setup sits in one try: if the intent has no extras, b is null, the exception is
	 * swallowed and initLayout never runs, so the buttons get no listeners. The handler is
	 * registered with the application so other threads can reach this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_post);
		try {
			dbManager = new DBManager(this);
			user = dbManager.getBlogDefaultUser();
			Bundle b = getIntent().getExtras();
			postType = b.getInt("FORUM_POST_TYPE");
			// 可以操作UI主线程的handler，传递给子线程使用
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			app.setHandler(myHandler);
			initLayout();
		} catch (Exception e) {

		}
	}

	/**
	 * Analytics session tracking, paired with onPause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Null if the DBManager constructor threw in onCreate.
		if (dbManager != null) {
			dbManager.close();
		}
		super.onDestroy();
	}

	/**
	 * Depends on postType, so it must run after onCreate has read it. If postType matches neither
	 * constant, fid and tid both stay null and the title keeps its layout text.
	 */
	private void initLayout() {
		buttonDoPost = (Button) this.findViewById(R.id.forum_post_post);
		buttonStartCamera = (Button) this.findViewById(R.id.forum_post_camera);
		buttonStartAlbum = (Button) this.findViewById(R.id.forum_post_album);
		buttonClearImage = (Button) this.findViewById(R.id.forum_post_clear_image);
		ImageForPost = (ImageView) this.findViewById(R.id.forum_post_image);
		subject = (EditText) this.findViewById(R.id.forum_post_title);
		content = (EditText) this.findViewById(R.id.forum_post_edit);
		title = (TextView) this.findViewById(R.id.forum_post_type);
		buttonDoPost.setOnClickListener(this);
		buttonStartCamera.setOnClickListener(this);
		buttonStartAlbum.setOnClickListener(this);
		buttonClearImage.setOnClickListener(this);
		content.setText("");
		if (postType == ForumStaticValues.TYPE_TOPIC) {
			// 这是发布一个新的主题
			title.setText(R.string.forum_post_new_topic);
			tid = null;// 新建一个主题的时候并不需要tid
			fid = this.getIntent().getExtras().getString("FORUM_FID");
		} else if (postType == ForumStaticValues.TYPE_COMMENT) {
			// 这是发布一个新的评论或者回复
			title.setText(R.string.forum_post_reply);
			tid = this.getIntent().getExtras().getString("FORUM_TID");
			fid = null;// 回复评论的时候不需要fid
		}
		createWaitDialog();
		errorDialog5 = new AlertDialog.Builder(this).setTitle(
				R.string.forum_error_message_post_title).setMessage(
				R.string.forum_error_message_post_no_content_message)
				.setNegativeButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								errorDialog5.dismiss();
							}
						}).create();
		errorDialog2 = new AlertDialog.Builder(this).setTitle(
				R.string.forum_error_message_post_title).setMessage(
				R.string.forum_error_message_post_fail_message)
				.setNegativeButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								errorDialog2.dismiss();
							}
						}).create();
		errorDialog3 = new AlertDialog.Builder(this).setTitle(
				R.string.forum_error_message_network_title).setMessage(
				R.string.forum_error_message_network_message)
				.setNegativeButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								errorDialog3.dismiss();
							}
						}).create();
		errorDialog4 = new AlertDialog.Builder(this).setTitle(
				R.string.forum_error_message_post_title).setMessage(
				R.string.forum_error_message_post_no_title_message)
				.setNegativeButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								errorDialog4.dismiss();
							}
						}).create();
		infoDialog = new AlertDialog.Builder(this).setTitle(
				R.string.forum_info_message_post_title).setMessage(
				R.string.forum_info_message_post_message).setNegativeButton(
				R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						infoDialog.dismiss();
						// onDestroy calls close as well when the activity goes away.
						dbManager.close();
						ForumPostView.this.finish();
					}
				}).create();
	}

	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));
		// 点击返回键的时候取消对话框
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// Back only hides the dialog and clears flag. The worker thread keeps
			// running and the post may still reach the server. Returning true swallows every other
			// key, so nothing else can close the dialog.
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					flag = false;
					waitlog.dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * A title is required only for new topics, a body always. For example, a reply with an empty
	 * title and body "hi" passes both checks, while a topic with title "  " shows errorDialog4
	 * before the body is checked.
	 */
	public void onClick(View v) {
		if (v == buttonDoPost) {
			subjectText = subject.getText().toString();
			message = content.getText().toString();
			if (postType == ForumStaticValues.TYPE_TOPIC
					&& (subjectText == null || subjectText.trim().equals(""))) {
				errorDialog4.show();
			} else if (message == null || message.trim().equals("")) {
				// 没有输入内容
				errorDialog5.show();
			} else {
				// 发送到服务器之前先格式化标题和内容中的链接
				subjectText = StaticValues.formatURL(subjectText);
				message = StaticValues.formatURL(message);
				waitlog.show();
				// Reset before the worker starts, so an earlier Back does not carry over.
				flag = true;
				// 有文字输入，并且选中了回复（或者新建)某帖
				new Thread() {
					public void run() {
						postContent();
					}
				}.start();
			}
		} else if (v == buttonStartCamera) {
			// 启动相机进行拍摄
			Intent intentCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Request code is matched in onActivityResult to tell a camera result from an album
			// result.
			startActivityForResult(intentCamera,
					20113241);
		} else if (v == buttonStartAlbum) {
			Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		    albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
		    // Accepts any image MIME type from an openable content provider.
		    albumIntent.setType("image/*"); 
		    startActivityForResult(albumIntent,20113242);
		} else if(v == buttonClearImage){
			//清空当前的图片
			ImageForPost.setImageBitmap(null);
			photoCaptured = null;
		}
	}

	/**
	 * Runs on the worker thread. Each of its three branches sends one DISMISS message:
	 * ERROR_NETWORK when the connectivity test fails, SHOW when the server call returns true,
	 * ERROR when it returns false.
	 */
	private void postContent() {
		if (!StaticValues.testConntect(ForumPostView.this)) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} else {
			saxManager = new SaxManager(44);
			if(user != null){
				result = saxManager.postForumTopicAndComment(postType, subjectText,
						message, user.getName(), user.getPassword(), fid, tid,photoCaptured);				
			} else {
				result = saxManager.postForumTopicAndComment(postType, subjectText, message, null, null, fid, tid, photoCaptured);
			}
			if (result) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "SHOW");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Image to attach; null means none. Set by onActivityResult, cleared by the clear button and
	 * read by the worker.
	 */
	private Bitmap photoCaptured;

	/**
	 * Cancelled or unknown results are ignored. The camera result carries a small bitmap in the
	 * "data" extra, while the album result is decoded from its content URI. Exceptions leave the
	 * previous image in place, but a stream BitmapFactory cannot decode yields null and clears
	 * both preview and attachment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 20113241
				&& resultCode == RESULT_OK) {
			Bundle extras = data.getExtras();
			try {
				photoCaptured = (Bitmap) extras.get("data");
				ImageForPost.setImageBitmap(photoCaptured);
			} catch (Exception e2) {
			}
		} else if (requestCode == 20113242 && resultCode == RESULT_OK) {
			try {
				InputStream imgIS = getContentResolver().openInputStream(data.getData());
				photoCaptured = BitmapFactory.decodeStream(imgIS);
				imgIS.close();
				ImageForPost.setImageBitmap(photoCaptured);
			} catch (Exception e) {
			} 
		}
	}
	/**
	 * On Back, closes the wait dialog and the database, then passes the key on to the default
	 * handling.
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
	 * Built with the no-argument constructor in onCreate on the main thread, so it runs on that
	 * thread's looper. Each message kind is tested in its own if, not an else chain.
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
			// Update prompt: stops the application timer if it is running, then shows the update
			// dialog with the saved message or a default text.
			if (msg.what == 100) {
				// 执行UI操作，收到msg后销毁定时器
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			// Download finished: closes the download progress dialog and installs the APK at the
			// given path only when downFlag is set.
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

			// Shows the storage notice as a long toast after closing the download progress dialog.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(ForumPostView.this, getString(R.string.sdcard),
						Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				// This is called even if back already dismissed the dialog. The matching result
				// dialog is shown afterward, unless Back has closed the screen.
				waitlog.dismiss();
				if (isFinishing()) {
					return;
				}
				// Each OPTION_CHOICE value that postContent sends maps to one dialog; an unknown
				// or missing value shows none.
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "SHOW".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					infoDialog.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR_NETWORK".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					errorDialog3.show();
				}
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					errorDialog2.show();
				}
			}
		}
	}

}
