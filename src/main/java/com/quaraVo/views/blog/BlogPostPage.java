/*
 * Runs the screen for writing and sending a blog post, with an optional image taken by the camera
 * or picked from the gallery. Pressing post stores the formatted text in a field, shows a wait
 * dialog and sends a delayed "post" message to MyHandler. The handler loads the stored default
 * user's credentials the first time it runs, uploads through SaxManager with or without the image,
 * and shows the outcome. Pressing OK on the success dialog queues a "refresh" message, which saves
 * the latest index and moves to the index page. The page-switching methods close dbManager before
 * finishing, so it is not used after that.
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
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.List;

public class BlogPostPage extends Activity {
	
	/**
	 * Reply from the last upload; null or "fail" is treated as failure, and showCommentPage passes
	 * it on as the contentId extra.
	 */
	private String result;

	private DBManager dbManager;
	
	private Button buttonIndex;
	private Button buttonLive;
	private Button buttonSearch;
	private Button buttonLogout;
	private Button buttonMe;
	private Button buttonDoPost;
	private Button buttonStartCamera;
	private Button buttonStartAlbum;
	private Button buttonClearImage;
	
	private ImageView ImageForPost;
	
	/**
	 * Reused for the logout, wait, error and success dialogs; each new dialog replaces the last,
	 * so only the most recent one can be dismissed through this field.
	 */
	private Dialog errorDialog;
	
	private Dialog waitDialog;
	
	private EditText content;
	private TextView title;
	private SaxManager saxManager;
	
	/**
	 * Set when post is pressed and read later by the handler, so it holds the URL-formatted text,
	 * not the raw input; reset() sets it back to null.
	 */
	private String message;
	
	private String userName;
	private String password;
	/**
	 * Null until the handler first runs; it then caches the default user's id, name and password
	 * for the life of this activity.
	 */
	private String myId;
	
	/**
	 * Built with the no-argument constructor on the activity's thread, so its messages are handled
	 * on the UI thread and can update views and dialogs directly.
	 */
	private MyHandler myHandler = new MyHandler();
	private Bitmap photoCaptured;
	
	/**
	 * Decides which upload call the handler makes; set only after a camera or album image is
	 * shown, cleared by the clear button.
	 */
	private boolean needToSendImage = false;
	
	/**
	 * Must run after setContentView, since every view is looked up by id in the post layout.
	 */
	private void initPage(){
		
		buttonIndex = (Button) findViewById(R.id.post_top_index);
		buttonLive = (Button) findViewById(R.id.post_top_live);
		buttonSearch = (Button) findViewById(R.id.post_top_search);
		buttonLogout = (Button) findViewById(R.id.post_top_logout);
		buttonMe = (Button) findViewById(R.id.post_top_me);
		buttonDoPost = (Button) findViewById(R.id.post_post);
		buttonStartCamera = (Button) findViewById(R.id.post_camera);
		buttonStartAlbum = (Button) findViewById(R.id.post_album);
		buttonClearImage = (Button) findViewById(R.id.post_clear_image);
		
		ImageForPost = (ImageView) findViewById(R.id.post_image);
		
		content = (EditText) findViewById(R.id.post_edit);
		title = (TextView) findViewById(R.id.post_type);
		
		buttonIndex.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				showIndexPage();
			}
			
		});
		
		buttonLive.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				showLivePage();
			}
			
		});
		
		buttonSearch.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				showSearchPage();
			}
			
		});
		
		buttonLogout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Confirmation dialog; only the positive button logs out, and the negative button
				// just closes it.
				BlogPostPage.this.errorDialog = new AlertDialog.Builder(BlogPostPage.this)
				.setTitle(R.string.dialog_logout_title)
				.setMessage(R.string.dialog_logout_title)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
					
				}
				)
				.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
					
				}).create();
				errorDialog.show();
				
			}
			
		});
		
		buttonMe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDefaultUserPage();

			}
			
		});
		
		buttonDoPost.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				message = content.getText().toString();
				
				// The trim is used only for the emptiness check; the untrimmed text is what gets
				// formatted and sent.
				if (message != null && !message.trim().equals("")){
					
					message = BlogStaticValues.formatURL(message);
					
					BlogPostPage.this.errorDialog = new AlertDialog.Builder(BlogPostPage.this)
					.setTitle(R.string.dialog_wait_title_wait)
					.setMessage(R.string.dialog_wait_message_wait)
					.create();
					errorDialog.show();
					// The one-second delay lets the wait dialog appear before the handler starts
					// the upload on the same thread.
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("optionKey", "post");
					msg.setData(b);
					myHandler.sendMessageDelayed(msg, 1000);
					
				} else {
					
					BlogPostPage.this.errorDialog = new AlertDialog.Builder(BlogPostPage.this)
					.setTitle(R.string.dialog_error_tilte_post_no_content)
					.setMessage(R.string.dialog_error_message_post_no_content)
					.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							errorDialog.dismiss();
							
						}
						
					}).create();
					errorDialog.show();
					
				}
				
			}
			
		});
		
		buttonStartCamera.setOnClickListener(startCamera);
		
		buttonClearImage.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Only hides the preview and turns off sending; photoCaptured keeps the last image
				// until another one replaces it.
				ImageForPost.setImageBitmap(null);
				needToSendImage = false;
			}
			
		});
		
		buttonStartAlbum.setOnClickListener(startAlbum);
		
		content.setText("");
		
		title.setText(R.string.text_post_title);
	}
	
	/**
	 * Closes dbManager and finishes this page, so returning means creating a fresh instance.
	 */
	public void showIndexPage(){
		Intent intent = new Intent(this, BlogMyPage.class);
		startActivity(intent);
		dbManager.close();
		finish();
	}
	
	public void showLivePage(){
		Intent intent = new Intent(this, BlogLivePage.class);
		startActivity(intent);
		dbManager.close();
		finish();
	}
	
	public void showPostPage(){
		Intent intent = new Intent(this, BlogPostPage.class);
		startActivity(intent);
		dbManager.close();
		finish();
	}
	
	/**
	 * On back, any open dialog is dismissed and the database closed before the default key
	 * handling runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (errorDialog != null){
				errorDialog.dismiss();
			}
			dbManager.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void showSearchPage(){
		Intent intent = new Intent(this, BlogSearchPage.class);
		startActivity(intent);
		dbManager.close();
		finish();
	}
	
	/**
	 * Unlike the navigation methods above, this keeps the page and dbManager open underneath the
	 * started activity.
	 */
	public void showCommentPage(){
		Intent intent = new Intent(this, BlogDetailPage.class);
		intent.putExtra("contentId", result);
		startActivity(intent);
	}
	
	private void showDefaultUserPage(){
		Intent intent = new Intent(this, BlogUserPage.class);
		intent.putExtra("contentId", "defaultUser");
		startActivity(intent);
	}
	
	/**
	 * Removing the stored default user first means the next screen starts from a login; any
	 * exception is ignored, leaving the user on this page.
	 */
	private void logout(){
		try{
			dbManager.deleteBlogDefaultUser();
			
			Intent intent = new Intent(this, BlogLoginPage.class);
			startActivity(intent);
			dbManager.close();
			
			finish();
			
		} catch (Exception e){
			
		}
		
	}
	
	/**
	 * Exceptions from DBManager or initPage are swallowed, so the layout still shows even if setup
	 * fails.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.post);
		
		try{
			dbManager = new DBManager(this);
			initPage();
		} catch (Exception e){
		
		}
		
	}
	
	/**
	 * Analytics sessions are tracked by pairing this call with the one in onPause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void onDestory(){
		super.onDestroy();
		dbManager.close();
		finish();
	}
	
	/**
	 * The null check covers the case where DBManager construction threw in onCreate.
	 */
	protected void onDestroy(){
		super.onDestroy();
		if (dbManager != null){
			dbManager.close();
		}
	}
	
	
	class MyHandler extends Handler{
		
		public MyHandler(){}
		
		public MyHandler(Looper l){
			super(l);
		}
		
		/**
		 * Dispatches on the "optionKey" string in the message data; "post" and "refresh" are
		 * tested separately, and a message without that key does nothing beyond loading the
		 * credentials.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			try{
				
				List<BlogArticle> articles;
				
				// Example: on the first post myId is null, so the stored user is read once; later
				// messages reuse the cached values.
				if (myId == null){
					BlogLogin me = dbManager.getBlogDefaultUser();
					myId = me.getId();
					userName = me.getName();
					password = me.getPassword();
				}
				
				final Bundle b = msg.getData();
				
				if (b.getString("optionKey") != null && b.getString("optionKey").equals("post")){
					
					// With an image, the bitmap from the camera or album goes up with the text;
					// otherwise only the text is sent.
					if (needToSendImage){
						saxManager = new SaxManager(79);
						result = saxManager.postBlogBlogWithImage(message, userName, password, photoCaptured);
					} else {
						saxManager = new SaxManager(79);
						result = saxManager.postBlogBlog(message, userName, password);
					}
					
					// This dismisses the wait dialog opened by the post button, which is still
					// held in errorDialog.
					if (errorDialog != null){
						errorDialog.dismiss();
					}
					
					if (result == null || result.equals("fail")){
						BlogPostPage.this.errorDialog = new AlertDialog.Builder(BlogPostPage.this)
						.setTitle(R.string.dialog_error_tilte_post)
						.setMessage(R.string.dialog_error_message_post_blog)
						.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
							
						}).create();
						errorDialog.show();
					} else {
						// The text box is cleared only on success, so a failed post keeps the text
						// for another try.
						reset();
						
						if (errorDialog != null){
							errorDialog.dismiss();
						}
						
						BlogPostPage.this.errorDialog = new AlertDialog.Builder(BlogPostPage.this)
						.setTitle(R.string.dialog_success_tilte_post)
						.setMessage(R.string.dialog_success_message_post_blog)
						.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// A separate field is used because errorDialog still holds the
								// success dialog while this wait dialog is open.
								BlogPostPage.this.waitDialog = new AlertDialog.Builder(BlogPostPage.this)
								.setTitle(R.string.dialog_wait_title_wait)
								.setMessage(R.string.dialog_wait_message_wait)
								.create();
								waitDialog.show();
								
								Message m = new Message();
								Bundle b = new Bundle();
								b.putString("optionKey", "refresh");
								m.setData(b);
								myHandler.sendMessageDelayed(m, 1000);
								
							}
							
						}).create();
						errorDialog.show();
					}
				}
				
				
				// Saves the fetched article list with saveBlogIndex and then switches to the index
				// page; showIndexPage finishes this activity before the wait dialog is dismissed.
				if (b.getString("optionKey") != null && b.getString("optionKey").equals("refresh")){
					saxManager = new SaxManager(74);
					articles = saxManager.getBlogIndex(myId, 0, 20);
					dbManager.saveBlogIndex(articles, 0);
					
					showIndexPage();
					
					if (waitDialog != null){
						waitDialog.dismiss();
					}
					
				}
				
			} catch(Exception e){
				// Any exception in either branch closes both dialogs and shows the same post-error
				// dialog, whether it came from posting or refreshing.
				if (errorDialog != null){
					errorDialog.dismiss();
				}
				if (waitDialog != null){
					waitDialog.dismiss();
				}
				BlogPostPage.this.errorDialog = new AlertDialog.Builder(BlogPostPage.this)
				.setTitle(R.string.dialog_error_tilte_post)
				.setMessage(R.string.dialog_error_message_post_blog)
				.setPositiveButton(R.string.button_ok, null).create();
				errorDialog.show();
			}
		}
		
	};
	
	/**
	 * The request code is matched in onActivityResult to tell a camera result from an album
	 * result.
	 */
	OnClickListener startCamera = new OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 20113241);
		}
		
	};
	
