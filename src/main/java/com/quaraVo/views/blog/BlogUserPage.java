/*
 * Shows one blog user's profile, resolving which user from the "contentId" extra and loading the
 * stored copy from DBManager. Work that needs the network runs through MyHandler, dispatched on
 * the "optionKey" string in each message bundle. "refresh" fetches the profile again and redraws
 * it, "focus" toggles following and then posts a refresh, and "image" puts the avatar on screen.
 * showUser starts run on a worker thread to load the avatar, which reports back with an "image"
 * message. A wait dialog is shown before each delayed message and dismissed by showUser or the
 * handler's error paths.
 */
package com.quaraVo.views.blog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.items.BlogLogin;
import com.quaraVo.items.BlogUser;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;

public class BlogUserPage extends Activity implements Runnable{
	private DBManager dbManager;
	private SaxManager saxManager;
	private Dialog errorDialog;
	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * it binds to the main looper. handleMessage therefore runs on the UI thread, even for the
	 * message posted from run's worker thread.
	 */
	private MyHandler myHandler = new MyHandler();
	
	private Button buttonReturn;
	private Button buttonRefresh;
	private ImageView userPic;
	private TextView userName;
	private ImageView userSex;
	private TextView userFrom;
	private TextView userInfo;
	private Button userFollow;
	private Button userFocus;
	private Button userMsg;
	private Button userFocusOn;
	
