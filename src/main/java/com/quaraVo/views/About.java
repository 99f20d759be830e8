/*
 * Shows the about screen and registers its handler with the application object, so background
 * update and download messages reach this screen while it is open. The handler is created in
 * onCreate on the main thread, so its messages run there. Message 100 stops the application's
 * timer if it is running and offers an update, using the text stored under "updateMsg". An
 * "SDCARD" key hides the progress dialog and installs the file at the given path when downFlag is
 * set. An "OK" key hides the dialog and shows a storage notice.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.umeng.analytics.MobclickAgent;

public class About extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutinfo);
		myHandler = new MyHandler();
		set_prefs= PreferenceManager.getDefaultSharedPreferences(this);
		app = (MyApplication) getApplicationContext();
		app.setHandler(myHandler); 
	
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the key is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume and pause to Umeng analytics, paired with the call in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
	  
	
	
	
	  /**
     * 接收后台消息的HANDLER
     * 
     * */
    class  MyHandler extends Handler{
    	public MyHandler(){	
    	}  	
    	public MyHandler(Looper L){
    		super(L);
    	}	
    	@Override
    	public void handleMessage(Message msg) { 
    		
    		super.handleMessage(msg);   		
    		// The checks are not exclusive, so a single message can trigger more than one branch.
    		if(msg.what==100)
    		{
    			if(app.getIsStart())
    			{
    				app.stopTimer();
    			}
    			
    			String m= set_prefs.getString("updateMsg", "是否下载更新");
    			createUpdateDialog(m);
    		}	
    		if(msg.getData().getString("KEY")!=null&&msg.getData().getString("KEY").equals("SDCARD"))
    		{
    			if(waitlog3.isShowing()){
    				waitlog3.dismiss();
    			}
    			String sd = msg.getData().getString("SDCARDPATH");
    			if(downFlag)
    			{
    				installAPK(sd);	
    			}
    			
    		}
    		if(msg.getData().getString("KEY")!=null && msg.getData().getString("KEY").equals("OK")){
    			 waitlog3.dismiss(); 
    			 Toast.makeText(About.this, getString(R.string.sdcard), Toast.LENGTH_LONG).show();
    		 }  		
    	}		
    }
}