/**
 * Asks for any openable image; the chosen item comes back as a content URI in the result intent's
 * data.
 */
OnClickListener startAlbum = new OnClickListener(){

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, 20113242);
		}
		
	};
	
	/**
	 * Leaves the image and needToSendImage as they are, so a later post still includes the last
	 * picture unless it is cleared.
	 */
	private void reset(){
		content.setText("");
		message = null;
	}


	/**
	 * Results with other request codes, or with any result code other than RESULT_OK, are ignored
	 * and leave the current image and flag unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data) {
		
		//  photo taken with the camera
		if (requestCode == 20113241 && resultCode == RESULT_OK) { 
			Bundle extras = data.getExtras(); 
			
			try{
				// Without an output URI, the capture intent returns a small bitmap in the "data"
				// extra, and that bitmap is what gets uploaded.
				photoCaptured = (Bitmap) extras.get("data");
				
				ImageForPost.setImageBitmap(photoCaptured);
				
				//  for further image uploading
				needToSendImage = true;
				
			} catch (Exception e){
				
			}
			
		//  photo picked from the album
		} else if (requestCode == 20113242 && resultCode == RESULT_OK) { 
			// OutOfMemoryError is an Error, not an Exception, so it has its own catch; if decoding
			// runs out of memory, the previous image and flag stay as they were.
			try{
				// The picked image is decoded at full size from the returned content URI. The
				// stream is closed whether or not decoding throws.
				InputStream imgIS = getContentResolver().openInputStream(data.getData());
				try{
					photoCaptured = BitmapFactory.decodeStream(imgIS);
				} finally {
					imgIS.close();
				}
				
				ImageForPost.setImageBitmap(photoCaptured);
				
				//  for further image uploading
				needToSendImage = true;
				
			} catch (Exception e) {
				
			} catch (OutOfMemoryError e) {
				
			}
		}
	}

}
