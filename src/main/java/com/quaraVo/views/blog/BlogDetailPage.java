/*
 * Shows one blog article and lets its owner delete it. onCreate shows a wait dialog, reads the
 * article id from the intent and posts a delayed "refresh" message to MyHandler, which runs on the
 * main thread. That message fetches the article through SaxManager and fills the views in
 * showBlog. showBlog then starts run() on a new thread, which loads the avatar and content image
 * from the DBManager cache or the network and posts an "image" message back. Deleting goes through
 * a confirmation dialog and a "delete" message, then removes the local copy and finishes.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.items.BlogArticle;
import com.quaraVo.items.BlogLogin;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;

/**
 * The Runnable side is the image loader that showBlog starts on a new thread; onItemClick is left
 * empty.
 */
public class BlogDetailPage extends Activity implements AdapterView.OnItemClickListener,
		Runnable {
	private DBManager dbManager;
	private SaxManager saxManager;
	private MyHandler myHandler=new MyHandler();
	
	/**
	 * Holds the wait, confirmation or error dialog shown most recently; each new dialog replaces
	 * the reference, so later dismiss calls reach only the latest one.
	 */
	private Dialog errorDialog;
	
	/**
	 * Article id from the "contentId" intent extra, used both to fetch and to delete the article.
	 */
	private String cid;
	/**
	 * These three are filled together from the default blog user the first time the handler runs;
	 * a null myId triggers that lookup.
	 */
	private String myId;
	private String userName;
	private String password;
	private BlogArticle article;
	
	/**
	 * Set on every refresh message so that run() downloads again instead of trusting the cache.
	 * run clears it while handling the avatar, so the content-image check that follows sees false
	 * and uses the cache when it has one.
	 */
	private boolean refresh = false;
	
	private Bitmap avatar;
	private Bitmap detailImage;
	private ImageView commentPic = null;
	private ImageView contentImage = null;
	private TextView commentName;
	private TextView commentCotent;
	private ImageButton commentUser;
	private TextView commentTime;
	private TextView commentSource;

	private Button buttonComment;
	private Button buttonReturn;
	private Button buttonDelete;
	private Button buttonRefresh;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detailpage);
		try {
			errorDialog = new AlertDialog.Builder(BlogDetailPage.this).setTitle(
					R.string.dialog_wait_title_wait).setMessage(R.string.dialog_wait_message_wait).create();
			errorDialog.show();

			cid = this.getIntent().getStringExtra("contentId");
			dbManager = new DBManager(this);
			initPage();
			// The one-second delay lets the wait dialog appear before the handler does its work on
			// the main thread.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("optionKey", "refresh");
			msg.setData(bundle);
			myHandler.sendMessageDelayed(msg, 1000);
		} catch (Exception e) {
			
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Called from onDestroy below, and it calls super.onDestroy itself, so the framework's
	 * teardown still runs before the database is closed.
	 */
	public void onDestory() {
		super.onDestroy();
		dbManager.close();
		finish();
	}

	@Override
	protected void onDestroy() {
		onDestory();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses any open dialog and closes the database before finishing; the event is
		// still passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(errorDialog!=null){
				errorDialog.dismiss();
			}
			dbManager.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initPage() {
		commentPic = (ImageView) findViewById(R.id.detail_pic);
		commentName = (TextView) findViewById(R.id.detail_name);
		commentCotent = (TextView) findViewById(R.id.detail_content);
		commentUser = (ImageButton) findViewById(R.id.detail_user);
		commentTime = (TextView) findViewById(R.id.detail_time);
		commentSource = (TextView) findViewById(R.id.detail_source);
		contentImage = (ImageView) findViewById(R.id.detial_image);
		
		buttonReturn = (Button) this.findViewById(R.id.detail_top_return);
		buttonRefresh = (Button) this.findViewById(R.id.detail_top_refresh);
		buttonDelete = (Button) this.findViewById(R.id.detail_delete);
		buttonComment = (Button) this.findViewById(R.id.detail_comment);
		
		
		// Repeats the onCreate sequence: show a wait dialog, then post a delayed "refresh"
		// message.
		buttonRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				errorDialog = new AlertDialog.Builder(BlogDetailPage.this).setTitle(
					R.string.dialog_wait_title_wait).setMessage(R.string.dialog_wait_message_wait).create();
				errorDialog.show();
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("optionKey", "refresh");
				msg.setData(bundle);
				myHandler.sendMessageDelayed(msg, 1000);
			}
		});
		buttonReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doReturn();
			}
		});
		buttonDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the positive button leads to doDelete; cancel just closes the dialog.
				errorDialog = new AlertDialog.Builder(BlogDetailPage.this)
						.setTitle(R.string.dialog_delete_title).setMessage(
								R.string.dialog_delete_message).setPositiveButton(
								R.string.button_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										doDelete();
									}
								}).setNegativeButton(R.string.button_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create();
				errorDialog.show();
				
			}
		});
		buttonComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showComments();
			}
		});
	}

	/**
	 * Swaps the confirmation dialog for a wait dialog, then schedules the "delete" message with
	 * the same one-second delay as refresh.
	 */
	private void doDelete() {
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		errorDialog = new AlertDialog.Builder(BlogDetailPage.this).setTitle(
				R.string.dialog_wait_title_wait).setMessage(R.string.dialog_wait_message_wait).create();
		errorDialog.show();
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("optionKey", "delete");
		msg.setData(bundle);
		myHandler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Shared exit path for the return button, the fetch-error dialog and a successful delete.
	 */
	private void doReturn() {
		this.dbManager.close();
		finish();
	}

	private void showUser() {
		Intent intent = new Intent(this, BlogUserPage.class);
		intent.putExtra("contentId", article.getUserId());
		startActivity(intent);
	}

	private void showComments() {
		Intent intent = new Intent(this, BlogCommentPage.class);
		intent.putExtra("contentId", article.getId());
		intent.putExtra("userId", article.getUserId());
		startActivity(intent);
	}

	/**
	 * Needs a non-null article. It fills the texts, shows the delete button only when getIsMe is
	 * exactly "true", and closes the wait dialog before the images load.
	 */
	private void showBlog() {
		commentName.setText(article.getNickName());
		commentCotent.setText(article.getContentBody());
		commentTime.setText(BlogStaticValues.getFomatedTime( article.getShowTime()));
		commentSource.setText(article.getShowType());
		commentUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showUser();
			}
		});
		if (article.getIsMe().equals("true")) {
			buttonDelete.setVisibility(View.VISIBLE);
		} else {
			buttonDelete.setVisibility(View.GONE);
		}
		if (errorDialog != null) {
			errorDialog.dismiss();
		}
		// run() reads the article and refresh fields from this new thread, and reports back only
		// through an "image" message.
		new Thread(this).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// If getBlogDefaultUser returns null, the next line throws, and the empty catch
				// below ends handling of this message.
				if (myId == null) {
					BlogLogin bLogin = dbManager.getBlogDefaultUser();
					myId = bLogin.getId();
					userName = bLogin.getName();
					password = bLogin.getPassword();
				}

				if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("refresh")) {
					refresh = true;
					saxManager = new SaxManager(76);
					article = saxManager.getBlogSingleArticle(myId, cid);
					
					// The error dialog's OK button leaves the page. showBlog is still reached
					// afterwards, and with a null article its first call throws into the catch
					// below, leaving this dialog on screen.
					if(article==null){
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
						errorDialog = new AlertDialog.Builder(
								BlogDetailPage.this).setTitle(
								R.string.dialog_error_tilte_detail).setMessage(
								R.string.dialog_error_message_detail).setPositiveButton(
								R.string.button_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										doReturn();
									}
								}).create();
						errorDialog.show();
						
					}
					
					showBlog();

				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("delete")) {
					saxManager = new SaxManager(711);
					String result = saxManager.deleteBlogBlog(cid, userName,
							password);
					// Any result other than null or "fail" counts as a successful delete.
					if (result == null || result.equals("fail")) {
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
						errorDialog = new AlertDialog.Builder(
								BlogDetailPage.this).setTitle(
								R.string.dialog_error_tilte_post).setMessage(
								R.string.dialog_error_message_delete_blog).setPositiveButton(
								R.string.button_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
	
									}
								}).create();
						errorDialog.show();
					} else {
						// On success it records "updateIdRefresh" and drops the cached article
						// before leaving the page.
						dbManager.saveBlogUpdate("updateIdRefresh");
						dbManager.deleteBlogArticle(cid);
						doReturn();
					}
				}else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("image")) {
					// The avatar may still be null here if no bytes were found for it, which
					// clears the image view. The content image is set only when the flag is "1"
					// and a bitmap was decoded.
					commentPic.setImageBitmap(avatar);
					
					if(article.getIsContentImage().equals("1")&&detailImage!=null){
						contentImage.setImageBitmap(detailImage);
					}
				}
			} catch (Exception e) {
	
			}
		}
	};
	
	
	@Override
	public void run() {
		try {
			boolean showPic = false;
			// 加载名片的头像
			byte[] image= dbManager.getBlogImage(article.getMsgImageName());
			// Looks up the avatar in the cache by its image name. It downloads when the cache has
			// nothing or a refresh was requested. For example, after a refresh the download result
			// is saved with 0 and shows the avatar; if the download returns null, showPic stays
			// false.
			if (image == null||refresh) {
				refresh = false;
				image = BlogStaticValues.getImage(article.getMsgImageName());
				if (image != null) {
					dbManager.saveBlogImage(article.getMsgImageName(), image, 0);
					showPic = true;
				}
			} else {
				showPic = true;
			}
			// If neither the cache nor the download gives bytes, there is no avatar.
			if (image != null)
				avatar = BitmapFactory.decodeStream(new ByteArrayInputStream(image));
			
			// A content image is handled only when getIsContentImage is "1" and the image name is
			// non-null, using the same cache-then-download steps as the avatar.
			boolean showDetail = false;
			if(article.getIsContentImage().equals("1")){
				if(article.getContentImage()!=null){
					byte[] dImage= dbManager.getBlogImage(article.getContentImage());
					if (dImage == null||refresh) {
						refresh = false;
						dImage = BlogStaticValues.getImage(article.getContentImage());
						if (dImage != null) {
							dbManager.saveBlogImage(article.getContentImage(), dImage, 0);
							showDetail = true;
						}
					} else {
						showDetail = true;
					}
					if (dImage != null) {
						detailImage = BitmapFactory.decodeStream(new ByteArrayInputStream(dImage));
					}
				}
			}

			// The "image" message is posted only when either image came from the cache or a
			// successful download. The bitmaps are written on this thread and applied on the main
			// thread by the handler.
			if (showPic|| showDetail) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("optionKey", "image");
				msg.setData(bundle);
				myHandler.sendMessage(msg);
			}

		} catch (Exception e) {

		}
	}
}
