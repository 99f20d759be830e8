/*
 * Screen with a three-row channel list and a row of tab views that switch to other sections. The
 * third list row logs the stored default blog user in on a background thread. loadBlogPage reports
 * the outcome to MyHandler, which on success fetches the user's blog index and opens BlogMyPage,
 * and on failure shows an error dialog, the login page, or both. MyHandler also takes
 * BaseActivity's update messages: a what of 100 opens the update prompt, and SDCARD installs the
 * downloaded APK. The database manager is closed when the screen finishes through a tab handled in
 * onClick or through the exit dialog.
 */
package com.quaraVo.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.views.bbs.BBSBoardListView;
import com.quaraVo.views.blog.BlogLoginPage;
import com.quaraVo.views.blog.BlogMyPage;
import com.quaraVo.views.forum.ForumBoardView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChannelMoreView extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private LinearLayout item1;
	private LinearLayout item2;
	private LinearLayout item3;
	private LinearLayout item4;
	private LinearLayout item5;
	private ListView channelMoreView;
	private DBManager dbManager;
	private SaxManager saxManager;
	private ProgressDialog waitlog;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_more);
		try {
			dbManager = new DBManager(this);
			// myHandler, set_prefs and app are the fields BaseActivity's update methods use, so
			// they are assigned before anything can trigger those methods; the handler is created
			// here on the UI thread.
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			// Registers this screen's handler with the application object.
			app.setHandler(myHandler);
			initLayout();
			loadChannelMore();
		} catch (Exception e) {}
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

	private void initLayout() {
	 
		channelMoreView = (ListView) this.findViewById(R.id.channel_more_list_view);
		 
		item1 = (LinearLayout) this.findViewById(R.id.web_news_view_m);
		item2 = (LinearLayout) this.findViewById(R.id.bbs_view_m);
		item3 = (LinearLayout) this.findViewById(R.id.album_image_view_m);
		item4 = (LinearLayout) this.findViewById(R.id.leader_view_m);
		item5 = (LinearLayout) this.findViewById(R.id.more_view_m);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		// Rebuilds errorDialog, replacing the one made in BaseActivity.onCreate.
		createErrorDialog();
	}

	/**
	 * Builds one map per channel title under the key channel_item; SimpleAdapter copies each map's
	 * values for the keys in CHANNEL_LIST_ITEM_KEYS into the views named by
	 * WEB_CHANNEL_LIST_ITEM_VALUES.
	 */
	private void loadChannelMore() {
		String channels[] = new String[3];
		channels[0] = this.getString(R.string.channel_item1);
		channels[1] = this.getString(R.string.channel_item2);
		channels[2] = this.getString(R.string.channel_item3);
		ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 3; i++) {
			HashMap<String, Object> mapItem = new HashMap<String, Object>();
			mapItem.put("channel_item", channels[i]);
			listItems.add(mapItem);
		}		
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItems,
				R.layout.web_channel_list_item,
				StaticValues.CHANNEL_LIST_ITEM_KEYS,
				StaticValues.WEB_CHANNEL_LIST_ITEM_VALUES);
		channelMoreView.setAdapter(listItemAdapter);
		channelMoreView.setOnItemClickListener(this);
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position != -1) {
		    // Row 0 opens PDNPageListView, row 1 opens the WAP address in a browser, and row 2
		    // opens the blog.
		    if (position==0){
		    	Intent intent = new Intent(this, PDNPageListView.class);
				startActivity(intent);
		    }
		    if (position==1){
		    	Uri uri = Uri.parse(StaticValues.getWapUrl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
		    }
		    if (position==2){
		    	// With no stored default user the login page opens directly; otherwise login runs
		    	// off the UI thread behind a wait dialog.
		    	BlogLogin login = dbManager.getBlogDefaultUser();
				if (login != null) {
					waitlog = ProgressDialog.show(this,
							getString(R.string.dialog_wait_title),
							getString(R.string.dialog_wait_message));
					// Back only closes the wait dialog; the login thread keeps running, and its
					// result message still arrives.
					waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						public boolean onKey(
								DialogInterface dialogInterface,
								int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								waitlog.dismiss();
							}
							return true;
						}
					});
					// Copied into finals so the thread can read them.
					final String nameString = login.getName();
					final String passwordString = login.getPassword();
					new Thread() {
						public void run() {
							loadBlogPage(nameString, passwordString);
						}
					}.start();
				} else {
					showLoginPage();
				}
		    }
		}
	
	}

	private void showLoginPage() {
		if (waitlog != null)
			waitlog.dismiss();
		Intent intent = new Intent(this, BlogLoginPage.class);
		startActivity(intent);
	}

	/**
	 * Blocking login run on the worker thread; it only sends messages, so all dialog and activity
	 * work happens in MyHandler. A null userId sends DISMISS with ERROR_NETWORK and SHOW (error
	 * dialog, then login page); fail sends DISMISS with SHOW (login page only); any other value is
	 * kept in userId and sends fetch_user.
	 */
	private void loadBlogPage(String name, String password) {
		saxManager = new SaxManager(70);
		userId = saxManager.getBlogLogin(name, password);
		if (userId == null) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			b.putString("SHOW", "show");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} else if (userId.equals("fail")) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("SHOW", "show");
			msg.setData(b);
			myHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("optionKey", "fetch_user");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Called from handleMessage, so the index fetch and database save run on the handler's thread.
	 * If they fail, the wait dialog closes and a network error is shown, unless the screen is
	 * already closing.
	 */
	private void showMyPage() {
		// The fetch passes userId with 0 and 20; the result is saved with 0, and the updateIdMy
		// marker is recorded before BlogMyPage opens.
		try {
			saxManager = new SaxManager(73);
			List<BlogArticle> blogs = saxManager.getBlogIndex(userId, 0, 20);
			dbManager.saveBlogIndex(blogs, 0);
			dbManager.saveBlogUpdate("updateIdMy");
			Intent intent = new Intent(this, BlogMyPage.class);
			startActivity(intent);
			if (waitlog != null)
				waitlog.dismiss();
		} catch (Exception e) {
			if (isFinishing())
				return;
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			// Unlike the login failures, no SHOW key is set, so only the error dialog appears.
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Each handled tab closes the database and finishes this screen before starting its target;
	 * finish only schedules the close, so the startActivity call after it still runs.
	 */
	public void onClick(View v) {
		if (v == item1) {
			dbManager.close();
			this.finish();
			Intent intent = new Intent(this, WebNewsListView.class);
			intent.putExtra("previous", "welcome");
			intent.putExtra("WEB_CHANNEL_ID", "1" + "_" + 0);
			startActivity(intent);
		}
		if (v == item2) {
			dbManager.close();
			this.finish();
			 
			Intent intent = new Intent(this, BBSBoardListView.class);
			startActivity(intent);
		}
		if (v == item3) {
			dbManager.close();
			this.finish();
			Intent intent = new Intent(this, AlbumImageListView.class);
			startActivity(intent);
		}
		if (v == item4) {
			dbManager.close();
			this.finish();
			Intent intent = new Intent(this, ForumBoardView.class);
			startActivity(intent);
		}
	}

	/**
	 * Back opens an exit confirmation and returns true, so the screen is not closed directly;
	 * other keys get the default handling. OK stops the timer, closes the database and finishes;
	 * Cancel only lets the dialog close.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.dialog_exit_title);
			builder.setMessage(R.string.dialog_exit_message);
			builder.setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							exit();
							dbManager.close();
							finish();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(R.string.button_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
									  
						}
					});
			builder.create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Made with the no-argument constructor in onCreate, so it is bound to the UI thread's looper
	 * and can build dialogs in handleMessage.
	 */
	class MyHandler extends Handler {
		public MyHandler() {}

		public MyHandler(Looper L) {
			super(L);
		}

		/**
		 * The checks below are separate, not else-if; a message's what code and the KEY and
		 * optionKey strings in its data bundle select the actions.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				// The prompt text comes from the stored updateMsg preference, with the same
				// default text as checkUpdate.
				String m=set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				// downFlag is false if the download dialog was backed out of, so a stopped
				// download is not installed.
				if (downFlag) {
					installAPK(sd);
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(ChannelMoreView.this, getString(R.string.sdcard),
						Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("optionKey") != null
					&& msg.getData().getString("optionKey")
							.equals("fetch_user")) {
				showMyPage();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				if (waitlog != null)
					waitlog.dismiss();
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& ("ERROR_NETWORK").equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					// Replaces errorDialog with a login network error whose OK button only closes
					// it.
					errorDialog = new AlertDialog.Builder(ChannelMoreView.this)
							.setTitle(R.string.dialog_error_tilte_longin)
							.setMessage(R.string.dialog_error_message_login_net)
							.setPositiveButton(R.string.button_ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialoginterface,
												int i) {

										}
									}).create();
					errorDialog.show();
				}
				// SHOW opens the login page after any error dialog above has been shown.
				if (msg.getData().getString("SHOW") != null
						&& ("show").equals(msg.getData().getString("SHOW"))) {
					showLoginPage();
				}
			}
		}
	}

}
