/*
 * Shows the user's saved favorites in one of two modes, news articles in a ListView or album
 * images in a GridView, switched by two tabs and remembered in flag. Each mode reloads its rows
 * from DBManager; an empty result shows the no-record panel and hides the edit button. Image mode
 * builds SimpleAdapter rows from stored image bytes, then starts a LoadImage thread. That thread
 * downloads images that have no stored data, writes them into the same row maps, and posts
 * LOAD_IMAGE messages to MyHandler, which refreshes the grid on the UI thread. onResume reloads
 * whichever mode flag holds, so the screen shows current data after returning from the edit or
 * detail screens.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.AlbumImage;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.FavoriteListViewAdapter;
import com.quaraVo.utils.StaticValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteListActivity extends BaseActivity {

	/**
	 * NEWS and IMAGES are the only values flag takes. flag chooses which loader onResume runs and
	 * is sent to the edit screen as "favType".
	 */
	public static final int NEWS = 0;
	public static final int IMAGES = 1;
	private int flag;

	private Button goBackBtn;
	private Button editBtn;
	private FavoriteListViewAdapter listAdapter;
	private ListView listView;
	private GridView imageView;
	private TextView topBarTitle;
	private FrameLayout favoriteListNorecord;
	private LoadImage loadImage;

	private TextView favNewsTx;
	private TextView favImagesTx;

	private DBManager dbManager;
	
	private List<AlbumImage> imageList;
	
	private ArrayList<HashMap<String, Object>> listItems;
	private SimpleAdapter listItemAdapter;

	/**
	 * myHandler must be created before it is handed to the application object. set_prefs must be
	 * set before any message with what 100 arrives, because MyHandler reads it then.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dbManager = new DBManager(this);
		// Starting in NEWS makes the first onResume after creation load the news list.
		flag = NEWS;
		setContentView(R.layout.favorite_list);
		myHandler = new MyHandler();
		set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		app = (MyApplication) getApplicationContext();
		app.setHandler(myHandler);
		initLayout();
	}

	protected void onDestroy() {
		dbManager.close();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume, not only in onCreate, picks up any favorites changed on
		// FavoriteEditListActivity or a detail screen.
		if (flag == NEWS) {
			getData();
		} else {
			getImageData();
		}
	}

	private void initLayout() {
		topBarTitle = (TextView) findViewById(R.id.top_bar_title);
		topBarTitle.setText("我的收藏");
		goBackBtn = (Button) findViewById(R.id.go_back);
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoriteListActivity.this.finish();
			}
		});
		editBtn = (Button) findViewById(R.id.edit);
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent();
				i.setClass(FavoriteListActivity.this,
						FavoriteEditListActivity.class);
				// The edit screen receives the current mode, so it edits the same kind of favorite
				// that is shown here.
				i.putExtra("favType", flag);
				FavoriteListActivity.this.startActivity(i);
			}
		});
		favNewsTx = (TextView) findViewById(R.id.news_fav_tx);
		favImagesTx = (TextView) findViewById(R.id.images_fav_tx);

		// The chosen tab turns red and the other turns black. The loader it calls also resets
		// flag.
		favNewsTx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				favNewsTx.setTextColor(Color.RED);
				favImagesTx.setTextColor(Color.BLACK);
				getData();
			}
		});
		
		favImagesTx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				favImagesTx.setTextColor(Color.RED);
				favNewsTx.setTextColor(Color.BLACK);
				getImageData();
			}
		});

		listView = (ListView) findViewById(R.id.favorite_list_listview);
		listAdapter = new FavoriteListViewAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(listViewItemClick);

		imageView = (GridView) findViewById(R.id.fav_image_list_gridview);
		imageView.setOnItemClickListener(new GallerySelectClickListener());

		favoriteListNorecord = (FrameLayout) findViewById(R.id.favorite_list_norecord);
	}

	private AdapterView.OnItemClickListener listViewItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the list most recently given to the adapter by getData.
			WebNewsList news = listAdapter.getNewsList().get(position);
			Intent i = new Intent();
			i.putExtra("WEB_NEWS_ID", news.getNewsId());
			// The article's channel, which its flings to the next or previous article need.
			i.putExtra("WEB_CHANNEL_ID", news.getNewsChannel());
			i
					.setClass(FavoriteListActivity.this,
							WebNewsDetailView.class);
			FavoriteListActivity.this.startActivity(i);
		}

	};

	/**
	 * flag is set first, so a later onResume or edit click stays in news mode. A null or empty
	 * list hides both views and the edit button and shows the no-record panel.
	 */
	private void getData() {
		flag = NEWS;
		List<WebNewsList> newsList = dbManager.getFavoriteNewsList();
		listAdapter.setNewsList(newsList);
		listView.setAdapter(listAdapter);

		if (newsList == null || newsList.isEmpty()) {
			favoriteListNorecord.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			editBtn.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			editBtn.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			favoriteListNorecord.setVisibility(View.GONE);
		}
	}
	
	/**
	 * On an empty result, listItems and listItemAdapter keep whatever values an earlier call gave
	 * them.
	 */
	private void getImageData() {
		flag = IMAGES;
		imageList = dbManager.getFavoriteImagesList();
		
		if (imageList == null || imageList.isEmpty()) {
			favoriteListNorecord.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			editBtn.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		} else {
			// Row i is built from imageList index i. LoadImage and the grid click handler both
			// rely on that index match.
			listItems = new ArrayList<HashMap<String, Object>>();
			int count = imageList.size();
			for (int i = 0; i < count; i++) {
				AlbumImage image = imageList.get(i);
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put("album_image_item_image", StaticValues
						.getImage(image.getImageData()));
				mapItem.put("album_image_item_txt", image.getImageTxt());
				listItems.add(mapItem);
			}
			// The key and view-id arrays from StaticValues map each row map's entries onto views
			// in album_image_list_item.
			listItemAdapter = new SimpleAdapter(this, listItems,// 数据源
					R.layout.album_image_list_item,
					StaticValues.ALBUM_IMAGE_LIST_ITEM_KEYS,
					StaticValues.ALBUM_IMAGE_LIST_ITEM_VALUES);
			listItemAdapter.setViewBinder(new MyViewBinder());
			imageView.setAdapter(listItemAdapter);
			imageView.setVisibility(View.VISIBLE);
			editBtn.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			favoriteListNorecord.setVisibility(View.GONE);
			// The thread starts only after the adapter is attached, so its LOAD_IMAGE messages
			// always find listItemAdapter set.
			loadImage = new LoadImage();
			loadImage.start();
		}

	}


	private class GallerySelectClickListener implements
			AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long id) {
			
			Intent intent = new Intent(FavoriteListActivity.this, GalleryImageViewActivity.class);
			// The clicked grid position is used directly as an imageList index, which holds
			// because rows were added in list order.
			intent.putExtra("newsId", imageList.get(position).getImageId());
			intent.putExtra("newsTxt", imageList.get(position).getImageTxt());
			startActivity(intent);
		}
	}

	class LoadImage extends Thread {

		/**
		 * Only images with no stored data and a non-empty URL are downloaded. For example, with
		 * three images where only the second qualifies, one download runs, row 1's map gets the
		 * bitmap, and one message is sent. Any exception ends the loop silently and leaves the
		 * remaining rows unchanged.
		 */
		public void run() {
			try {
				int count = imageList.size();
				for (int i = 0; i < count; i++) {
					AlbumImage image = imageList.get(i);
					if (null == image.getImageData()
							&& !image.getImageUrl().equals("")) {
						byte[] byte_img = StaticValues.getImageBytes(image
								.getImageUrl());
						if (byte_img != null) {
							HashMap<String, Object> map = listItems.get(i);
							map.put("album_image_item_image", StaticValues
									.getImage(byte_img));
							// Only the bundle KEY is set. what stays 0, so the handler's what-100
							// branch is not taken.
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "LOAD_IMAGE");
							msg.setData(b);
							myHandler.sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Binds only ImageView cells: a Bitmap is shown, and a null value clears the image. Returning
	 * false for all other cases lets SimpleAdapter bind the caption text itself.
	 */
	class MyViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bind = false;
			if ((view instanceof ImageView & data instanceof Bitmap)) {
				ImageView iv = (ImageView) view;
				Bitmap da = (Bitmap) data;
				iv.setImageBitmap(da);
				bind = true;
			} else if (data == null & view instanceof ImageView) {
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(null);
				bind = true;
			}
			return bind;
		}
	}

	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// A message with what 100 stops the application's timer if it is running. It then
			// opens the update dialog with the stored "updateMsg" text, or the built-in prompt
			// when none is stored.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				FavoriteListActivity.this.createUpdateDialog(m);
			}

			// For SDCARD, the wait dialog is dismissed if it is showing. The APK at SDCARDPATH is
			// installed only when downFlag is set.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag)
					FavoriteListActivity.this.installAPK(sd);
			}

			// For OK, the wait dialog is dismissed and the sdcard string is shown as a long toast.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(FavoriteListActivity.this,
						getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			
			// Runs on the handler's thread and makes the grid re-read the row maps that LoadImage
			// filled in.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_IMAGE")) {
				listItemAdapter.notifyDataSetChanged();
			}
		}
	}

}