	private Bitmap avatar;
	private String uId;
	private String myId;
	private String myName;
	private String password;
	private BlogUser user;
	private String result;
	/**
	 * Set by the "refresh" branch so the next avatar load skips the stored image and downloads it
	 * again; run clears it.
	 */
	private boolean refresh = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userpage);
		try {
			errorDialog = new AlertDialog.Builder(BlogUserPage.this).
				setTitle(R.string.dialog_wait_title_wait).
				setMessage(R.string.dialog_wait_message_wait).
				create();
			errorDialog.show();
			dbManager = new DBManager(this);
			uId = getIntent().getStringExtra("contentId");
			// "defaultUser" means the logged-in account itself, so myId equals uId here and
			// showUser hides the follow toggle.
			if(uId.equals("defaultUser")){
				uId = dbManager.getBlogDefaultUser().getId();
				myId = uId;
			} else {
				// a profile shown from the local copy hides the button on one's own page too
				myId = dbManager.getBlogDefaultUser().getId();
			}
			initPage();
			user = dbManager.getBlogBlogUser(uId);
			// With no stored copy, fetching is not done here but handed to the handler as a
			// "refresh" message one second later; the wait dialog stays up until then.
			if(user == null){
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "refresh");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			}else{
				showUser();
			}
		}
		catch (Exception e) {
			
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
	protected void onDestroy(){
		onDestory();
	}
	public void onDestory(){
		super.onDestroy();
		dbManager.close();
		finish();
	}
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Back dismisses the wait dialog and closes the database before finishing; the key event
		// is still passed on to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(errorDialog != null){
				errorDialog.dismiss();
			}
			dbManager.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void initPage(){
		userPic = (ImageView)findViewById(R.id.user_pic);
		userName = (TextView)findViewById(R.id.user_name);
		userSex = (ImageView)findViewById(R.id.user_sex);
		userFrom = (TextView)findViewById(R.id.user_from);
		userInfo = (TextView)findViewById(R.id.user_info);
		userFollow = (Button)findViewById(R.id.user_follow);
		userFocus = (Button)findViewById(R.id.user_focus);
		userMsg = (Button)findViewById(R.id.user_msg);
		userFocusOn = (Button)findViewById(R.id.user_focus_on);
		buttonReturn = (Button)findViewById(R.id.user_top_return);
		buttonRefresh = (Button)findViewById(R.id.user_top_refresh);
		// Refresh shows a new wait dialog and posts a "refresh" message after 1000 ms; the fetch
		// itself happens in the handler.
		buttonRefresh.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				errorDialog = new AlertDialog.Builder(BlogUserPage.this).
					setTitle(R.string.dialog_wait_title_wait).
					setMessage(R.string.dialog_wait_message_wait).
					create();
					errorDialog.show();
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "refresh");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			}
		});
		buttonReturn.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				doReturn();
			}
		});
		// The toggle only posts "focus"; the handler decides between adding and removing from the
		// user's current IsMyFocusOn value.
		userFocusOn.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				errorDialog = new AlertDialog.Builder(BlogUserPage.this).
				setTitle(R.string.dialog_wait_title_wait).
				setMessage(R.string.dialog_wait_message_wait).
				create();
				errorDialog.show();
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "focus");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);

			}
		});
	}
	private void doReturn(){
		dbManager.close();
		finish();
	}
	
	/**
	 * With no user loaded, nothing is drawn; only the wait dialog is closed.
	 */
	private void showUser(){
		if(user == null){
			if(errorDialog != null){
				errorDialog.dismiss();
			}
		}
		else{
			userName.setText(user.getNickName());
			// Only this exact sex value gets the man icon; any other value, including an empty
			// one, shows the woman icon.
			if(user.getSex().equals("男")){
				userSex.setImageResource(R.drawable.man);
			}
			else{
				userSex.setImageResource(R.drawable.woman);
			}
			userFrom.setText(user.getHomeCity());
			userInfo.setText(user.getUserInfo());
			
			userFollow.setText(getString(R.string.button_text_follow) + user.getFollowerNum());
			userFocus.setText(getString(R.string.button_text_focus) +user.getFocusonNum());
			userMsg.setText(getString(R.string.button_text_msg) + user.getMsgNum());
			
			userFollow.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					showUserListPage("userFollow");
				}
			});
			userFocus.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					showUserListPage("userFocus");
				}
			});
			userMsg.setOnClickListener(new Button.OnClickListener(){
				public void onClick(View v) {
					showHomePage();
				}
			});
			// On one's own profile the toggle is hidden; otherwise its label reads "cancel" when
			// IsMyFocusOn ends with "1".
			if(user.getId().equals(myId)){
				userFocusOn.setVisibility(View.INVISIBLE);
			}
			else if(user.getIsMyFocusOn().endsWith("1")){
				userFocusOn.setText(R.string.button_text_cancle_focus_on);
			}
			else{
				userFocusOn.setText(R.string.button_text_focus_on);
			}
			if(errorDialog != null){
				errorDialog.dismiss();
			}
			// Each call starts a fresh avatar thread, so every refresh also reloads the picture.
			new Thread(this).start();
		}
	}
	
	/**
	 * Any type other than "userFollow" opens the focus list; both pass this user's id as
	 * "contentId".
	 */
	private void showUserListPage(String type){
		if(type.equals("userFollow")){
			Intent intent = new Intent(BlogUserPage.this,BlogUserListPage.class);
			intent.putExtra("userListType", "userFollow");
			intent.putExtra("contentId", user.getId());
			startActivity(intent);
		}
		else{
			Intent intent = new Intent(BlogUserPage.this,BlogUserListPage.class);
			intent.putExtra("userListType", "userFocus");
			intent.putExtra("contentId", user.getId());
			startActivity(intent);
		}
	}
	private void showHomePage(){
		Intent intent = new Intent(BlogUserPage.this,BlogHomePage.class);
		intent.putExtra("contentId", user.getId());
		startActivity(intent);
	}
	
	public void run() {
		try{
			// The stored image is used unless it is missing or the refresh flag is set. Downloaded
			// bytes are saved under the image name before decoding. If the download returns null,
			// the thread ends without posting any message.
			byte[] image = dbManager.getBlogImage(user.getImageName());
			if(image == null || refresh){
				refresh = false;
				image = BlogStaticValues.getImage(user.getImageName());
				if(image == null){
					return;
				}
				dbManager.saveBlogImage(user.getImageName(), image,0);
			}
			// Decoding happens on the worker thread; the bitmap reaches the UI through the avatar
			// field and the "image" message.
			avatar = BitmapFactory.decodeStream(new ByteArrayInputStream(image));
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("optionKey", "image");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}catch(Exception e){
			
		}
		
	}
	class MyHandler extends Handler{
		public MyHandler(){
			
		}
		public MyHandler(Looper looper){
			super(looper);
		}
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				// Login details are read from the database the first time a message arrives. myId
				// is normally already set in onCreate, but password starts null, so this block
				// also runs on that first message.
				if(myId == null || password == null){
					BlogLogin login = dbManager.getBlogDefaultUser();
					myName = login.getName();
					myId = login.getId();
					password = login.getPassword();
				}
				if(msg.getData().getString("optionKey")!=null &&
						msg.getData().getString("optionKey").equals("refresh")){
					// The profile is fetched again and replaces the local copy; a null fetch
					// result leaves the page as it was.
					refresh = true;
					saxManager = new SaxManager(77);
					BlogUser fetched = saxManager.getBlogUserInfo(uId, myId);
					if (fetched != null) {
						user = fetched;
					}
					dbManager.saveBlogUser(fetched, 0);
					showUser();
				}
				else if(msg.getData().getString("optionKey")!=null &&
						msg.getData().getString("optionKey").equals("focus")){
					// "1" means the user is already followed, so this removes the follow; any
					// other value adds one. The same stored login name and password are sent
					// either way.
					if (user.getIsMyFocusOn().equals("1")) {
						saxManager = new SaxManager(713);
						result = saxManager.deleteBlogFocusOn(myName, password, uId);
					} else {
						saxManager = new SaxManager(712);
						result = saxManager.addBlogFocusOn(myName, password, uId);
					}
					// A null or "fail" result replaces the wait dialog with an error dialog. Any
					// other result posts an immediate "refresh", whose showUser call updates the
					// counts and label and closes the wait dialog.
					if (result == null || result.equals("fail")) {
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
						errorDialog = new AlertDialog.Builder(BlogUserPage.this).
						setTitle(R.string.dialog_error_tilte_post).
						setMessage(R.string.dialog_error_message_operation).
						setPositiveButton(R.string.button_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create();
						errorDialog.show();
					} else {
						Message m = new Message();
						Bundle b = new Bundle();
						b.putString("optionKey", "refresh");
						m.setData(b);
						myHandler.sendMessage(m);
					}
				}
				else if(msg.getData().getString("optionKey")!=null && 
						msg.getData().getString("optionKey").equals("image")){
					userPic.setImageBitmap(avatar);
				}
			}
			catch(Exception e){
				// Any exception while handling a message closes the wait dialog so the page is not
				// left blocked behind it.
				if (errorDialog != null)
					errorDialog.dismiss();
			}
			
		}
	}
}
