/*
 * Signs the user in to the blog service and, on success, preloads their index page before
 * switching to it. Pressing login checks that both fields are non-blank after trimming, shows a
 * wait dialog and queues a delayed "login" message to MyHandler on the main thread. The handler
 * sends the name and password through SaxManager, shows an error dialog for a null or "fail"
 * result, and otherwise stores the returned id as the default user and calls loadMyPage.
 * loadMyPage fetches and saves the first 20 index articles, opens BlogMyPage and closes this page.
 */
package com.quaraVo.views.blog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BlogLoginPage extends Activity implements View.OnClickListener {
	private TextView name;
	private TextView password;
	private Button login;
	private Button register;
	
	private DBManager dbManager;
	/**
	 * The current dialog: validation error, wait dialog or login error; each login result
	 * dismisses the wait dialog through this field before showing the next.
	 */
	private Dialog errorDialog;
	private SaxManager saxManager;
	/**
	 * Id returned by the login call, set in MyHandler and read by loadMyPage for the index
	 * request.
	 */
	private String userId;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        try{
        dbManager=new DBManager(this);
        name=(TextView)findViewById(R.id.login_name);
        password=(TextView)findViewById(R.id.login_password);
        login=(Button)findViewById(R.id.login_login);
        login.setOnClickListener(this);
        register=(Button)findViewById(R.id.login_register);
        // If setup throws early, dbManager may stay null, which onDestroy checks for.
        register.setOnClickListener(this);
        }catch(Exception e){return ;}
    }
	
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void onDestory(){
		super.onDestroy();
		dbManager.close();
		finish();
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(dbManager!=null){
			dbManager.close();
		}
	}
	/**
	 * Back dismisses the current dialog and closes the database before finishing; the key event
	 * still goes to the superclass.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(errorDialog!=null){
				errorDialog.dismiss();
			}
			dbManager.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void onClick(View v) {
		// The register button only shows a long toast; the only other listener target, login,
		// takes the else branch.
		if (v==register){
			Toast.makeText(this, "请到www.portal.example进行注册", Toast.LENGTH_LONG).show();
		}else{
			// Both fields must contain something other than spaces; for example a name of three
			// spaces shows the empty-input error and sends nothing.
			if(name.getText().toString().trim()==null||
					name.getText().toString().trim().equals("")||
				   password.getText().toString().trim()==null||
				   password.getText().toString().trim().equals("")){
				errorDialog=new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_error_tilte_longin)
				.setMessage(R.string.dialog_error_message_login_null)
				.setNegativeButton(R.string.button_ok,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
				errorDialog.show();
				
			}else{
				errorDialog=new AlertDialog.Builder(this)
				.setTitle(R.string.dialog_wait_title_wait)
				.setMessage(R.string.dialog_wait_message_wait)
				.create();
				errorDialog.show();
				
				// A new handler per press, bound to the main looper; the login request runs about
				// a second later while the wait dialog is shown.
				MyHandler myHandler=new MyHandler();
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putString("optionKey", "login");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
		}
	}
	 }
	
	/**
	 * Fetches the first 20 articles of the user's index, saves them, then moves to BlogMyPage,
	 * closing the database and this page. On any failure it dismisses the wait dialog and shows
	 * the network error toast; the default user saved just before stays stored and the page stays
	 * open.
	 */
	private void loadMyPage(){
		try{
			saxManager=new SaxManager(73);
			List<BlogArticle> articles=saxManager.getBlogIndex(userId, 0, 20);
			dbManager.saveBlogIndex(articles, 0);
			Intent intent=new Intent(BlogLoginPage.this,BlogMyPage.class);
			startActivity(intent);
	        dbManager.close();
	        errorDialog.dismiss();
	        finish();
		}catch(Exception e){
			errorDialog.dismiss();
			Toast.makeText(this, R.string.dialog_error_message_login_net, Toast.LENGTH_SHORT).show();
		}
		
	}
	
	class MyHandler extends Handler{
		public MyHandler(){
		}
		public MyHandler(Looper L){
			super(L);
		}
		
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			try{
			if(msg.getData().getString("optionKey")!=null&&msg.getData().getString("optionKey").equals("login")){
							BlogLogin user=new BlogLogin();
							
							// The name passes through BlogStaticValues.formatURL and that value is
							// both sent and stored; the password is sent and stored untrimmed, as
							// typed.
							user.setName(BlogStaticValues.formatURL(name.getText().toString()));
							user.setPassword(password.getText().toString());
							saxManager=new SaxManager(70);
							userId=saxManager.getBlogLogin(user.getName(), user.getPassword());
							
							// A null id is reported with the network error message, the string
							// "fail" with the bad-login message, and any other value is taken as
							// the user id.
							if(userId==null){
								errorDialog.dismiss();
								errorDialog=new AlertDialog.Builder(BlogLoginPage.this)
								.setTitle(R.string.dialog_error_tilte_longin)
								.setMessage(R.string.dialog_error_message_login_net)
								.setPositiveButton(R.string.button_ok,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.create();
								errorDialog.show();
							}else if(userId.equals("fail")){
								errorDialog.dismiss();
								errorDialog=new AlertDialog.Builder(BlogLoginPage.this)
								.setTitle(R.string.dialog_error_tilte_longin)
								.setMessage(R.string.dialog_error_message_login_fail)
								.setNegativeButton(R.string.button_ok,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.create();
								errorDialog.show();
							}else{
								dbManager.saveBlogDefaultUser(userId, user.getName(), user.getPassword());
								loadMyPage();
							}
			}
		}catch(Exception e){
			errorDialog.dismiss();
			Toast.makeText(BlogLoginPage.this, R.string.dialog_error_message_login_net, Toast.LENGTH_SHORT).show();
		}
		}
	}
	
}
