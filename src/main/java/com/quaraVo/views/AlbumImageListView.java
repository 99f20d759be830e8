/*
 * Shows album images in a grid. The grid is filled from a local database cache and reloaded from
 * the network when the server's update time differs from the stored one or the cache is empty.
 * Network work runs on plain threads that report back through MyHandler, using a "KEY" string in
 * the message bundle. The handler runs on the main thread and rebuilds the grid, refreshes it, or
 * dismisses the wait dialog and shows an error. After each grid build, LoadImage downloads missing
 * thumbnails while the shared flag stays true. Leaving the screen clears the flag and closes the
 * database.
 */
package com.quaraVo.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.AlbumImage;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.views.bbs.BBSBoardListView;
import com.quaraVo.views.forum.ForumBoardView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumImageListView extends BaseActivity implements View.OnClickListener{
	
	private GridView imageView;
	/**
	 * Images in grid order, reread from the database by showAlbumImageList. listItems, LoadImage
	 * and the click listener all rely on the same positions in this list.
	 */
	private List<AlbumImage> imageList;
	/**
	 * These are the bottom tab buttons. onClick handles every one except item3.
	 */
	private LinearLayout item1, item2, item3, item4, item5;
	private ProgressDialog waitlog;
	private Dialog errorDialog2;
	private DBManager dbManager;
	private SaxManager saxManager;
	private LoadImage loadImage;
	private String localTime;
	/**
	 * Set true when a grid is built and false when the screen is left. LoadImage checks it before
	 * each image and stops once it is false.
	 */
	private boolean flag=false;
	private SimpleAdapter listItemAdapter;
	/**
	 * These are the backing rows for listItemAdapter. The same list object is cleared and refilled
	 * in place, so the adapter sees new rows after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> listItems;
	private PopupWindow imageWindow;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album_image_list);
		try
		{
			// The database must be open before the cached list is read.
			dbManager = new DBManager(this);
			imageList = dbManager.getAlbumImages();
			// The handler is created here on the main thread, so messages posted by worker threads
			// run on that thread. It must exist before loadAlbumImageList starts any thread.
			myHandler = new MyHandler();
			set_prefs= PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			app.setHandler(myHandler);
			// initLayout has to run before loadAlbumImageList, because it creates the wait dialog
			// that loadAlbumImageList shows.
			initLayout();
			loadAlbumImageList();
		}
		catch(Exception e){}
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
	
	private void initLayout()
	{
		imageView = (GridView)findViewById(R.id.album_image_list_gridview);
		imageView.setOnItemClickListener(new GallerySelectClickListener());
		
		item1 = (LinearLayout) findViewById(R.id.web_news_view_a);
		item2 = (LinearLayout) findViewById(R.id.bbs_view_a);
		item3 = (LinearLayout) findViewById(R.id.album_image_view_a);
		item4 = (LinearLayout) findViewById(R.id.leader_view_a);	
		item5 = (LinearLayout) findViewById(R.id.more_view_a);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);
		createWaitDialog();
		createError2Dialog();
	}
	
	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));
		// Every key is consumed while the dialog shows. Back only hides the dialog and does not
		// stop a download that is already running.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
				}
				return true;
			}

		});
	}
	
	/**
	 * This dialog is shown when the server returns no album images or the database holds none.
	 */
	private void createError2Dialog() {
		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setTitle(R.string.dialog_error_tilte);
		builder2.setMessage(R.string.dialog_error_message2);
		builder2.setNegativeButton(R.string.button_ok,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		errorDialog2 = builder2.create();
	}
	
	/**
	 * Runs on a worker thread and never touches views; every outcome is posted to myHandler
	 * instead. With no connection it posts DISMISS with ERROR_NETWORK. A null or empty list posts
	 * DISMISS with ERROR. A non-empty list is saved to the database before LOAD_ALBUM_IMAGE_LIST
	 * is posted, because the handler's showAlbumImageList rereads the images from the database,
	 * not from this list.
	 */
	private void loadAlbumImageListFromURL(){
		try
		{
			if(!StaticValues.testConntect(this))
			{
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
			else
			{
				saxManager = new SaxManager(4);
				// Kept apart from imageList, which the grid's clicks read until the new list shows.
				List<AlbumImage> albumImages = saxManager.getAlbumImageLists();
				if(albumImages != null && albumImages.size() != 0){
					dbManager.saveAlbumImages(albumImages, 0);
					dbManager.deleteGalleryImage();
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "LOAD_ALBUM_IMAGE_LIST");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
				else{
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					b.putString("OPTION_CHOICE", "ERROR");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		}
		catch(Exception e){}
	}
	
	/**
	 * Starts a download on a worker thread when the server reports a newer list or nothing is
	 * cached. Otherwise it builds the grid from the cache at once. isTimeOut is evaluated first,
	 * so it runs even when the cache is empty.
	 */
	private void loadAlbumImageList() {
		if(isTimeOut() || imageList == null || imageList.size() == 0){
			waitlog.show();
			new Thread(){
				public void run() {
					loadAlbumImageListFromURL();
				}
			}.start();
		}
		else{
			showAlbumImageList();
		}
	}
	
	/**
	 * Compares the server's album update time with the value stored under "album_image_update".
	 * When they differ, it stores the server value immediately and returns true. Without a
	 * connection it hides the wait dialog, shows errorDialog and returns false. Any exception,
	 * such as calling equals on a null server time, also leaves the result false.
	 */
	private boolean isTimeOut(){
		boolean flag = false;
		try
		{
			if(!StaticValues.testConntect(this))
			{
				waitlog.dismiss();
				errorDialog.show();
			}
			else
			{
				localTime = dbManager.getSystemValue("album_image_update");
				saxManager = new SaxManager(8);
				String updateTime = saxManager.getAlbumListsUpdateTime();
				if(!updateTime.equals(localTime)){
					dbManager.setUpdateTime("album_image_update", updateTime);
					flag = true;
				}
			}
		}
		catch(Exception e){}
		return flag;
	}
	
	/**
	 * Rereads the images from the database and rebuilds the rows in list order. Each row's bitmap
	 * comes from the cached image bytes; rows whose bytes are missing are filled in later by
	 * LoadImage. The adapter is created only on the first build; later builds only notify it. An
	 * empty list hides the wait dialog and shows errorDialog2 instead.
	 */
	private void showAlbumImageList(){
		try
		{
			imageList = dbManager.getAlbumImages();
			if(imageList != null && imageList.size() != 0){
				if(listItems != null)
				{
					listItems.clear();
				}
				else
				{
					listItems = new ArrayList<HashMap<String, Object>>();
				}
				int size = imageList.size();
				for(int i = 0; i < size; i++){
					AlbumImage image = imageList.get(i);
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					mapItem.put("album_image_item_image", StaticValues.getImage(image.getImageData()));
					mapItem.put("album_image_item_txt", image.getImageTxt());
					listItems.add(mapItem);
				}
				if(listItemAdapter != null)
				{
					listItemAdapter.notifyDataSetChanged();
				}
				else
				{
					listItemAdapter = new SimpleAdapter(this, listItems, R.layout.album_image_list_item, StaticValues.ALBUM_IMAGE_LIST_ITEM_KEYS, StaticValues.ALBUM_IMAGE_LIST_ITEM_VALUES);
					listItemAdapter.setViewBinder(new MyViewBinder());
					imageView.setAdapter(listItemAdapter);			
				}
				// Set before the loader starts, so its loop does not end at once.
				flag = true;
				loadImage = new LoadImage();
				loadImage.start();
				if(waitlog != null)
				{
					waitlog.dismiss();
				}
			}
			else{
				if(waitlog != null)
				{
					waitlog.dismiss();
				}
				if(errorDialog2 != null)
				{
					errorDialog2.show();
				}
			}		
		}
		catch(Exception e){}
	}
	
	/**
	 * Grid positions match imageList because the rows are built from it in the same order. The
	 * image's id and text are passed as "newsId" and "newsTxt".
	 */
	private class GallerySelectClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Intent intent = new Intent(AlbumImageListView.this, GalleryImageViewActivity.class);
			intent.putExtra("newsId", imageList.get(position).getImageId());
			intent.putExtra("newsTxt", imageList.get(position).getImageTxt());
			startActivity(intent);
		}
	}
	
	/**
	 * Fetches, in list order, each image that has no stored bytes but a non-empty URL. A download
	 * replaces the bitmap in the row at the same index; for example, image 3 updates
	 * listItems.get(3). It then posts LOAD_IMAGE so the adapter refreshes on the main thread, and
	 * saves the bytes so the next build uses the cache. A download that returns null bytes leaves
	 * its row unchanged.
	 */
	class LoadImage extends Thread{
		@Override
		public void run() {
			try
			{
				int size = imageList.size();
				for(int i = 0; i < size && flag; i++){
					AlbumImage image = imageList.get(i);
					if(image.getImageData()==null&&!image.getImageUrl().equals("")){
						byte[] imageData = StaticValues.getImageBytes(image.getImageUrl());
						if(imageData != null){
							listItems.get(i).put("album_image_item_image", StaticValues.getImage(imageData));
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "LOAD_IMAGE");
							msg.setData(b);
							myHandler.sendMessage(msg);
							dbManager.updateImage(imageData, image.getImageId(), image.getImageTxt(), "album_image");
						}
					}
				}
			}
			catch(Exception e){}
		}
	}
	
	/**
	 * Puts bitmaps into image views, and a null value clears the image so a reused cell shows no
	 * earlier picture. Returning false for any other pair lets SimpleAdapter bind the value
	 * itself, such as the caption text.
	 */
	class MyViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bind = false;
			if(view instanceof ImageView & data instanceof Bitmap){
				ImageView iv = (ImageView)view;
				Bitmap da = (Bitmap)data;
				iv.setImageBitmap(da);
				bind = true;
			}
			else if(data==null & view instanceof ImageView){
				ImageView iv = (ImageView)view;
				iv.setImageBitmap(null);
				bind = true;
			}
			else
				bind = false;
			return bind;
		}
	}
	
	/**
	 * 接收后台消息的HANDLER
	 * 
	 * */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}
		
		/**
		 * The branches are checked one after another and are not exclusive. The update and
		 * download cases behave as in About. LOAD_ALBUM_IMAGE_LIST rebuilds the grid and
		 * LOAD_IMAGE refreshes it. DISMISS hides the wait dialog and, depending on OPTION_CHOICE,
		 * shows errorDialog2 for ERROR or errorDialog for ERROR_NETWORK.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sd);
				}

			}
			if (msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(AlbumImageListView.this,getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			if(msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("LOAD_ALBUM_IMAGE_LIST")){
				showAlbumImageList();
			}
			if(msg.getData().getString("KEY") != null && msg.getData().getString("KEY").equals("LOAD_IMAGE")){
				listItemAdapter.notifyDataSetChanged();
			}
			if(msg.getData().getString("KEY") != null &&msg.getData().getString("KEY").equals("DISMISS")){
				if(waitlog != null)
				{
					waitlog.dismiss();
				}
				if(msg.getData().getString("OPTION_CHOICE") != null && "ERROR".equals(msg.getData().getString("OPTION_CHOICE"))){
					if(errorDialog2 != null)
					{
						errorDialog2.show();
					}
				}
				if(msg.getData().getString("OPTION_CHOICE") != null && "ERROR_NETWORK".equals(msg.getData().getString("OPTION_CHOICE"))){
					if(errorDialog != null)
					{
						errorDialog.show();
					}
					if(waitlog != null)
					{
						waitlog.dismiss();
					}
				}
			}
			
		}
	}
	
	/**
	 * Shows the bitmap at full width in a focusable popup centred over the grid. Tapping the image
	 * closes the popup.
	 */
	private void showBigImage(Bitmap image){
		LayoutInflater lay = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View largeImageView = lay.inflate(R.layout.image_box, null, true);
		ImageView largeImg = (ImageView)largeImageView.findViewById(R.id.image_box_image);
		largeImg.setImageBitmap(image);
		largeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imageWindow.dismiss();
			}
		});
		imageWindow = new PopupWindow(largeImageView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		imageWindow.showAtLocation((View) findViewById(R.id.album_image_list_gridview), Gravity.CENTER, 0, 0);
	}
	
	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_exit_title);
		builder.setMessage(R.string.dialog_exit_message);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing flag makes LoadImage stop at its next image. The database is
						// then closed and the activity finished.
						exit();
						flag = false;
						dbManager.close();
						finish();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					// The cancel button only lets the dialog close.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog exit = builder.create();
		exit.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This local hides the field, so handling back does not stop LoadImage. Back is consumed
		// and only opens the exit dialog.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);

		}
		return flag;
	}
	
	 @Override
	    public void onClick(View v) {
	        // Each tab stops the image loader, closes the database and finishes this screen before
	        // starting its target. The news tab also passes the "previous" and "WEB_CHANNEL_ID"
	        // extras.
	        if(v==item1){
	        	flag = false;
	        	dbManager.close();
	            finish();
	            Intent intent = new Intent(this, WebNewsListView.class);
	            intent.putExtra("previous", "welcome");
				intent.putExtra("WEB_CHANNEL_ID", "1_0");
	            startActivity(intent);
	        }
	        if(v==item2){
	        	flag = false;
	        	dbManager.close();
	            finish();
	            Intent intent = new Intent(this, BBSBoardListView.class);
	            startActivity(intent);
	        }
	        if(v==item4){
	        	flag = false;
	        	dbManager.close();
	            finish();
	            Intent intent = new Intent(this, ForumBoardView.class);
	            startActivity(intent);
	        } 
	        if(v==item5){
	        	flag = false;
	        	dbManager.close();
	            finish();
	            Intent intent = new Intent(this, ChannelMoreView.class);
	            startActivity(intent);
	        } 
	 }

	    
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.menu_album, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_refresh:
				refresh();
				break;
			default:
				break;
			}
			return super.onOptionsItemSelected(item);
		}

		/** 刷新 */
		private void refresh() {
			if (waitlog != null) {
				waitlog.show();
			}
			new Thread() {
				public void run() {
					loadAlbumImageListFromURL();
				}
			}.start();
		}
}
