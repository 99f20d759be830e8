/*
 * Shows the splash layout and decides where to go next. When a connection exists, a background
 * thread fetches the latest version info and either prompts for an update or, as in the offline
 * case, opens the news list after 500 ms. Accepting the prompt downloads the package to external
 * storage on a worker thread, and its completion message reaches MyHandler, which launches the
 * installer. The handler is created on the UI thread and given to the application object, and
 * every background result returns through it, so all dialog and navigation work runs on the UI
 * thread.
 */
package com.quaraVo.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.utils.StaticValues;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 加载界面
 * 在这里检查新版本
 */
public class Welcome extends Activity {
	/**
	 * Created in onCreate on the UI thread, so runnables and messages posted from the check and
	 * download threads run on that thread.
	 */
	private MyHandler myHandler;
	/**
	 * Built once by createDownLoadDialog before any download can start. It is shown in downLoad
	 * and dismissed either by MyHandler on success or by the failure runnable in DownLoadAPK.
	 */
	private ProgressDialog waitlog3;
	
	private SharedPreferences set_prefs;
	private MyApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.welcome);  
		myHandler = new MyHandler();
		set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		//注册handler
		app = (MyApplication)getApplicationContext();
		app.setHandler(myHandler);
		//创建下载更新对话框
		createDownLoadDialog();
		//判断程序是否有联网，如果有才跑检测更新程序
		if(StaticValues.testConntect(this)) {
            //启动线程检测是否有新版本，如果有就显示对话框询问是否更新
	      	try {		        
	      		new Thread(){  
	    			public void run() {
	    				// Runs off the UI thread, and a null result sends the user straight to the
	    				// list. Element 0 is the version passed to isUpdateVersion. Only an array
	    				// of exactly two elements supplies a custom prompt in element 1, so {"5",
	    				// "Bug fixes"} shows "Bug fixes" while {"5"} keeps the default text.
	    				final String[] updateCode = StaticValues.getUpdateVersionCode();
	    				if(updateCode!=null) {
	    					String m = "是否下载更新";
	    					if(updateCode.length==2)
	    						m = updateCode[1];
	    					final String msg = m;
	    					if(StaticValues.isUpdateVersion(updateCode[0], Welcome.this)){
	    						// Dialogs must be built on the UI thread, so the prompt is posted
	    						// through the handler instead of being created here.
	    						myHandler.post(new Runnable(){
		    						@Override
		    						public void run() {
		    							createUpdateDialog(msg);
		    						}	    						
		    					});	    					
	    					} else {
	    						// The 500 ms delay keeps the splash visible briefly before the
	    						// list replaces it, and the other two fallback branches use the
	    						// same delay.
	    						myHandler.postDelayed(new Runnable() {											
	    		                    @Override
	    		                    public void run() {
	    		                    	showNewsListView();
	    		                    }
	    		                }, 500);
	    					}
	    				} else {
	    					myHandler.postDelayed(new Runnable() {											
	    	                    @Override
	    	                    public void run() {
	    	                    	showNewsListView();
	    	                    }
	    	                }, 500);
	    				} 
	    			}
	    		}.start();
	      	} catch (Exception e) {
	      		e.printStackTrace();
	      	}
		} else {		        
			myHandler.postDelayed(new Runnable() {											
                @Override
                public void run() {
                	showNewsListView();
                }
            }, 500);
		}		
	}
	
	private void createUpdateDialog(final String msg) {
	    // Saved in the default preferences under updateMsg, which WyLoginActivity's handler reads
	    // back when it rebuilds this prompt.
	    set_prefs.edit().putString("updateMsg", msg).commit();
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_update_tilte);
        builder.setMessage("检测到新版本。"+msg);
        builder.setPositiveButton(R.string.button_ok, 
        		new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				dialog.dismiss();
				//判断是否自动下载更新
				if(set_prefs.getBoolean("autoUpdate", true)) {
					downLoad();
				} else {
					showNewsListView();
				}
			}
		}); 
        builder.setNegativeButton(R.string.button_cancel, 
        		new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int which) {
				// Cancelling, like the back key below, restarts the application timer before
				// leaving for the list.
				app.startTimer();
				dialog.dismiss();
				showNewsListView();
			}			
		});
        LinearLayout linearLayout = new LinearLayout(this);  
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);  
        CheckBox cb = new CheckBox(this);
        cb.setSelected(false);
        // Reset before the listener is attached, so each prompt starts with downloading enabled
        // regardless of an earlier tick.
        set_prefs.edit().putBoolean("autoUpdate", true).commit();
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean value) {
				// Inverted because a checked box means "don't ask again", so checking it makes
				// autoUpdate false.
				set_prefs.edit().putBoolean("autoUpdate", !value).commit();
			}
		});
        linearLayout.addView(cb);  
        TextView tx = new TextView(this);
        tx.setText(R.string.dialog_update_no_more);
        linearLayout.addView(tx);        
        final AlertDialog dialog = builder.create();
        // The custom view holds the checkbox and its label, with 10 px of spacing on the left and
        // bottom.
        dialog.setView(linearLayout,10,0,0,10);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {				
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				// Back behaves like Cancel. Returning true for every key also blocks the default
				// cancel handling, and with setCanceledOnTouchOutside(false) the dialog can only
				// be left through its buttons or back.
				if(arg1 == KeyEvent.KEYCODE_BACK) {
					app.startTimer();
					dialog.dismiss();
					showNewsListView();
				}
				return true;
			}
		});
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
	}
	
	/**
	 * 下载新版本安装包到sd卡
	 */
	@SuppressWarnings("deprecation")
    private void downLoad() {
		try {
			// Only mounted external storage can receive the file; otherwise a toast explains the
			// problem and the user continues to the list.
			String state = Environment.getExternalStorageState();  
			if (state.equals(Environment.MEDIA_MOUNTED)) {
			    // The target is the external storage root, a separator, then QuaraVo.apk.
			    // FileOutputStream truncates, so each download replaces the previous file.
			    String dirString = new StringBuilder(
			            Environment.getExternalStorageDirectory().getAbsolutePath())
			            .append(File.separator)
			            .append("QuaraVo.apk").toString();
			    // Shown before the thread starts, so the dialog stays visible for the whole
			    // transfer.
			    if(waitlog3 != null) {
                    waitlog3.show();
                }
			    //开启一个线程在后台下载
		        new DownLoadAPK(dirString).start();
			} else {
				//如果失败
			    Toast.makeText(this, getString(R.string.sdcard), Toast.LENGTH_LONG).show(); 
			    showNewsListView();			    
			}
		} catch(Exception e) {

		}
	}
	
	/**
	 * Builds, but does not show, the progress dialog. Back dismisses it without stopping
	 * DownLoadAPK, and consuming every key keeps other keys from affecting it.
	 */
	private void createDownLoadDialog() {
        waitlog3 = new ProgressDialog(this);
        waitlog3.setTitle(getString(R.string.update_title));
        waitlog3.setMessage(getString(R.string.update_newversion));
        waitlog3.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                if(arg1==KeyEvent.KEYCODE_BACK) {
                    waitlog3.dismiss();
                }
                return true;
            }
        });
    }
	
	/**
	 * Analytics session calls are paired here and in onPause.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }
	
	/**
	 * 显示列表页面
	 */
	private void showNewsListView() {
	    // Opens the news list on channel 1_0 and tells it the caller was the welcome screen.
	    // finish() removes this screen so back does not return to it.
	    Intent intent=new Intent(Welcome.this, WebNewsListView.class);
        intent.putExtra("previous", "welcome");
        intent.putExtra("WEB_CHANNEL_ID", "1_0");
        startActivity(intent);
        finish();
	}
	
	/**
	 * 安装APK
	 * @param filename
	 */
	private void installAPK(String filename) {
	    // ACTION_VIEW with the package-archive MIME type and a file Uri hands the downloaded file
	    // to the system installer, and this activity then finishes.
	    File file = new File(filename);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
        finish();
	}
	
	/**
	 * 新线程去下载最新客户端
	 *
	 */
	class DownLoadAPK extends Thread {
	    /**
	     * The path chosen in downLoad; it is written here and passed back in the completion
	     * message.
	     */
	    private String sdFileString;
	    public DownLoadAPK(String sdFileString) {
	        this.sdFileString = sdFileString;
	    }
		@Override
		public void run() {
		    BufferedOutputStream bos = null;
		    BufferedInputStream bis = null;
		    try {
			    File apkFile = new File(this.sdFileString);		    
	            FileOutputStream fos = new FileOutputStream(apkFile);
	            bos = new BufferedOutputStream(fos);
	            
	            URL url = new URL(StaticValues.getDownloadUrl());
	            URLConnection con = url.openConnection();
	            InputStream inputStream = con.getInputStream();
	            bis = new BufferedInputStream(inputStream);
	            
	            // Copies in 1024-byte chunks until read returns -1. Only the count actually read
	            // is written, so a short final read such as 300 bytes adds no stale buffer
	            // contents.
	            byte[] buf = new byte[1024];
	            
	            int data = 0;
	            while(true) {
	                data = bis.read(buf, 0, buf.length);
	                if(data == -1) 
                        break;
	                bos.write(buf, 0, data);	                
	            }
	            // The streams are flushed and closed before success is reported, so the installer
	            // sees the complete file.
	            bos.flush();
	            bis.close();
	            bos.close();
	            
	            // Success is reported as a Bundle with KEY=SDCARD and SDCARDPATH. MyHandler then
	            // dismisses the progress dialog and starts the install on the UI thread.
	            Message msgMessage = new Message();
	            Bundle bundle = new Bundle();
	            bundle.putString("KEY", "SDCARD");
	            bundle.putString("SDCARDPATH", this.sdFileString);
	            msgMessage.setData(bundle);
	            myHandler.sendMessage(msgMessage);
        	} catch(Exception e) {
        	    // Any failure, from opening the file to reading from the network, closes whichever
        	    // buffered streams were opened. It then posts a runnable that drops the progress
        	    // dialog and falls back to the news list.
        	    try {
        	        if(bis != null) bis.close();
        	    } catch(Exception ex) {
        	    }
        	    try {
        	        if(bos != null) bos.close();
        	    } catch(Exception ex) {
        	    }
        	    myHandler.post(new Runnable() {
        	        @Override
        	        public void run() {
        	            if(waitlog3 != null) {
        	                waitlog3.dismiss();
        	            }
        	            showNewsListView();
        	        }
        	    });
		        
		    }        
		}
	}
	
	/**
	 * Dispatches on the KEY string in the message data: LOAD_WEB_NEWS opens the list and SDCARD
	 * installs the file at SDCARDPATH. Messages with any other key, or none, are ignored.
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
            if("LOAD_WEB_NEWS".equals(msg.getData().getString("KEY"))) {
                showNewsListView();
            }
           
            // The null check comes first because messages may carry no KEY at all.
            if(msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("SDCARD")) {
                if(waitlog3 != null) {
                    waitlog3.dismiss();
                }
                String sd = msg.getData().getString("SDCARDPATH");
                installAPK(sd);
            }
        }
    }
}
