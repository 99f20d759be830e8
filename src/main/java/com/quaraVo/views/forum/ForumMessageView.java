/*
 * Shows a paged list of forum topics for the forum id in FORUM_FID, picking one of three listings
 * (all topics, hot replies, hot topics) by the OPTION_PREVIOUS extra. Topics are read from the
 * local database and refetched on a worker thread when nothing is cached or the cache is stale.
 * The worker saves each fetched page and then sends Bundle messages whose KEY (DISMISS, UPDATE,
 * FORUM_LOAD_MESSAGE, SHOW) tells MyHandler what to redraw on the main thread. A footer button
 * appends the next 20 items from the shared offset start, and a popup login and a confirmed logout
 * switch the header buttons according to the stored default user.
 */
package com.quaraVo.views.forum;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.forum.ForumMessage;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.MyViewBinder;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.utils.forum.ForumStaticValues;
import com.quaraVo.views.BaseActivity;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ForumMessageView extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	private DBManager dbManager;
	private SaxManager saxManager;
	
	/**
	 * Kept in the same order as listItems, so a row position indexes straight into this list;
	 * showMessageList replaces it and a load-more appends to it.
	 */
	private List<ForumMessage> messages;
	
	private SimpleAdapter listItemAdapter;
	
	/**
	 * One map per topic, keyed by the names the adapter binds: subject, reply marker and shortened
	 * content.
	 */
	private ArrayList<HashMap<String, Object>> listItems;// 存放列表文字信息
	
	//	标题文本
	private TextView titleTextView;
	//标题
	private String titleString;
	/**
	 * Selects the listing: "OPTION_MESSAGE_PREVIOUS", "OPTION_HOT_REPLY_PREVIOUS" or
	 * "OPTION_HOT_MESSAGE_PREVIOUS"; any other value matches no branch, so nothing is read or
	 * fetched.
	 */
	private String previousString;
	
	//	消息的ListView
	private ListView messageListView; 
	
	//	对话框
	private ProgressDialog waitlog;
	private Dialog confirmDialog;
	private Dialog errorDialog2;
	private Dialog errorDialog3;
	private PopupWindow loginWindow;
	
	private Button loginButton;
	private Button logoutButton;
	private Button postButton;
	
	//	用户信息
	private BlogLogin defaultUser;
	
	/**
	 * Set true by the load-more worker and cleared by the handler on UPDATE or on a network error;
	 * while it is true, the footer button ignores taps.
	 */
	private boolean isLoading;	
	private View loginView;
	private TextView textUserName;
	private TextView textPassword;
	private Button buttonDoLogin;
	private Button buttonCancelLogin;
	
	private String loginUserName;
	private String loginPassword;
	
	private LoadMoreNews loadNews;
	/**
	 * Offset of the next page to fetch. It starts at the cached list size, grows by each fetched
	 * page and is reset to 0 by refresh; for example, 20 cached topics plus a fetched page of 20
	 * gives 40.
	 */
	private int start=0;
	
	//	加载更多
	private Button loadingButton;
	private RelativeLayout mRefreshView;
	
	/**
	 * Forum id from the intent; it also forms the cache keys used for update times.
	 */
	private String fid;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_message_list_view);
		try {			
			dbManager = new DBManager(this);
			Bundle bundle = this.getIntent().getExtras();
			fid = bundle.getString("FORUM_FID");
			titleString = bundle.getString("OPTION_TITLE");
			previousString = bundle.getString("OPTION_PREVIOUS");
			// Built on the main thread, so handleMessage runs there. It must exist before
			// getMessageData, which may start a worker that sends to it.
			myHandler=new MyHandler();
			set_prefs=PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication)getApplicationContext();
			app.setHandler(myHandler);	        
			initLayout();
			getMessageData();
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
	
	/**
	 * Re-reads the stored user on return to this screen, because it may have changed while the
	 * activity was stopped. A missing user, or an empty name or password, counts as logged out,
	 * the same rule initLayout uses.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		try {
			defaultUser = dbManager.getBlogDefaultUser();
			if (defaultUser == null 
					|| defaultUser.getName().equals("") 
					|| defaultUser.getPassword().equals("")) {
				loginButton.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
			} else {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		} catch(Exception e) {
		}
	}
	
	private void initLayout() {
		titleTextView = (TextView) findViewById(R.id.forum_title);
		titleTextView.setText(titleString);
		
		//消息列表
		messageListView= (ListView)findViewById(R.id.forum_message_list);
		
		loginButton = (Button) findViewById(R.id.forum_message_login);
		logoutButton = (Button) findViewById(R.id.forum_message_logout);
		postButton = (Button) findViewById(R.id.forum_message_post);
		
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		postButton.setOnClickListener(this);
		
		try {
			defaultUser = dbManager.getBlogDefaultUser();
			isLoading = false;
			
			//	根据登录状态显示登录或注销按钮
			if (defaultUser == null 
					|| defaultUser.getName().equals("") 
					|| defaultUser.getPassword().equals("")) {
				loginButton.setVisibility(View.VISIBLE);
				logoutButton.setVisibility(View.GONE);
			} else {
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		
		//	载入更多条目
		LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated once here and reused; showMessageList attaches it to the list.
		mRefreshView=(RelativeLayout)inflater.inflate(R.layout.loading_bar,null);
		loadingButton=(Button)mRefreshView.findViewById(R.id.loading_button);
		loadingButton.setText(R.string.text_more_20); 
		loadingButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				if(!isLoading){
					loadingButton.setText(R.string.text_loading);						
					loadNews=new LoadMoreNews();
					loadNews.start();						
				}							
			}
		});
		
		createWaitDialog();
		
		// The confirm and error dialogs are built once here and shown later by onClick and by the
		// handler.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_logout_title);
        builder.setMessage(R.string.dialog_logout_message);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	logout();
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.button_cancel,new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.dismiss();
        	}
        });
        confirmDialog = builder.create();
        
        AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
        builder3.setTitle(R.string.dialog_error_tilte);
        builder3.setMessage(R.string.dialog_error_message_login_net);
        builder3.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.dismiss();
        	}
        });
        // Shown when a fetch or a login finds no network connection.
        errorDialog3 = builder3.create();
        
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setTitle(R.string.dialog_error_tilte_longin);
        builder2.setMessage(R.string.dialog_error_message_login_fail);
        builder2.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener(){
        	public void onClick(DialogInterface dialog, int which) {
        		dialog.dismiss();
        	}
        });
        // Shown when login fails or when the user name is left blank.
        errorDialog2 = builder2.create();
	}
	
	/**
	 * 创建“请稍候”对话框
	 */
	private void createWaitDialog(){
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
        waitlog.setMessage(getString(R.string.dialog_wait_message));
        // Returns true for every key, so the dialog swallows all keys while it is shown; only back
        // does something, which is to close it.
        waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1==KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
				}
				return true;
			}
		});
	}
	
	/**
	 * 读取帖子数据，缓存过期时从网络加载
	 */
	private void getMessageData() {
		try {	
			// Cache key for the listing's last update time: fid, "REPLY"+fid or "HOT_MESSAGE"+fid.
			String method = "";
			if (previousString.equals("OPTION_MESSAGE_PREVIOUS")) {
		    	messages = dbManager.getForumMessages(fid);
		    	method = fid;
		    }else if (previousString.equals("OPTION_HOT_REPLY_PREVIOUS")) {
		    	messages = dbManager.getForumReplyMessages(fid);
		    	method = "REPLY"+fid;
		    }else if (previousString.equals("OPTION_HOT_MESSAGE_PREVIOUS")) {
		    	messages = dbManager.getForumHotMessages(fid);
		    	method = "HOT_MESSAGE"+fid;
		    }
			// Refetches the first page when nothing is cached or isOutOfTime reports the saved
			// time older than forum_message_interval. Otherwise it shows the cache and sets start
			// to its size, so the next load-more continues after it.
			if (messages == null 
					|| StaticValues.isOutOfTime(dbManager.getForumMessageUpdate(method),getString(R.string.forum_message_interval))) {
				waitlog.show();
				new Thread(){
					public void run() {
						loadMessageDataFromURL(0);
					}
				}.start();
			}else{
				start = messages.size();
				showMessageList();
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Runs on a worker thread and never touches views; it reports through myHandler. A whichlist
	 * of 0 loads the first page so the list is rebuilt from the database, and 1 appends a page to
	 * the shown list.
	 */
	private void loadMessageDataFromURL(int whichlist) {
		//	连接网络失败
		if (!StaticValues.testConntect(this)) {
			Message message = new Message();
			Bundle bundle = new Bundle();
            bundle.putString("KEY", "DISMISS");
            bundle.putString("OPTION_CHOICE", "ERROR_NETWORK");
            message.setData(bundle);
            myHandler.sendMessage(message);	
		} else {
			saxManager = new SaxManager(42);
			List<ForumMessage> list = new ArrayList<ForumMessage>();	
			if (previousString.equals("OPTION_HOT_REPLY_PREVIOUS")) {
		    	// Both hot listings call getForumTopMessages with a page size of 20 and a final
		    	// flag of 1 for hot replies and 0 for hot topics; the plain listing passes only
		    	// the offset.
		    	list = saxManager.getForumTopMessages(fid,start,20,1);
		    }
			if (previousString.equals("OPTION_MESSAGE_PREVIOUS")) {
		    	list = saxManager.getForumMessages(fid,start);
		    }
			if (previousString.equals("OPTION_HOT_MESSAGE_PREVIOUS")) {
		    	list = saxManager.getForumTopMessages(fid,start,20,0);
		    }
			if (list == null || list.size() == 0) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				// nothing more: "more" goes back to its text and can be tapped again
	            bundle.putString("KEY", whichlist == 1 ? "UPDATE" : "DISMISS");
	            message.setData(bundle);
	            myHandler.sendMessage(message);			
			} else {
				//	下载文件成功，保存数据
				if (previousString.equals("OPTION_HOT_REPLY_PREVIOUS")) {
			    	// whichlist is passed through unchanged to the save call for the chosen
			    	// listing.
			    	dbManager.saveForumReplyMessages(list,whichlist);
			    }
				if (previousString.equals("OPTION_MESSAGE_PREVIOUS")) {
			    	dbManager.saveForumMessages(list,whichlist);
			    }
				if (previousString.equals("OPTION_HOT_MESSAGE_PREVIOUS")) {
			    	dbManager.saveForumHotMessages(list,whichlist);
			    }
				
				// The offset advances before the handler runs, so a following load-more asks for
				// the next page.
				start += list.size();
				Message message = new Message();
				Bundle bundle = new Bundle();
	            bundle.putString("KEY", "DISMISS");
	            message.setData(bundle);
	            myHandler.sendMessage(message);	 				
				// Rows for an appended page are built here with the same rules showMessageList
				// uses, so appended rows look like the first ones.
				if (whichlist == 1) {
					final List<ForumMessage> page = list;
					final List<HashMap<String, Object>> moreItems = new ArrayList<HashMap<String, Object>>();
					int i;
					int size = list.size();
					ForumMessage message2= null;
					for (i=0; i<size;i++) { 
						message2 = list.get(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("forum_message_subject", message2.getSubject());
						// Any replied value other than "0" adds the reply marker text; "0" leaves
						// that field empty.
						if (!message2.getReplied().equals("0")) {
							map.put("forum_message_reply", getString(R.string.forum_text_reply));
						} else {
							map.put("forum_message_reply", "");
						}
						// Content is cut to its first 100 characters: 250 characters show the
						// first 100, and 80 show all 80.
						map.put("forum_message_content", 
								message2.getContent().length() > 100 ? 
										message2.getContent().substring(0, 100) 
										: message2.getContent());
			            moreItems.add(map);
					}
					// the lists grow on the main thread, where the list reads them
					myHandler.post(new Runnable() {
						public void run() {
							listItems.addAll(moreItems);
							messages.addAll(page);
						}
					});
					// Sent after the post above. Both go through the same handler queue in order,
					// so the lists are grown before UPDATE calls notifyDataSetChanged.
					Message message3 = new Message();
					Bundle bundle3 = new Bundle();
		            bundle3.putString("KEY", "UPDATE");
		            message3.setData(bundle3);
		            myHandler.sendMessage(message3);	
				} else if (whichlist == 0) {
					// For a first page the handler rebuilds everything from the database through
					// showMessageList.
					Message message2 = new Message();
					Bundle bundle2 = new Bundle();
		            bundle2.putString("KEY", "FORUM_LOAD_MESSAGE");
		            message2.setData(bundle2);
		            myHandler.sendMessage(message2);
				}
			}
		}
	}
	
	/**
	 * 显示帖子列表
	 */
	private void showMessageList() {
		// Re-reads from the database instead of using the fetched page, so the list shows what was
		// saved.
		if (previousString.equals("OPTION_MESSAGE_PREVIOUS")) {
	    	messages = dbManager.getForumMessages(fid);
	    }
		if (previousString.equals("OPTION_HOT_REPLY_PREVIOUS")) {
	    	messages = dbManager.getForumReplyMessages(fid);
	    }
		if (previousString.equals("OPTION_HOT_MESSAGE_PREVIOUS")) {
	    	messages = dbManager.getForumHotMessages(fid);
	    }
		// With nothing stored it returns and leaves the current adapter in place.
		if (messages == null || messages.size() == 0) {
			return;
		} else {
			// A fresh list and a fresh adapter replace the old ones, so rows appended earlier are
			// dropped and start is not changed here.
			listItems = new ArrayList<HashMap<String, Object>>();
			int size = messages.size();
			ForumMessage message;
			for (int i = 0; i < size; i++) {
				message = messages.get(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("forum_message_subject", message.getSubject());
				if (!message.getReplied().equals("0")) {
					map.put("forum_message_reply", getString(R.string.forum_text_reply));
				} else {
					map.put("forum_message_reply", "");
				}
				map.put("forum_message_content", 
						message.getContent().length() > 100 ? 
								message.getContent().substring(0, 100) 
								: message.getContent());
	            listItems.add(map);
			}
			
			// Removing the footer first keeps repeated calls from adding it twice, and it is added
			// before setAdapter as ListView requires on older platforms.
			messageListView.removeFooterView(mRefreshView);
			messageListView.addFooterView(mRefreshView);		
			listItemAdapter = new SimpleAdapter(this, 
					listItems,
	                R.layout.forum_message_list_item,
	                StaticValues.FORUM_MESSAGE_ITEM_KEYS,
	                StaticValues.FORUM_MESSAGE_ITEM_VALUES);
			listItemAdapter.setViewBinder(new MyViewBinder());
			messageListView.setAdapter(listItemAdapter);	
			messageListView.setOnItemClickListener(ForumMessageView.this);
			waitlog.dismiss();
		}
	}

	/**
	 * 显示帖子详情
	 */
	private void showDetailList(String tid) {
		Bundle bundle = new Bundle();
		bundle.putString("FORUM_TID", tid);
		Intent intent = new Intent(this,ForumDetailView.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * The header buttons are told apart by comparing the clicked view with the stored fields.
	 */
	public void onClick(View view) {
		if (view == loginButton) {
			showLoginPage();
		} else if (view == logoutButton) {
			//	注销登录
			confirmDialog.show();
		} else if (view == postButton) {
			showPostView();
		} 
	}
	private void showPostView() {
		Bundle bundle = new Bundle();
		bundle.putInt("FORUM_POST_TYPE", ForumStaticValues.TYPE_TOPIC);
		bundle.putString("FORUM_FID", fid);
		Intent intent = new Intent(this,ForumPostView.class);
		intent.putExtras(bundle);
		startActivity(intent);		
	}
	/**
	 * The position is used directly as an index into messages, which relies on listItems and
	 * messages being built in the same order.
	 */
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		if (position==-1) {
			return;
		} else {
			if (messages == null || messages.size() == 0) {
				return;
			}
			ForumMessage message = messages.get(position);
			if (message == null) {
				Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
			} else {
				showDetailList(message.getTid());
			}
		}
	}
	/**
	 * Runs on the main thread from the confirm dialog. It deletes the stored user and leaves an
	 * empty BlogLogin in defaultUser.
	 */
	private void logout() {
    	try {
    		dbManager.deleteBlogDefaultUser();
    		defaultUser = new BlogLogin();
    		logoutButton.setVisibility(View.GONE);
    		loginButton.setVisibility(View.VISIBLE);
    	} catch (Exception e) {
    	}
    }
	
	/**
	 * Runs on a worker thread. A null result or "fail" sends ERROR, which shows errorDialog2. Any
	 * other result is saved with the name and password, then SHOW switches the buttons and DISMISS
	 * with LOGINWINDOW closes the popup.
	 */
	private void login() {								
		//	连接网络失败
		if (!StaticValues.testConntect(this)) {
			Message message = new Message();
			Bundle bundle = new Bundle();
            bundle.putString("KEY", "DISMISS");
            bundle.putString("OPTION_CHOICE", "ERROR_NETWORK");
            message.setData(bundle);
            myHandler.sendMessage(message);	
		} else {
			saxManager = new SaxManager(70);
			String loginp = "";
			defaultUser = new BlogLogin();
			// The user name is trimmed and passed through formatURL before it is sent and stored;
			// the password is only trimmed.
			defaultUser.setName(StaticValues.formatURL(
					textUserName.getText().toString().trim()));
			defaultUser.setPassword(textPassword.getText().toString().trim());			
			loginp = saxManager.getBlogLogin(
					defaultUser.getName(),
					defaultUser.getPassword());
			if (loginp == null) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "DISMISS");
				bundle.putString("OPTION_CHOICE", "ERROR");
				message.setData(bundle);
				myHandler.sendMessage(message);	
			} else if (loginp.equals("fail")) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "DISMISS");
				bundle.putString("OPTION_CHOICE", "ERROR");
				message.setData(bundle);
				myHandler.sendMessage(message);	
			} else {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("KEY", "SHOW");
				message.setData(bundle);
				myHandler.sendMessage(message);
				try {
					dbManager.saveBlogDefaultUser(loginp, 
							defaultUser.getName(), 
							defaultUser.getPassword());
					} catch (Exception e) {
				}
				Message message2 = new Message();
				Bundle bundle2 = new Bundle();
				bundle2.putString("KEY", "DISMISS");
				bundle2.putString("OPTION_CHOICE", "LOGINWINDOW");
				message2.setData(bundle2);
				myHandler.sendMessage(message2);	
			}
		}
	}
	
	private void showLoginPage() {
		//PopupWindow的View，用于登陆和登陆失败显示
		LayoutInflater inflate2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new popup view is inflated on each call, so the field and button references always
		// point at the current popup.
		loginView = inflate2.inflate(R.layout.forum_login, null, true);
		
		//显示“用户名：”
		textUserName = (TextView)loginView.findViewById(R.id.forum_login_name);
		//显示“密码：”
		textPassword = (TextView)loginView.findViewById(R.id.forum_login_password);	
				
		buttonDoLogin = (Button)loginView.findViewById(R.id.forum_login_login);
		buttonCancelLogin = (Button)loginView.findViewById(R.id.forum_login_cancel);
		buttonDoLogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				loginUserName = textUserName.getText().toString();
				loginPassword = textPassword.getText().toString();
				// A blank or whitespace-only name shows errorDialog2 without going to the network;
				// an empty password is still sent.
				if(loginUserName==null || loginUserName.trim().equals("") || loginPassword==null) {
					errorDialog2.show();
				}else{
					waitlog.show();	
		        	new Thread(){
		        		public void run() {
		        			login();
		        		}
		        	}.start();
				}
			}
		});
		buttonCancelLogin.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				loginWindow.dismiss();
			}
		});
		// The last argument makes the popup focusable so its text fields take input; it is full
		// width and centred over the list.
		loginWindow = new PopupWindow(loginView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,true);
		loginWindow.showAtLocation((View) findViewById(R.id.forum_message_list), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Back closes the wait dialog and the database and finishes the activity, then still passes
	 * the key to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			waitlog.dismiss();
			dbManager.close();
			finish();	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// The refresh item's id is 0, which onOptionsItemSelected matches.
		menu.add(0,0,0,R.string.menu_refresh).setIcon(R.drawable.refresh);		
	    return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case 0:
				// Resetting start to 0 and loading with whichlist 0 fetches the first page again,
				// and the list is rebuilt from what gets saved.
				start = 0;
				waitlog.show();
				new Thread(){
					public void run() {
						loadMessageDataFromURL(0);
					}
				}.start();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private class MyHandler extends Handler{
		public MyHandler(){
		}
		public MyHandler(Looper L){
			super(L);
		}
		/**
		 * Each branch tests one condition, and KEY can hold only one value, so a message runs at
		 * most one KEY branch. OPTION_CHOICE refines DISMISS.
		 */
		public void handleMessage(Message msg) {
//			更新新版本提示
			super.handleMessage(msg);
	    	// A what of 100 stops the application timer if it is running, then shows the update
	    	// dialog with the text saved in preferences or a built-in default.
	    	if(msg.what==100){
	    		if(app.getIsStart()){
	    			app.stopTimer();				
				}
	    		String updateMsg=set_prefs.getString("updateMsg", "\u662f\u5426\u4e0b\u8f7d\u66f4\u65b0");
	    		createUpdateDialog(updateMsg);		    		
	    	}
	    	//下载到的临时目录
	    	if(msg.getData().getString("KEY")!=null && msg.getData().getString("KEY").equals("SDCARD")){
	    		if(waitlog3.isShowing()){
	    			waitlog3.dismiss();	
	    		}	    		
	    		String sdCardPath=msg.getData().getString("SDCARDPATH");
	    		// The package at the received path is installed only when downFlag is set.
	    		if(downFlag){
	    			//从sdcard安装
	    			installAPK(sdCardPath);	    			
	    		}	    			    		
	    	}
	    	if(msg.getData().getString("KEY")!=null && msg.getData().getString("KEY").equals("OK")){
	    		waitlog3.dismiss();
	    		Toast.makeText(ForumMessageView.this, getString(R.string.sdcard), Toast.LENGTH_LONG).show();	    		
	    	}
			
			if (msg.getData().getString("KEY")!=null 
					&& msg.getData().getString("KEY").equals(
							"FORUM_LOAD_MESSAGE")) {
				showMessageList();
			}
			if (msg.getData().getString("KEY")!=null 
					&& msg.getData().getString("KEY").equals(
							"UPDATE")) {
				// Follows an append or an empty page; it redraws the rows and makes the footer
				// button usable again.
				listItemAdapter.notifyDataSetChanged();
				loadingButton.setText(R.string.text_more_20);
				isLoading = false;
			}
			if (msg.getData().getString("KEY")!=null 
					&& msg.getData().getString("KEY").equals(
							"DISMISS")) {
				waitlog.dismiss();
				// The wait dialog is closed first, then OPTION_CHOICE picks the follow-up: the
				// login error, the network error or closing the login popup.
				if (msg.getData().getString("OPTION_CHOICE")!= null 
						&& "ERROR".equals(
								msg.getData().getString("OPTION_CHOICE"))) {
					errorDialog2.show();
				}
				if (msg.getData().getString("OPTION_CHOICE")!= null 
						&& "ERROR_NETWORK".equals(
								msg.getData().getString("OPTION_CHOICE"))) {
					errorDialog3.show();
					// a load-more that found no network can be tapped again
					loadingButton.setText(R.string.text_more_20);
					isLoading = false;
				}
				if (msg.getData().getString("OPTION_CHOICE")!= null 
						&& "LOGINWINDOW".equals(
								msg.getData().getString("OPTION_CHOICE"))) {
					loginWindow.dismiss();
				}
			}
			if (msg.getData().getString("KEY")!=null 
					&& msg.getData().getString("KEY").equals(
							"SHOW")) {
				// Sent after a successful login, so the logout button replaces the login button.
				loginButton.setVisibility(View.GONE);
				logoutButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Marks a load as running from inside the worker thread, then fetches the next page with
	 * whichlist 1 so it is appended.
	 */
	private class LoadMoreNews extends Thread{
		public void run() {
			isLoading = true;
			loadMessageDataFromURL(1);
		}
	}
}
