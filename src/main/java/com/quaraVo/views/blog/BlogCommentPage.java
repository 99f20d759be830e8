/*
 * Shows the comments on one blog content item and lets the user reload them, page in older ones,
 * post a new one and delete one. onCreate reads the content and owner ids from the Intent and the
 * default account from DBManager, then shows cached comments or schedules a reload. Every button
 * and list action shows a wait dialog and posts a delayed Message whose "optionKey" names the
 * action. MyHandler then runs the SaxManager request, updates the DBManager cache and patches the
 * list. comments and listItems stay index-aligned, and both end in a synthetic "more" entry;
 * morePosition, onClickPosition, comment and errorDialog are shared between the click handlers and
 * MyHandler.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.items.BlogComment;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlogCommentPage extends Activity implements AdapterView.OnItemClickListener {
	
	private DBManager dbManager;
	private SaxManager saxManager;
	private ListView commentListView;
	private Button buttonReturn, buttonRefresh,commentPost;
	private EditText commentText;
	private Dialog errorDialog;
	private SimpleAdapter listItemAdapter;
	/**
	 * Row maps for the SimpleAdapter, one per entry of comments at the same index, so both lists
	 * must always be changed together.
	 */
	private ArrayList<HashMap<String, Object>>listItems;// 存放文字信息
	private List<BlogComment> comments;
	/**
	 * cid and uid come from the Intent; myId, userName and password come from the default blog
	 * account; message carries the formatted text from the post button to the handler.
	 */
	private String cid, uid, myId, message, userName, password,result;
	/**
	 * morePosition is also the start offset of the next page request: with 20 comments plus the
	 * "more" entry it is 20, so the next fetch asks from offset 20.
	 */
	private int morePosition = 0,onClickPosition=0;// 降序排到底的评论的位置.onClickPosition为点击事件获得的位置
	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the activity, and handleMessage can update views directly.
	 */
	private MyHandler myHandler = new MyHandler();
	/**
	 * The last clicked entry; the delete branch reads its reply id from it.
	 */
	private BlogComment comment;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentpage);
		// Any exception during setup only dismisses the wait dialog, leaving the page without a
		// list.
		try{
			errorDialog=new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_wait_title_wait)
			.setMessage(R.string.dialog_wait_message_wait)
			.create();
			errorDialog.show();
			
			cid = this.getIntent().getStringExtra("contentId");
			uid= this.getIntent().getStringExtra("userId");
			dbManager=new DBManager(this);
			// Needs a stored default account; a null result fails on the next line and lands in
			// the catch.
			BlogLogin me=dbManager.getBlogDefaultUser();
			myId=me.getId();
			userName=me.getName();
			password=me.getPassword();
			
			initPage();
			// A null result means nothing is cached, so a reload is scheduled; an empty list goes
			// to showComments, which only dismisses the dialog.
			comments = dbManager.getBlogComents(cid);// 先从数据库里读取
			if (comments == null) {// 数据库里没有再从网上搜索
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("optionKey", "refresh");
				msg.setData(bundle);
				myHandler.sendMessageDelayed(msg, 1000);
			} else {
				showComments();
			}
			
		}catch(Exception e){
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			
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
	 * Called only from onDestroy, where it supplies the required super.onDestroy call, then closes
	 * the database and finishes.
	 */
	public void onDestory(){
    	super.onDestroy();
    	dbManager.close();
    	BlogCommentPage.this.finish();
    }
	
	@Override
	protected void onDestroy(){
		// Pending messages are dropped first, so no handler branch runs against the closed
		// DBManager.
		myHandler.removeCallbacksAndMessages(null);
		onDestory();
	}
	
	/**
	 * Back closes the database and finishes, then still hands the key to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(errorDialog!=null){
				errorDialog.dismiss();
			}
			dbManager.close();
			BlogCommentPage.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initPage(){
		buttonReturn=(Button)findViewById(R.id.comment_top_return);
		buttonRefresh=(Button)findViewById(R.id.comment_top_refresh);
		commentListView=(ListView)findViewById(R.id.comment_list);
		commentText=(EditText)findViewById(R.id.comment_text);
		commentPost=(Button)findViewById(R.id.comment_post);
		
		// The wait dialog stays up until the handler's refresh branch dismisses it.
		buttonRefresh.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
				.setTitle(R.string.dialog_wait_title_wait)
				.setMessage(R.string.dialog_wait_message_wait).create();
				errorDialog.show();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("optionKey", "refresh");
				msg.setData(bundle);
				myHandler.sendMessageDelayed(msg, 1000);
			}
		});
		buttonReturn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				BlogCommentPage.this.doReturn();
			}
		});
		commentPost.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				message=commentText.getText().toString();
				// Empty or whitespace-only text shows an error dialog and sends nothing.
				if(message==null|| message.trim().equals("")){
					errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
					.setTitle(R.string.dialog_error_tilte_post)
					.setMessage(R.string.dialog_error_message_post_comment)
					.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					errorDialog.show();
				}else {
					// The handler reads the message field, so it must be set before the "post"
					// message is sent.
					message=BlogStaticValues.formatURL(message);
					errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
					.setTitle(R.string.dialog_wait_title_wait)
					.setMessage(R.string.dialog_wait_message_wait)
					.create();
					errorDialog.show();
					Message msg =new Message();
					Bundle bundle =new Bundle();
					bundle.putString("optionKey", "post");
					msg.setData(bundle);
					myHandler.sendMessageDelayed(msg, 1000);
				}
			}
		});
	}
	
	/**
	 * Replaces the delete confirmation with a wait dialog, then defers the deletion to the
	 * handler.
	 */
	private void doDelete(){
		if(errorDialog!=null){
			errorDialog.dismiss();
		}
		errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
		.setTitle(R.string.dialog_wait_title_wait)
		.setMessage(R.string.dialog_wait_message_wait)
		.create();
		errorDialog.show();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("optionKey", "delete");
		msg.setData(bundle);
		myHandler.sendMessageDelayed(msg, 1000);
	}
	
	private void doReturn(){
		dbManager.close();
		BlogCommentPage.this.finish();
	}
	
	/**
	 * Opens the user page for the clicked comment's author, passing the user id under the
	 * "contentId" key.
	 */
	private void showUser() {
		Intent intent = new Intent(BlogCommentPage.this, BlogUserPage.class);
		intent.putExtra("contentId", comment.getUserId());
		startActivity(intent);
	}
	
	private void setNullValue() {
		
	}
	
	/**
	 * Appends a "more" entry to comments itself, so after this call the last row is always that
	 * entry.
	 */
	private void showComments() {
		if (comments == null || comments.size() == 0) {
			setNullValue();
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
		} else {
			// 末尾追加“更多”项
			BlogComment more = new BlogComment();
			more.setContentBody(this.getString(R.string.button_more));
			comments.add(more);
			listItems = new ArrayList<HashMap<String, Object>>();
			// View ids in the same order as COMMENT_KEYS; SimpleAdapter pairs them by position.
			int[] name2 = new int[] { R.id.comment_item_content,
					R.id.comment_item_name, R.id.comment_item_source,
					R.id.comment_item_time };

			for (int i = 0,size=comments.size(); i <size; i++) {
				BlogComment item = comments.get(i);
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put(BlogStaticValues.COMMENT_KEYS[0],item.getContentBody());
				mapItem.put(BlogStaticValues.COMMENT_KEYS[1], item.getNickName());
				mapItem.put(BlogStaticValues.COMMENT_KEYS[2],item.getShowType());
				mapItem.put(BlogStaticValues.COMMENT_KEYS[3], item.getShowTime());
				listItems.add(mapItem);
			}
			listItemAdapter = new SimpleAdapter(this, listItems,R.layout.comment_item, 
					BlogStaticValues.COMMENT_KEYS, name2);
			commentListView.setAdapter(listItemAdapter);
			commentListView.setOnItemClickListener(this);
			//改变文本框
			commentText.setText("");
			// For 20 fetched comments the list holds 21 entries, so morePosition becomes 20, the
			// index of "more".
			morePosition = comments.size()-1;
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			
		}
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The last position is always the "more" entry and triggers paging; any other row can be
		// deleted only by the content owner (uid) or the comment's author.
		if(position!=-1&&comments!=null&&comments.size()!=0){
			comment=comments.get(position);
			if(comment==null){
				Toast.makeText(BlogCommentPage.this, "null", Toast.LENGTH_SHORT).show();
			}else {
				if(position==comments.size()-1){
					errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
					.setTitle(R.string.dialog_wait_title_wait)
					.setMessage(R.string.dialog_wait_message_wait)
					.create();
					errorDialog.show();
					Message msg =new Message();
					Bundle bundle =new Bundle();
					bundle.putString("optionKey", "more");
					msg.setData(bundle);
					myHandler.sendMessageDelayed(msg, 1000);
				}else {
					// Remembered so the delete branch removes the same row from both lists.
					onClickPosition=position;
					if(myId.equals(uid)||myId.equals(comment.getUserId())){
						errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
						.setTitle(R.string.dialog_delete_title)
						.setMessage(R.string.dialog_delete_message)
						.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								doDelete();
							}
						}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create();
						errorDialog.show();
					}else{
					//没有权限删除
					}
				}
			}
		}
	}
	
	class MyHandler extends Handler{
		public MyHandler(){
			
		}
		public MyHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Messages that arrive after finish() are ignored.
			if (BlogCommentPage.this.isFinishing()) {
				return;
			}
			if (msg.getData().getString("optionKey") != null&& msg.getData().getString("optionKey").equals("refresh")) {
				try {
					saxManager = new SaxManager(71);
					// A reload always fetches from offset 0 with a page of 20, caches with flag 0
					// and rebuilds the whole adapter.
					comments = saxManager.getBlogComments(myId, cid, 0, 20);
					dbManager.saveBlogComments(comments, cid, 0);
					showComments();
				} catch (Exception e) {
					if (errorDialog != null) {
						errorDialog.dismiss();
					}
				}
			}else if (msg.getData().getString("optionKey") != null&& msg.getData().getString("optionKey").equals("more")) {
				try {
					saxManager = new SaxManager(71);
					// Fetches 10 entries starting at morePosition.
					List<BlogComment> moreComments=saxManager.getBlogComments(myId, cid, morePosition, 10);
					if(moreComments!=null&&moreComments.size()!=0){
						// The old "more" entry is dropped from both lists before the new page is
						// appended. With 21 entries and 10 returned the list goes 20, then 31, and
						// morePosition becomes 30.
						comments.remove(comments.size()-1);
						listItems.remove(listItems.size()-1);
						BlogComment more = new BlogComment();
						more.setContentBody(BlogCommentPage.this.getString(R.string.button_more));
						// Cached before the new "more" entry is added, so the cache receives only
						// real comments.
						dbManager.saveBlogComments(moreComments, cid, 1);
						moreComments.add(more);
						comments.addAll(moreComments);
						morePosition=comments.size()-1;
						for(int i=0,size=moreComments.size();i<size;i++){
							BlogComment item=moreComments.get(i);
							HashMap<String, Object> mapItem = new HashMap<String, Object>();
							mapItem.put(BlogStaticValues.COMMENT_KEYS[0], item.getContentBody());
							mapItem.put(BlogStaticValues.COMMENT_KEYS[1], item.getNickName());
							mapItem.put(BlogStaticValues.COMMENT_KEYS[2],item.getShowType());
							mapItem.put(BlogStaticValues.COMMENT_KEYS[3],item.getShowTime());
							listItems.add(mapItem);
						}
						listItemAdapter.notifyDataSetChanged();
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
					}else {
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
					}
				} catch (Exception e) {
					if (errorDialog != null) {
						errorDialog.dismiss();
					}
				}
			}else if (msg.getData().getString("optionKey") != null&& msg.getData().getString("optionKey").equals("post")) {
				try {
					saxManager=new SaxManager(78);
					result=saxManager.postBlogComment(message, userName, password, cid);
				} catch (Exception e) {
					// A thrown error is folded into the null result, so it takes the failure path
					// below.
					result=null;
				}
				// A missing result or the exact string "fail" counts as an error. Any other result
				// is treated as success.
				if(result==null||result.equals("fail")){
					if (errorDialog != null) {
						errorDialog.dismiss();
					}
					errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
					.setTitle(R.string.dialog_error_tilte_post)
					.setMessage(R.string.dialog_error_message_post_blog)
					.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					errorDialog.show();
				}else {
					// After a successful post the list is reloaded from offset 0 a second later;
					// the wait dialog stays open until then.
					Message msg1 =new Message();
					Bundle bundle =new Bundle();
					bundle.putString("optionKey", "refresh");
					msg1.setData(bundle);
					myHandler.sendMessageDelayed(msg1, 1000);
				}
			}else if (msg.getData().getString("optionKey") != null&& msg.getData().getString("optionKey").equals("delete")) {
				saxManager=new SaxManager(711);
				// Deletes the reply id of the last clicked comment within content cid, using the
				// stored account.
				String result=saxManager.deleteBlogComment(cid, userName, password, comment.getReplyId());
				if(result==null||result.equals("fail")){
					if (errorDialog != null) {
						errorDialog.dismiss();
					}
					errorDialog=new AlertDialog.Builder(BlogCommentPage.this)
					.setTitle(R.string.dialog_error_tilte_post)
					.setMessage(R.string.dialog_error_message_delete_blog)
					.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int which) {
						}
					}).create();
					errorDialog.show();
				}else {
					//完成
					comments.remove(onClickPosition);
					listItems.remove(onClickPosition);
					// the local copy keeps the comments shown, without the "more" entry
					dbManager.saveBlogComments(comments.subList(0, comments.size()-1), cid, 0);
					// Recomputed because the "more" entry has moved up by one.
					morePosition=comments.size()-1;
					// For example, deleting the only comment from [comment, more] leaves [more],
					// which is then removed, so the list ends empty.
					if(comments.size()==1){//只有一项时，应该是“更多”，也要删除：
						comments.remove(0);
						listItems.remove(0);
					}
					listItemAdapter.notifyDataSetChanged();
					if (errorDialog != null) {
						errorDialog.dismiss();
					}
				}
			}
		}
	
	}
	
}
