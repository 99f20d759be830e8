/*
 * Shows the forum messages of one board, whose id comes from the "BBS_BOARD_ID" intent extra, as a
 * list with three pages: topics, hot topics and hot replies. Each page is read from the local
 * database through DBManager; when that copy is missing or older than the forum_message_interval
 * resource, a worker thread fetches it with SaxManager, saves it, and sends BBS_LOAD_MESSAGE so
 * the main thread rebuilds the list in showData. Worker threads reach the UI only through
 * MyHandler messages whose "KEY" bundle string picks the action. Only the topic page is paged,
 * through a footer button that appends the next 20 items. A login popup checks credentials on a
 * thread and stores the default user; logout deletes it.
 */
package com.quaraVo.views.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.bbs.BbsHotReply;
import com.quaraVo.items.bbs.BbsHotTopic;
import com.quaraVo.items.bbs.BbsTopic;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BBSMessageListView extends BaseActivity implements OnItemClickListener,
		OnClickListener {
	
	/**
	 * Values of pageType and shownPageType; prepareData, loadDataFromURL and showData each switch
	 * on them to pick one of the three lists.
	 */
	private static final int pageTopic = 0;
	private static final int pageHotTopic = 1;
	private static final int pageHotReply = 2;
	
	private String boardId;
	/**
	 * Guards the footer button so only one append loader runs; set by LoadMoreNews and cleared by
	 * the handler.
	 */
	private boolean isLoading;
	/**
	 * Topic page last requested. An update resets it to 1 and an append adds one, so after the
	 * first load a "more" tap asks for page 2.
	 */
	private int 		topicPageNum = 1;
	
	private SaxManager saxManager;
	private DBManager   dbManager;
	private BlogLogin defaultUser;
	private ListView messageListView;
	/**
	 * Rows behind the adapter, one map per item in the list of the shown page and in the same
	 * order.
	 */
	private ArrayList<HashMap<String, Object>> listItems;
	private SimpleAdapter listItemAdapter;

	private int pageType = pageTopic;
	// The page that the shown rows belong to. pageType changes as soon as a page button is tapped.
	private int shownPageType = pageTopic;
	/**
	 * Each list is indexed by the same position as listItems, which is how onItemClick finds the
	 * tapped item.
	 */
	private List<BbsTopic> bbsTopics;
	private List<BbsHotTopic> bbsHotTopics;
	private List<BbsHotReply> bbsHotReplies;

	private Button topicListButton;
	private Button hotTopicButton;
	private Button hotReplyButton;
	
	private Button loadingButton;
	private RelativeLayout mRefreshView;
	private PopupWindow loginWindow;
	private View loginView;
	private EditText textUserName;
	private EditText textPassword;
	private String loginUserName;
	private String loginPassword;
	private Dialog confirmDialog;
	private Dialog errorDialog2;
	private Dialog errorDialog3;
	private Button buttonDoLogin;
	private Button buttonCancelLogin;
	private Button loginButton;
	private Button logoutButton;
	private Button buttonDoPost;
	private ProgressDialog waitlog;
	private LoadMoreNews loadNews;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bbs_message_list_view);
		// Any exception here, including missing extras, is swallowed, so the remaining steps are
		// skipped.
		try{
			Intent intent = this.getIntent();
			Bundle bundle = intent.getExtras();
			boardId = bundle.getString("BBS_BOARD_ID");
			
			dbManager = new DBManager(this);
			// The handler has to exist before prepareData, because the fetch threads it starts
			// send their results to myHandler.
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();     
			app.setHandler(myHandler);
			initLayout();
			prepareData();
		}catch (Exception e) {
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
		// Re-reads the default user whenever the activity returns to the front, so the login and
		// logout buttons match what the database now holds.
		try{
		defaultUser = dbManager.getBlogDefaultUser();
		// A user counts as logged in only when the record exists with a non-empty name and
		// password; initLayout and showPostView use the same test.
		if(defaultUser==null||defaultUser.getName().equals("")||defaultUser.getPassword().equals("")){
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
		}else{
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
		}}catch (Exception e) {}
	}

	private void initLayout() {
		try{
			defaultUser = dbManager.getBlogDefaultUser();
		}catch (Exception e) {
		}
		topicListButton = (Button)findViewById(R.id.bbs_message_topic);
		hotTopicButton = (Button)findViewById(R.id.bbs_message_hot_topic);
		hotReplyButton = (Button)findViewById(R.id.bbs_message_hot_reply);
		loginButton = (Button) findViewById(R.id.bbs_message_login);
		logoutButton = (Button) findViewById(R.id.bbs_message_logout);
		buttonDoPost = (Button) findViewById(R.id.bbs_message_post);
		
		topicListButton.setOnClickListener(this);
		hotTopicButton.setOnClickListener(this);
		hotReplyButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		buttonDoPost.setOnClickListener(this);
		if(defaultUser==null||defaultUser.getName().equals("")||defaultUser.getPassword().equals("")){
			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
		}else{
			loginButton.setVisibility(View.GONE);
			logoutButton.setVisibility(View.VISIBLE);
		}
		
		messageListView = (ListView)findViewById(R.id.bbs_message_list);

		// waitlog must be built here, before prepareData runs, since prepareData shows it on a
		// cache miss.
		createWaitDialog();
		// Confirmation shown by the logout button; OK calls logout.
		AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
		builder4.setTitle(R.string.dialog_logout_title);
		builder4.setMessage(R.string.dialog_logout_message);
		builder4.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						logout();
						dialog.dismiss();
					}
				}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		confirmDialog = builder4.create();
		
		// Network error dialog, shown when the handler gets DISMISS with ERROR_NETWORK.
		AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
		builder3.setTitle(R.string.dialog_error_tilte);
		builder3.setMessage(R.string.dialog_error_message_login_net);
		builder3.setNegativeButton(R.string.button_ok, 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog3 = builder3.create();

		// Login failure dialog, shown for a blank user name and for DISMISS with ERROR.
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle(R.string.dialog_error_tilte_longin);
		builder2.setMessage(R.string.dialog_error_message_login_fail);
		builder2.setNegativeButton(R.string.button_ok, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog2 = builder2.create();
		// The footer is inflated once and reused; showData attaches it only on the topic page.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRefreshView = (RelativeLayout) inflater.inflate(
				R.layout.loading_bar, null);
		loadingButton = (Button) mRefreshView.findViewById(R.id.loading_button);
		loadingButton.setText(R.string.text_more_20);
		// Footer tap starts an append of the next topic page through LoadMoreNews.
		loadingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isLoading is set true inside LoadMoreNews.run and cleared only when the handler
				// processes UPDATE or an ERROR_NETWORK dismissal. Taps made in between start no
				// second loader.
				if(!isLoading){
					loadingButton.setText(R.string.text_loading);
					loadNews = new LoadMoreNews();
					loadNews.start();
				}
			}
		});
	}
	
	private void createWaitDialog(){
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(this.getString(R.string.dialog_wait_title));
		waitlog.setMessage(this.getString(R.string.dialog_wait_message));
		waitlog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// onKey returns true for every key, so back closes the dialog and all other keys
				// are consumed while it shows.
				if(keyCode==KeyEvent.KEYCODE_BACK)
					waitlog.dismiss();
				return true;
			}
		});
	}
	
	private void prepareData() {
		try{
			// Runs on the main thread. A cached, fresh list is shown at once; otherwise the wait
			// dialog appears and a thread fetches with mode 0 (replace).
			switch (pageType) {
			case pageTopic:
				bbsTopics = dbManager.getBbsTopicLists(boardId);
				// Refetch when nothing is cached or the stored update time is past the
				// forum_message_interval limit.
				if (bbsTopics == null
						||StaticValues.isOutOfTime(dbManager
								.getBbsTopicUpdate(boardId),getString(R.string.forum_message_interval))) {
					waitlog.show();
					new Thread(){					
						@Override
						public void run() {
							loadDataFromURL(0);
						}

					}.start();
				} else {
					showData();
				}
				break;
			case pageHotTopic:
				bbsHotTopics = dbManager.getBbsHotTopicLists(boardId);
				if (bbsHotTopics == null
						||StaticValues.isOutOfTime(dbManager
								.getBbsHotTopicUpdate(boardId),getString(R.string.forum_message_interval))) {
					waitlog.show();
					new Thread(){
						@Override
						public void run() {
							loadDataFromURL(0);
						}
					}.start();
				} else {
					showData();
				}
				break;
			case pageHotReply:
				bbsHotReplies = dbManager.getBbsHotReplyLists(boardId);
				if (bbsHotReplies == null
						||StaticValues.isOutOfTime(dbManager
								.getBbsHotReplyUpdate(boardId),getString(R.string.forum_message_interval))) {
					waitlog.show();
					new Thread(){
						@Override
						public void run() {
							loadDataFromURL(0);
						}
					}.start();
				} else {
					showData();
				}
				break;
			}
		}catch (Exception e) {
		}
	}

	private void loadDataFromURL(int updateOrAppend) {
		try{//0:update;1:append
			// Without a connection, DISMISS with ERROR_NETWORK closes the wait dialog, shows
			// errorDialog3 and re-enables the footer button.
			if(!StaticValues.testConntect(this)){
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE","ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}else{
				// Runs on a worker thread and reads pageType at that moment; mode 0 replaces the
				// stored list and mode 1 appends to it.
				switch (pageType) {
				case pageTopic:
					saxManager = new SaxManager(11);
					if(updateOrAppend==0)
						topicPageNum = 1;
					else if(updateOrAppend==1)
						topicPageNum++;
					// Asks for page topicPageNum with 20 items per page.
					List<BbsTopic> detailsT = saxManager.getBbsTopicLists(boardId,topicPageNum+"","20");
					if(detailsT!=null&&detailsT.size()>0){
						// The mode is passed on, so DBManager decides whether the saved rows
						// replace or extend the stored topics.
						dbManager.saveBbsTopicList(detailsT, updateOrAppend);
						// The append path builds the rows on this worker thread and adds them to
						// listItems and bbsTopics on the main thread, where the list reads them.
						// The UPDATE message then makes the handler call notifyDataSetChanged and
						// re-enable the footer button, so the UI refreshes only after both lists
						// have grown.
						if(updateOrAppend==1){
							final List<HashMap<String, Object>> moreItems = new ArrayList<HashMap<String, Object>>();
							int size = detailsT.size();
							for (int i = 0; i < size; i++) {
								BbsTopic item = detailsT.get(i);
								HashMap<String, Object> mapItem = new HashMap<String, Object>();
								mapItem.put("bbs_message_title", item.getTopicTitle());
								mapItem.put("bbs_message_user", item.getTopicNickName());
								mapItem.put("bbs_message_time", item.getTopicCreateTime());
								moreItems.add(mapItem);
							}
							// The runnable is queued on myHandler before the UPDATE message, so
							// the handler runs it first.
							myHandler.post(new Runnable() {
								public void run() {
									listItems.addAll(moreItems);
									bbsTopics.addAll(detailsT);
								}
							});
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "UPDATE");
							msg.setData(b);
							myHandler.sendMessage(msg);
						}
					} else if(updateOrAppend==1){
						// An empty page: the next "more" asks for it again, and UPDATE
						// re-enables the footer button.
						topicPageNum--;
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "UPDATE");
						msg.setData(b);
						myHandler.sendMessage(msg);
					} break;
				case pageHotTopic:
					// Hot topics and hot replies are fetched whole, never paged; an empty or null
					// result leaves the stored list untouched.
					saxManager = new SaxManager(12);
					List<BbsHotTopic> detailsHT = saxManager.getBbsHotTopicLists(boardId);
					if(detailsHT!=null&&detailsHT.size()>0){
						dbManager.saveBbsHotTopicList(detailsHT, updateOrAppend);
					}break;
				case pageHotReply:
					saxManager = new SaxManager(13);
					List<BbsHotReply> detailsHR = saxManager.getBbsHotReplyLists(boardId);
					if(detailsHR!=null&&detailsHR.size()>0){
						dbManager.saveBbsHotReplyList(detailsHR, updateOrAppend);
					} break;
				}				
				// Sent after every fetch that got past the connection check, appends included, so
				// showData then re-reads the page from the database and rebuilds the adapter from
				// it.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "BBS_LOAD_MESSAGE");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Re-reads the current page from the database and replaces the adapter on each call. A missing
	 * list shows as a page with no rows.
	 */
	private void showData() {
		// Called on the main thread, from prepareData or from the handler on BBS_LOAD_MESSAGE.
		try{
			switch (pageType) {
			case pageTopic:
				bbsTopics = dbManager.getBbsTopicLists(boardId);
				if(bbsTopics==null)
					bbsTopics = new ArrayList<BbsTopic>();
				listItems = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> mapItem;
				int size = bbsTopics.size();
				for (int i = 0; i < size; i++) {
					BbsTopic item = bbsTopics.get(i);
					mapItem = new HashMap<String, Object>();
					mapItem.put("bbs_message_title", item.getTopicTitle());
					mapItem.put("bbs_message_user", item.getTopicNickName());
					mapItem.put("bbs_message_time", item.getTopicCreateTime());
					listItems.add(mapItem);
				}
				// Removing first keeps the footer attached once however often this runs; the other
				// two pages only remove it, so they have no "more" button.
				messageListView.removeFooterView(mRefreshView);
				messageListView.addFooterView(mRefreshView);
				break;
			case pageHotTopic:
				bbsHotTopics = dbManager.getBbsHotTopicLists(boardId);
				if(bbsHotTopics==null)
					bbsHotTopics = new ArrayList<BbsHotTopic>();
				listItems = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> mapItem1;
				int size1 = bbsHotTopics.size();
				for (int i = 0; i < size1; i++) {
					BbsHotTopic item = bbsHotTopics.get(i);
					mapItem1 = new HashMap<String, Object>();
					mapItem1.put("bbs_message_title", item.getTopicTitle());
					mapItem1.put("bbs_message_user", item.getTopicUserNick());
					mapItem1.put("bbs_message_time", item.getTopicCreateTime());
					listItems.add(mapItem1);
				}
				messageListView.removeFooterView(mRefreshView);
				break;
			case pageHotReply:
				bbsHotReplies = dbManager.getBbsHotReplyLists(boardId);
				if(bbsHotReplies==null)
					bbsHotReplies = new ArrayList<BbsHotReply>();
				listItems = new ArrayList<HashMap<String, Object>>();
				HashMap<String, Object> mapItem2;

				int size2 = bbsHotReplies.size();
				for (int i = 0; i < size2; i++) {
					BbsHotReply item = bbsHotReplies.get(i);
					mapItem2 = new HashMap<String, Object>();
					mapItem2.put("bbs_message_title", item.getTopicTitle());
					mapItem2.put("bbs_message_user", item.getTopicUserNick());
					mapItem2.put("bbs_message_time", item.getTopicCreateTime());
					listItems.add(mapItem2);
				}
				messageListView.removeFooterView(mRefreshView);
				break;
			}
			// Column keys and view ids come from the StaticValues arrays and match the map keys
			// set above.
			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.bbs_message_item, StaticValues.BBS_MESSAGE_ITEM_KEYS,
					StaticValues.BBS_MESSAGE_ITEM_VALUES);
			messageListView.setAdapter(listItemAdapter);
			// Recorded only once the new adapter is in place, so row taps keep resolving against
			// the list these rows came from.
			shownPageType = pageType;
			messageListView.setOnItemClickListener(this);

			// BBS_SHOW_MESSAGE makes the handler call notifyDataSetChanged on the adapter just
			// set.
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "BBS_SHOW_MESSAGE");
			msg.setData(b);
			myHandler.sendMessage(msg);
			waitlog.dismiss();
		}catch (Exception e) {
		}
	}
	
	private void logout(){
		try{
			// Deleting the stored default user is what logs out; the buttons flip right after.
			dbManager.deleteBlogDefaultUser();

			loginButton.setVisibility(View.VISIBLE);
			logoutButton.setVisibility(View.GONE);
		}catch (Exception e) {
		}
	}

	private void login(){
		// Runs on the worker thread started by the login popup, so its UI effects go through
		// myHandler.
		if(!StaticValues.testConntect(this)){
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			msg.setData(b);
			b.putString("OPTION_CHOICE","ERROR_NETWORK");
			myHandler.sendMessage(msg);
		}else{
			saxManager = new SaxManager(70);
			defaultUser = new BlogLogin();
			// The name goes through StaticValues.formatURL after trimming; the password is only
			// trimmed.
			defaultUser.setName(StaticValues.formatURL(textUserName.getText().toString()
					.trim()));
			defaultUser.setPassword(textPassword.getText().toString().trim());
			String userId = saxManager.getBlogLogin(defaultUser.getName(),
					defaultUser.getPassword());
			// A null answer and the string "fail" are handled the same: DISMISS with ERROR closes
			// the wait dialog and shows errorDialog2.
			if(userId==null){
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE","ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else if (userId.equals("fail")) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE","ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				// SHOW goes out before the save, so the buttons switch even if the save throws and
				// is swallowed.
				Message msg1 = new Message();
				Bundle b1 = new Bundle();
				b1.putString("KEY", "SHOW");
				msg1.setData(b1);
				myHandler.sendMessage(msg1);
				try {
					dbManager.saveBlogDefaultUser(userId, defaultUser.getName(),
							defaultUser.getPassword());
				}catch (Exception e) {
				}
				// DISMISS with LOGINWINDOW closes the wait dialog and the login popup.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE","LOGINWINDOW");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}
	
	private void showPostView(){
		try{
			defaultUser = dbManager.getBlogDefaultUser();
			// Posting needs a logged-in user; otherwise a short toast (duration 0 is LENGTH_SHORT)
			// asks the user to log in first.
			if(defaultUser==null||defaultUser.getName().equals("")||defaultUser.getPassword().equals("")){
				Toast.makeText(this, "发帖前请先登录", 0).show();
			}else{
				// A new topic is sent to BbsPostView with an empty message id and the current
				// board id.
				Bundle b = new Bundle();
				b.putString("BBS_POST_TYPE", "BBS_POST_TOPIC");
				b.putString("BBS_BOARD_ID", boardId);
				b.putString("BBS_MESSAGE_ID", "");
				Intent intent = new Intent(this, BbsPostView.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		}catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		if(v==topicListButton){
			pageType = pageTopic;  
			prepareData();
		}else if(v==hotTopicButton){
			pageType = pageHotTopic;
			prepareData();
		}else if(v==hotReplyButton){
			pageType = pageHotReply;
			prepareData(); 
		}else if (v == logoutButton) {
			confirmDialog.show();
		}else if(v == loginButton){
			showLoginPage();
		}else if(v == buttonDoPost){
			showPostView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the list of the page whose rows are shown, which the adapter was last
		// built from.
		if (position != -1) {
			switch (shownPageType) {
			case pageTopic:
				showDetailList(bbsTopics.get(position).getTopicId());
				break;
			case pageHotTopic:
				showDetailList(bbsHotTopics.get(position).getTopicId());
				break;
			case pageHotReply:
				showDetailList(bbsHotReplies.get(position).getTopicId());
				break;
			}
		}
	}
	
	/**
	 * Opens BBSMessageDetailView for one topic of this board, passing both ids as extras.
	 */
	private void showDetailList(String id){
		Bundle b = new Bundle();
		b.putString("BBS_MESSAGE_ID", id);
		b.putString("BBS_BOARD_ID", boardId);
		Intent intent = new Intent(this,BBSMessageDetailView.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Append loader: marks loading on its own thread, then fetches the next topic page in mode 1.
	 */
	private class LoadMoreNews extends Thread{
		@Override
		public void run() {
			isLoading = true;
			loadDataFromURL(1);
		}
	}
	
	private void showLoginPage() {
		// A fresh popup and its views are built on every call, so textUserName and textPassword
		// always belong to the latest popup.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loginView = inflater.inflate(R.layout.forum_login, null, true);
		textUserName = (EditText) loginView.findViewById(R.id.forum_login_name);
		textPassword = (EditText) loginView.findViewById(R.id.forum_login_password);
		buttonDoLogin = (Button) loginView.findViewById(R.id.forum_login_login);
		buttonCancelLogin = (Button) loginView.findViewById(R.id.forum_login_cancel);

		buttonDoLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginUserName = textUserName.getText().toString();
				loginPassword = textPassword.getText().toString();
				// Only the name is checked for being blank here; getText().toString() does not
				// return null, so the password test never fails.
				if (loginUserName == null || loginUserName.trim().equals("")|| loginPassword == null) {
					errorDialog2.show();
				}else{
					// The wait dialog stays up until login sends a DISMISS message.
					waitlog.show();
					new Thread() {
						@Override
						public void run() {
							login();
						}
					}.start();
				}
			}
		});

		buttonCancelLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loginWindow.dismiss();
			}
		});

		// The popup is focusable so its text fields take input, and it is centred over the message
		// list.
		loginWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
		loginWindow.showAtLocation((View) findViewById(R.id.bbs_message_list), Gravity.CENTER , 0, 0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back the wait dialog closes, the database is closed and the loader reference dropped;
		// super then handles the key as usual.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			waitlog.dismiss();
			dbManager.close();
			loadNews=null;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Created in onCreate with the no-argument constructor on the main thread, so it runs on the
	 * main looper; every worker result that touches views arrives here.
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
			// Message code 100 stops the application timer if it runs and shows the update dialog
			// with the "updateMsg" preference text or a built-in default.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg","是否下载更新");
				createUpdateDialog(m);
			}
			// SDCARD closes waitlog3 and, when downFlag is set, installs the package from the path
			// in "SDCARDPATH".
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing())
					waitlog3.dismiss();
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sd);
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(BBSMessageListView.this,getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			// BBS_LOAD_MESSAGE rebuilds the current page from the database; BBS_SHOW_MESSAGE only
			// refreshes the adapter.
			if(msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("BBS_LOAD_MESSAGE")){
				showData();
			}else if(msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("BBS_SHOW_MESSAGE")){
				listItemAdapter.notifyDataSetChanged();
			}
			// UPDATE ends an append: refresh the rows, restore the footer text and allow the next
			// load.
			if(msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("UPDATE")){
				listItemAdapter.notifyDataSetChanged();
				loadingButton.setText(R.string.text_more_20);
				isLoading = false;
			}if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				waitlog.dismiss();
				if(msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR".equals(msg.getData().getString("OPTION_CHOICE"))){
					errorDialog2.show();
				}
				if(msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR_NETWORK".equals(msg.getData().getString("OPTION_CHOICE"))){
					errorDialog3.show();
					loadingButton.setText(R.string.text_more_20);
					isLoading = false;
				}
				if(msg.getData().getString("OPTION_CHOICE") != null
						&& "LOGINWINDOW".equals(msg.getData().getString("OPTION_CHOICE"))){
					loginWindow.dismiss();
				}
			}
			// SHOW switches to the logged-in state: logout and post buttons visible, login hidden.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SHOW")) {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
				buttonDoPost.setVisibility(View.VISIBLE);
			}
		}
	}
}
