/*
 * Collects a user name and password, exchanges them through WyWeibo's xAuth call for an access
 * token, and stores the token and secret in the default preferences. When opened from the content
 * page, it then shares the passed text and picture; otherwise it only confirms the binding. Like
 * Welcome, it registers its own handler with the application object. That handler relies on the
 * update prompt, download dialog and install helpers that this class uses without declaring, which
 * come from BaseActivity.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.share.sina.AccessToken;
import com.quaraVo.share.sina.WeiboException;
import com.quaraVo.share.wy.WyWeibo;
import com.quaraVo.utils.StaticValues;

/**
 * 在界面键入用户名和密码来登陆
 */
public class WyLoginActivity extends BaseActivity {
	/**
	 * Compared against the wy.login.from extra; only the content-page value triggers a share after
	 * login.
	 */
	public static final String INTENT_FROM_SETTING_PAGE = "settingpage";
	public static final String INTENT_FROM_CONTENT_PAGE = "contentpage";
	
	private EditText userNameTx;
	private EditText pwdTx;
	private Button subBtn;
	private Button cancelBtn;
	private String content;
	private String from;
	private String pic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wy_login);
		myHandler = new MyHandler();
		set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app = (MyApplication)getApplicationContext();
		app.setHandler(myHandler);		
		// The extras are read once. content and pic matter only for sharing, and a null from
		// counts as not coming from the content page.
		content = getIntent().getStringExtra("intent.share.content");
		from = getIntent().getStringExtra("wy.login.from");
		pic = getIntent().getStringExtra("intent.share.pic");
		subBtn = (Button)findViewById(R.id.wy_sub_button);
		subBtn.setOnClickListener(clickListener);
		cancelBtn = (Button)findViewById(R.id.wy_cancel_button);
		cancelBtn.setOnClickListener(clickListener);
		userNameTx = (EditText)findViewById(R.id.wy_username);
		pwdTx = (EditText)findViewById(R.id.wy_password);	
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == subBtn) {
				String userName = userNameTx.getText().toString();
				String pwd = pwdTx.getText().toString();
				// Both fields must be non-blank before any token request is made.
				if(!StaticValues.isStrBlank(userName) && !StaticValues.isStrBlank(pwd)) {
					try {
						AccessToken accessToken = WyWeibo.getInstance().getXauthAccessToken(WyLoginActivity.this, 
								WyWeibo.getAppKey(), WyWeibo.getAppSecret(), userName, pwd);
						// A blank token counts as failure and falls through to the "验证失败" toast,
						// the same as a WeiboException.
						if(!StaticValues.isStrBlank(accessToken.getToken())) {
							// The token and secret are joined with a comma into one value, so
							// readers of wy.access.token must split on the comma.
							set_prefs.edit().putString("wy.access.token", 
									accessToken.getToken() + "," + accessToken.getSecret()).commit();
							if(INTENT_FROM_CONTENT_PAGE.equals(from)) {
								WyWeibo.getInstance().share2weibo(WyLoginActivity.this, accessToken.getToken(), 
										accessToken.getSecret(), content, pic);
							} else {
								Toast.makeText(WyLoginActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
							}
							// The return skips the failure toast after a successful login.
							finish();
							return;
						}
					} catch (WeiboException e) {
						e.printStackTrace();
					}					
					Toast.makeText(WyLoginActivity.this, "验证失败", Toast.LENGTH_SHORT).show();					
				} else {
					Toast.makeText(WyLoginActivity.this, "用户名或密码不能为空", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other clicked view, which here is the cancel button, closes the screen
				// without saving anything.
				finish();
			}
		}
	};		
	
	class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);           
            // A what value of 100 reopens the update prompt using the text Welcome saved under
            // updateMsg. It stops the application timer first if the timer is running.
            if(msg.what==100) {			            
	            //停止计时器
	            if(app.getIsStart()){
	                app.stopTimer();
	            }	    			
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);		
            }
           
            if(msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("SDCARD")) {
                if(waitlog3.isShowing()) {
                    waitlog3.dismiss();
                }
                String sd = msg.getData().getString("SDCARDPATH");
                // Installs only when downFlag is set; otherwise the downloaded file is left in
                // place after the dialog closes.
                if(downFlag) {
                    installAPK(sd);
                }
            }
            // An OK key closes the progress dialog and shows the same storage message Welcome uses
            // when external storage is not mounted.
            if(msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("OK")) {
    			waitlog3.dismiss();
    			Toast.makeText(WyLoginActivity.this, getString(R.string.sdcard), Toast.LENGTH_LONG).show();
    		}
        }
    }
}
