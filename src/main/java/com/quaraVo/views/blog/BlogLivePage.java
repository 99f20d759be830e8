/*
 * Shows live blog posts cached in a local database, refreshing them from the network when the
 * stored update stamp is absent or over three seconds old, and lets the user page in more posts or
 * open one. Loads are queued as delayed messages to MyHandler, whose "optionKey" of refresh, more
 * or image picks the work. showArticles rebuilds listItems from the database with a trailing
 * "more" row and starts run() on a background thread that fills in pictures row by row. The shared
 * threadFlag is cleared before reloads and page switches so that loop stops, and set again before
 * each new thread.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.items.BlogLive;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.MyViewBinder;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BlogLivePage extends Activity implements
		AdapterView.OnItemClickListener,Runnable{
	private DBManager dbManager;
	private SimpleAdapter listItemAdapter;
	/**
	 * Holds whichever dialog is current (wait or logout confirm); handlers and navigation dismiss
	 * it through this field.
	 */
	private Dialog errorDialog;
	private SaxManager saxManager;
	/**
	 * Posts backing the list; after showArticles or a "more" load it ends with a placeholder whose
	 * body is the "more" label, and entry i matches row i of listItems.
	 */
	private List<BlogLive> lives;
	private BlogLive live;
	/**
	 * Offset for the next "more" request: the count of real posts, which is lives.size()-1 because
	 * of the trailing placeholder. With 20 cached posts the list holds 21 entries and the next
	 * request asks for posts from offset 20.
	 */
	private int morePosition=0;
	private String myId;
	
	private Button buttonIndex;
	private Button buttonLive;
	private Button buttonPost;
	private Button buttonSearch;
	private Button buttonLogout;
	private Button buttonRefresh;
	private Button buttonMe;
	private ArrayList<HashMap<String, Object>> listItems;
	private ListView liveListView;
	/**
	 * Time of the last refresh as read from the database, compared with Date().getTime() and so
	 * treated as milliseconds; 0 is handled as no refresh yet.
	 */
	private long lastUpdate;
	/**
	 * Loop condition for the picture loader in run(); clearing it makes a running loader stop
	 * before its next row.
	 */
	private boolean threadFlag;
	
	/**
	 * Looks up the top bar and the list view and wires each button; index, post and search stop
	 * the picture loader before leaving, while the me button opens the user page without stopping
	 * it.
	 */
	private void initButtons() {
		buttonIndex = (Button) findViewById(R.id.live_top_index);
		buttonLive=(Button)findViewById(R.id.live_top_live);
		buttonPost=(Button)findViewById(R.id.live_top_add);
		buttonSearch=(Button)findViewById(R.id.live_top_search);
		buttonLogout=(Button)findViewById(R.id.live_top_logout);
		buttonRefresh=(Button)findViewById(R.id.live_top_refresh);
		buttonMe=(Button)findViewById(R.id.live_top_me);
		liveListView=(ListView)findViewById(R.id.live_article_list);
		
		buttonIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				threadFlag=false;
				showIndexPage();
			}
		});
		// The handler is empty, so pressing this button on this page does nothing.
		buttonLive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		buttonPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				threadFlag=false;
				showPostPage();
			}
		});
		buttonSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				threadFlag=false;
				showSearchPage();
			}
		});
		buttonLogout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Logout happens only after the positive button is pressed; cancel just closes the
				// dialog.
				errorDialog=new AlertDialog.Builder(BlogLivePage.this)
				.setTitle(R.string.dialog_logout_title)
				.setMessage(R.string.dialog_logout_message)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				})
				.setNegativeButton(R.string.button_cancel,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.create();
				errorDialog.show();
			}
		});
		buttonRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This wait dialog has no buttons and stays up until showArticles or an error path
				// in MyHandler dismisses it.
				errorDialog=new AlertDialog.Builder(BlogLivePage.this)
				.setTitle(R.string.dialog_wait_title_wait)
				.setMessage(R.string.dialog_wait_message_wait)
				.create();
				errorDialog.show();

				Message msg=new Message();
				Bundle b=new Bundle();
				b.putString("optionKey", "refresh");
				msg.setData(b);
				// The fetch runs about a second later on the main thread in MyHandler's refresh
				// branch.
				myHandler.sendMessageDelayed(msg, 1000);
				}
		});
		buttonMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDefaultUserPage();
			}
		});
	}
	/**
	 * Stops the loader, deletes the stored default user, returns to the login page, closes the
	 * database and finishes; any exception is swallowed, so a failure partway leaves the later
	 * steps undone.
	 */
	private void logout(){
		try{
		threadFlag=false;
		dbManager.deleteBlogDefaultUser();
		Intent intent=new Intent(BlogLivePage.this,BlogLoginPage.class);
		startActivity(intent);
        dbManager.close();
        finish();
		}catch(Exception e){}
		return ;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livepage);
		try{
		dbManager=new DBManager(BlogLivePage.this);
		// initButtons below reassigns liveListView to the live_article_list view, so that is the
		// list actually used.
		liveListView=(ListView)findViewById(R.id.index_article_list);
		lastUpdate=dbManager.getBlogUpdate("updateIdLive");
		initButtons();
		// A stamp more than 3000 ms old, or none at all, triggers a network refresh; for example a
		// stamp 2000 ms old falls to the else branch and shows the cached posts.
		if (lastUpdate==0 || (new Date().getTime()-lastUpdate)>3000){
			errorDialog=new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_wait_title_wait)
			.setMessage(R.string.dialog_wait_message_wait)
			.create();
			errorDialog.show();
	
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("optionKey", "refresh");
			msg.setData(b);
			myHandler.sendMessageDelayed(msg, 1000);
		}else{
			showArticles();
		}
		}catch(Exception e){return ;}
	}
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Delegates to onDestory, which calls super.onDestroy, closes the database and clears
	 * threadFlag so a running loader stops.
	 */
	@Override
	protected void onDestroy(){
		onDestory();
	}
	public void onDestory(){
		super.onDestroy();
		dbManager.close();
		threadFlag=false;
		finish();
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
	public void onResume(){
		super.onResume();
		try{
			MobclickAgent.onResume(this);
			// A nonzero updateIdRefresh entry makes the page rebuild the list from the database;
			// deleting it first means one stored entry causes one rebuild.
			long postTime=dbManager.getBlogUpdate("updateIdRefresh");
			if(postTime!=0){
				dbManager.deleteBlogUpdate("updateIdRefresh");
				showArticles();
			}
		}catch(Exception e){return ;}
	}

	/**
	 * Runs on the looper of the thread that creates it; both instances here are created on the
	 * main thread, so every branch, including the network fetches, runs there and may touch the
	 * views.
	 */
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
				// Fills myId from the stored default user on the first message; if that read
				// throws, the catch below dismisses the dialog and the message is dropped.
				if(myId==null||myId.equals("")){
					BlogLogin u=dbManager.getBlogDefaultUser();
					myId=u.getId();
				}
				// Refresh fetches the first 20 posts, saves them, stamps updateIdLive for the
				// freshness check in onCreate, and then rebuilds the list from the database rather
				// than from the fetched list.
				if(msg.getData().getString("optionKey")!=null&&msg.getData().getString("optionKey").equals("refresh")){
						threadFlag=false;
						saxManager=new SaxManager(72);
						lives=saxManager.getBlogLives(0, 20);
						dbManager.saveBlogLives(lives, 0);
						dbManager.saveBlogUpdate("updateIdLive");
						showArticles();
				}else if(msg.getData().getString("optionKey")!=null&&msg.getData().getString("optionKey").equals("more")){
						saxManager=new SaxManager(72);
						threadFlag=false;
						List<BlogLive> temp=null;
						temp=saxManager.getBlogLives(morePosition,10);
						// An empty or null batch only closes the wait dialog and keeps the list as
						// it is.
						if(temp==null||temp.size()==0){
							if(errorDialog!=null){
								errorDialog.dismiss();
							}
							return ;
						}
						dbManager.saveBlogLives(temp, 1);
						// Drops the old placeholder from both lists before appending and adds a
						// new one at the end, keeping lives and listItems the same length. With 20
						// posts plus placeholder and a batch of 10, lives ends with 31 entries and
						// morePosition at 30.
						lives.remove(lives.size()-1);
						listItems.remove(listItems.size()-1);
						BlogLive nullLive=new BlogLive();
						nullLive.setContentBody(getString(R.string.button_more));
						temp.add(nullLive);
						lives.addAll(temp);
						morePosition=lives.size()-1;
						
						int size=temp.size();
						for(int i = 0; i < size; i++) {
							BlogLive item=temp.get(i);

							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put(BlogStaticValues.ARTICLE_KEYS[0],item.getMsgImage());
							map.put(BlogStaticValues.ARTICLE_KEYS[1],item.getNickName());
							map.put(BlogStaticValues.ARTICLE_KEYS[2],item.getContentBody());
							map.put(BlogStaticValues.ARTICLE_KEYS[3],item.getShowTime());
							map.put(BlogStaticValues.ARTICLE_KEYS[4],item.getShowType());
							map.put(BlogStaticValues.ARTICLE_KEYS[5],null);
							listItems.add(map);
						}
						listItemAdapter.notifyDataSetChanged();
						if(errorDialog!=null){
							errorDialog.dismiss();
						}
						// The new loader restarts from row 0 over the whole extended list; the
						// earlier one was stopped when threadFlag was cleared above.
						threadFlag=true;
						new Thread(BlogLivePage.this).start();						
				}else if(msg.getData().getString("optionKey")!=null&&msg.getData().getString("optionKey").equals("image")){
					listItemAdapter.notifyDataSetChanged();
				}
			}catch(Exception e){
				if(errorDialog!=null){
					errorDialog.dismiss();
				}
				return ;
			}
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper.
	 */
	private MyHandler myHandler=new MyHandler();
	/**
	 * Rebuilds the whole list from the database; a null result shows the placeholder view instead.
	 */
	private void showArticles(){
		try{
			// Stops any running loader before lives and listItems are replaced.
			threadFlag=false;
		lives=dbManager.getBlogLives();
		if (lives!=null){
			BlogLive nullLive=new BlogLive();
			nullLive.setContentBody(getString(R.string.button_more));
			lives.add(nullLive);
			listItems=new ArrayList<HashMap<String,Object>>();
			// The adapter pairs keys and values by index, so key i fills the view with id
			// values[i] in each article row, with binding done through MyViewBinder.
			String[] keys={"image","name","content","time","source","contentImage"};
			int[] values={R.id.article_pic,R.id.article_name,R.id.article_content,R.id.article_time
					,R.id.article_source,R.id.article_content_image};
			int size=lives.size();
			for(int i = 0; i < size; i++) {
				BlogLive item=lives.get(i);

				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(keys[0],item.getMsgImage());
				map.put(keys[1],item.getNickName());
				map.put(keys[2],item.getContentBody());
				map.put(keys[3],item.getShowTime());
				map.put(keys[4],item.getShowType());
				// contentImage starts null; run() supplies it when it obtains a content picture.
				map.put(keys[5],null);
				listItems.add(map);
			}
			listItemAdapter=new SimpleAdapter(this,listItems,R.layout.article,keys,values);
			listItemAdapter.setViewBinder(new MyViewBinder());
			liveListView.setAdapter(listItemAdapter);
	        liveListView.setOnItemClickListener(this);
	        
	        morePosition=lives.size()-1;
	        threadFlag=true;
	        if(errorDialog!=null){
	        	errorDialog.dismiss();
	        }
	        // The loader gets its own thread with this activity as the Runnable, reading lives and
	        // listItems as set here.
	        new Thread(this).start();	
		}else{
		    	setNullValue();
		    	if(errorDialog!=null){
		        	errorDialog.dismiss();
		    	}
		    }
		}catch(Exception e){return ;}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position==-1||lives==null||lives.size()==0){
			return ;
		}

		live=lives.get(position);
		if(live==null){
			Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
		}
		else if (position==(lives.size()-1)){
			errorDialog=new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_wait_title_wait)
			.setMessage(R.string.dialog_wait_message_wait)
			.create();
			errorDialog.show();
			// A fresh handler is made here on the main thread; run() posts through the myHandler
			// field, so it uses whichever instance is current.
			myHandler=new MyHandler();
			Message msg=new Message();
			Bundle b=new Bundle();
			b.putString("optionKey", "more");
			msg.setData(b);
			myHandler.sendMessageDelayed(msg, 1000);
		}else{
			showCommentPage();
		}
	}

	/**
	 * Opens the detail page for the clicked post, passing its id as contentId; this page stays
	 * open underneath.
	 */
	public void showCommentPage(){
		Intent intent=new Intent(this,BlogDetailPage.class);
		intent.putExtra("contentId", live.getId());
		startActivity(intent);
	}
	/**
	 * Index, post and search leave this page for good: each closes the database and finishes after
	 * starting its target.
	 */
	public void showIndexPage(){
		Intent intent=new Intent(this,BlogMyPage.class);
		startActivity(intent);
        dbManager.close();
        finish();
	}
	public void showPostPage(){
		Intent intent=new Intent(this,BlogPostPage.class);
		startActivity(intent);
        dbManager.close();
        finish();
	}
	public void showSearchPage(){
		Intent intent=new Intent(this,BlogSearchPage.class);
		startActivity(intent);
        dbManager.close();
        finish();
	}
	/**
	 * Opens the user page with the fixed contentId "defaultUser" and keeps this page open.
	 */
	private void showDefaultUserPage(){
		Intent intent=new Intent(this,BlogUserPage.class);
		intent.putExtra("contentId", "defaultUser");
		startActivity(intent);
	}
	/**
	 * Replaces the list adapter with one built from the list-is-null string and the null_item
	 * layout; the adapter is local, so the listItemAdapter field keeps its old value.
	 */
	private void setNullValue(){
	    	SimpleAdapter listItemAdapter = new SimpleAdapter(this, BlogStaticValues.getListItems(getString(R.string.value_list_is_null)),
	    				R.layout.null_item,
	    				BlogStaticValues.KEYS,
	    				BlogStaticValues.VALUES
	    		    );

	    	liveListView.setAdapter(listItemAdapter);
	    }
	/**
	 * Walks the posts except the trailing placeholder and, for each one whose avatar or content
	 * picture it newly obtains, swaps a rebuilt row into listItems on the main thread and asks
	 * MyHandler to redraw. It stops once threadFlag is cleared; any exception ends the loop
	 * silently.
	 */
	@Override
	public void run() 
	{
		try{
		// size leaves out the placeholder: with 21 entries only rows 0 to 19 are visited.
		int size=lives.size()-1;
		for(int i=0;i<size&&threadFlag;i++){
			BlogLive item=lives.get(i);
        	
			boolean msgFlag=false;
			boolean contentFlag=false;
			byte[] msg_pic=null;
			byte[] content_pic=null;
		
			// No image name means nothing to load; bytes already on the item are reused but do not
			// alone count as new; otherwise the database cache is tried before downloading, and a
			// download is saved under its URL.
			if(item.getMsgImageName()==null){
				msgFlag=false;
			}else if(item.getMsgImage()!=null){
				msgFlag=false;
				msg_pic=item.getMsgImage();
			}else{
				String url=item.getMsgImageName();
				msg_pic=dbManager.getBlogImage(url);
				if(msg_pic==null){
					byte[] temp=BlogStaticValues.getImage(url);
					if(temp==null){
						msgFlag=false;
					}else{
						msg_pic=temp;
						dbManager.saveBlogImage(url, temp, 0);
						msgFlag=true;
					}
				}else{
					msgFlag=true;
				}
			}
			if(item.getIsContentImage().equals("0")){       //如果为1则拿得到图片否则不予考虑
					contentFlag=false;
			}else if(item.getContentImage()==null){
					contentFlag=false;
			}else{
					String url=item.getContentImage();          //先从数据库拿字符串对应的图片
					content_pic=dbManager.getBlogImage(url);
					if(content_pic==null){    //数据库为空则请求连接拿图片
						byte[] temp=BlogStaticValues.getImage(url);
						if(temp==null){
							contentFlag=false;
						}else{
							content_pic=temp;
							dbManager.saveBlogImage(url, temp, 0);
							contentFlag=true;
						}
					}else{
						contentFlag=true;
					}
				}
			// A row is replaced only when at least one picture came from the cache or a download.
			if(msgFlag||contentFlag){
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put(BlogStaticValues.ARTICLE_KEYS[0],msg_pic);
				map.put(BlogStaticValues.ARTICLE_KEYS[1],item.getNickName());
				map.put(BlogStaticValues.ARTICLE_KEYS[2],item.getContentBody());
				map.put(BlogStaticValues.ARTICLE_KEYS[3],item.getShowTime());
				map.put(BlogStaticValues.ARTICLE_KEYS[4],item.getShowType());
				map.put(BlogStaticValues.ARTICLE_KEYS[5],content_pic);
				// Captured as finals so the main thread writes into the list that was current when
				// this row was built.
				final HashMap<String, Object> row=map;
				final int idx=i;
				final ArrayList<HashMap<String, Object>> items=listItems;
				// The write is posted to the main thread, where the adapter reads listItems.
				myHandler.post(new Runnable(){
					@Override
					public void run(){
						items.set(idx,row);
					}
				});
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putString("optionKey","image");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
		}catch(Exception e){return ;}
	}
}
