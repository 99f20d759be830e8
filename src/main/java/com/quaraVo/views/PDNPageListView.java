/*
 * Shows the People's Daily page list for one day, with each row giving a page's number, name,
 * article count and thumbnail, and opens PDNNewsListView for the page the user taps. onCreate
 * reads cached channels from DBManager. If there are none, or they are not from today, a worker
 * thread fetches them through StaticValues and saves them, and showNewsChannels then rebuilds the
 * list. Worker threads never touch views: they post Bundles keyed by "KEY" to MyHandler, which
 * runs on the main thread. The LoadImages thread fills in thumbnails row by row until flag is
 * cleared, and cancelCount stops a cancelled fetch from still opening the news list.
 */
package com.quaraVo.views;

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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.PeopleDailyNewsChannel;
import com.quaraVo.items.PeopleDailyNewsDetail;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.StaticValues;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDNPageListView extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView pageListView;
	private SimpleAdapter listItemAdapter;
	private List<Map<String, Object>> listItems;
	private TextView title;
	private DBManager dbManager;
	private ProgressDialog waitlog;
	private List<PeopleDailyNewsDetail> newsLists;
	/**
	 * Row source: index i here matches index i of listItems and the ListView position, which
	 * onItemClick and LoadImages both rely on.
	 */
	private List<PeopleDailyNewsChannel> newsChannels;
	private PopupWindow imageWindow;
	/**
	 * Cleared on back, on dialog cancel and in onDestroy; LoadImages checks it before each row and
	 * stops when it is false.
	 */
	private boolean flag = true;
	/**
	 * Starts as today in yyyy-MM-dd form, is used as the cache freshness test, and is then
	 * replaced by the stored channels' own day before it is passed to the news list.
	 */
	private String date;
	private String pageNum;
	private String pageName;
	private LoadImages loadImages;
	private Date today;

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Counts back-key cancellations of the wait dialog. A fetch keeps the value it had at the tap,
	 * and its result only navigates if the value is unchanged. For example: tap with 0, press back
	 * (now 1), and a later result carrying 0 is dropped.
	 */
	private int cancelCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdn_page_list);
		try {
			dbManager = new DBManager(this);
			today = new Date();
			date = sdf.format(today);
			newsChannels = dbManager.getPDNChannels();
			// Created on the main thread, so its messages are handled on that thread; it is also
			// given to the application object.
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) getApplicationContext();
			app.setHandler(myHandler);
			initLayout();

			// Must follow initLayout, because both branches use waitlog.
			loadNewsChannels();
		} catch (Exception e) {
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

	@Override
	protected void onDestroy() {
		flag = false;
		if (dbManager != null) {
			dbManager.close();
		}
		super.onDestroy();
	}

	private void initLayout() {
		pageListView = (ListView) findViewById(R.id.pdn_page_list);
		title = (TextView) findViewById(R.id.pdn_page_list_title);
		createWaitDialog();
		createErrorDialog();

		// Only created here; it is started by showNewsChannels once rows exist.
		loadImages = new LoadImages();
	}

	private void createWaitDialog() {
		waitlog = new ProgressDialog(this);
		waitlog.setTitle(getString(R.string.dialog_wait_title));
		waitlog.setMessage(getString(R.string.dialog_wait_message));
		// The listener returns true, so it consumes every key; only back also dismisses, stops the
		// image loop and bumps cancelCount.
		waitlog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					flag = false;
					waitlog.dismiss(); // 用户按下后退键，取消等待对话框
					cancelCount++;
				}
				return true;
			}
		});
	}

	private void loadNewsChannels() {
		// Refetch when there is no cache or the first channel's day differs from today, e.g. a
		// cache from the previous day with today's date; otherwise the cached rows are shown
		// directly on the UI thread.
		if (newsChannels == null || newsChannels.size() == 0||!date.equals(newsChannels.get(0).getPdnChannelDay())) {
			waitlog.show();
			new Thread() {
				public void run() {
					loadChannelListsFromURL();
				}
			}.start();
		} else {
			showNewsChannels();
		}
	}

	private void showNewsChannels() {
		try {
			// Reread from the database because the worker thread may just have written new
			// channels.
			newsChannels=dbManager.getPDNChannels();
			if (newsChannels != null && newsChannels.size() != 0) {
				// Title and navigation use the stored day, which can be older than today when the
				// fetch returned nothing and the old cache is shown.
				date = newsChannels.get(0).getPdnChannelDay();
				title.setText("人民日报 " + date + " " + toWeek(date));
				listItems = new ArrayList<Map<String, Object>>();
				int listCount = newsChannels.size();
				for (int i = 0; i < listCount; i++) {
					PeopleDailyNewsChannel item = newsChannels.get(i);
					byte[] imageData = null;
					String imageUrl = item.getPdnChannelImage();
					// An empty URL leaves the image null, so the binder clears that ImageView.
					if (!imageUrl.equals("")) {
						imageData = dbManager.getImageData(imageUrl,
								"", "pdnchannel_image");
					}
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					mapItem.put("pdn_channel_list_image", imageData);
					mapItem.put("pdn_channel_list_date", item.getPdnChannelDay());
					// Labels read as "page N" and "N articles in total".
					mapItem.put("pdn_channel_list_pagenum", "第"
							+ item.getPdnChannelPageNum() + "版");
					mapItem.put("pdn_channel_list_article_num",
							"共" + item.getPdChannelArticleNum() + "篇");
					mapItem.put("pdn_channel_list_pagename", item
							.getPdnChannelPageName());
					listItems.add(mapItem);
				}
				// SimpleAdapter copies each map value under the i-th key into the view with the
				// i-th id; the binder below handles the image entries.
				listItemAdapter = new SimpleAdapter(this, listItems,
						R.layout.pdn_page_list_item,
						StaticValues.PDN_CHANNEL_LIST_ITEM_KEYS,
						StaticValues.PDN_CHANNEL_LIST_ITEM_VALUES);
				listItemAdapter.setViewBinder(new PageListViewBinder());
				pageListView.setAdapter(listItemAdapter);
				pageListView.setOnItemClickListener(this);
				// Reset before starting the image thread, because a cancel may have cleared it.
				flag = true;
				loadImages.start();
				waitlog.dismiss();
			}else{
				waitlog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 载入新闻列表成功之后的界面跳转
	 */
	private void showNewsListsView(int cancelCount) {
		waitlog.dismiss();
		// Equal only if the user did not press back on the wait dialog after the tap.
		if (cancelCount == this.cancelCount) {
			Bundle b = new Bundle();
			b.putString("NEWS_DATE", date);
			b.putString("PDN_NEWS_PAGENUM", pageNum);
			b.putString("NEWS_PAGENAME", pageName);
			Intent intent = new Intent(PDNPageListView.this,
					PDNNewsListView.class);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	/**
	 * 从URL获取版面列表,存入数据库，然后更新版面列表
	 */
	private void loadChannelListsFromURL() {
		try {
			// With no connection, the handler hides the wait dialog and shows the error dialog.
			if (!StaticValues.testConntect(this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}else{
				List<PeopleDailyNewsChannel> channels=StaticValues.getNewsChannelLists();
				// An empty fetch always hides the dialog. With no cached list at all, an error is
				// shown; otherwise the old rows are redrawn with a "no newer data for now" toast.
				if (channels == null || channels.size() == 0  ) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					msg.setData(b);
					myHandler.sendMessage(msg);
					if(newsChannels == null){
						Message msg2 = new Message();
						Bundle b2 = new Bundle();
						b2.putString("KEY", "ERROR_NETWORK");
						msg2.setData(b2);
						myHandler.sendMessage(msg2);
					}else{
						Message msg3 = new Message();
						Bundle b3 = new Bundle();
						b3.putString("KEY", "LOAD_PDN_CHANNEL_LIST");
						b3.putString("OPTION_CHOICE","SHOW");
						msg3.setData(b3);
						myHandler.sendMessage(msg3);
					}
				}else{
					// Database work finishes before the message is posted, so the handler's
					// showNewsChannels reads the new channels.
					dbManager.deletePDNRecord();
					dbManager.savePDNChannels(channels);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "LOAD_PDN_CHANNEL_LIST");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// No message is sent once the activity is finishing, so no dialog is shown for a
			// closing screen.
			if (isFinishing())
				return;
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			b.putString("OPTION_CHOICE", "ERROR_NETWORK");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Runs on a worker thread; cancelCount is the tap-time snapshot and travels back in the
	 * "UPDATE" extra.
	 */
	private void loadNewsListFromUrl(int cancelCount) {
			try {
				if (!StaticValues.testConntect(this)) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					b.putString("OPTION_CHOICE", "ERROR_NETWORK");
					msg.setData(b);
					myHandler.sendMessage(msg);
				} else {
					newsLists = StaticValues
							.getNewsLists(date, pageNum);
					// An empty result only hides the wait dialog: no error and no navigation.
					if (newsLists == null || newsLists.size() == 0) {
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "DISMISS");
						msg.setData(b);
						myHandler.sendMessage(msg);
					} else {
						// 保存新闻列表到到数据库
						dbManager.savePDNDetails(newsLists);
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "LOAD_PDN_NEWS_LIST");
						b.putInt("UPDATE", cancelCount);
						msg.setData(b);
						myHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				if (isFinishing())
					return;
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Position -1 is ListView's value for no item and is ignored.
			if (position != -1) {
				if (newsChannels != null && newsChannels.size() != 0) {
					PeopleDailyNewsChannel newsChannel = newsChannels.get(position);
					if(newsChannel==null){
						// A null channel at that position gives a "network error, try later"
						// toast.
						Toast.makeText(PDNPageListView.this, "网络错误，请稍候再试", 0).show();
					}else{
						pageNum = newsChannel.getPdnChannelPageNum();
						// A null list means the page's articles are not stored yet, so they are
						// fetched before navigating.
						newsLists = dbManager.getPDNDetailList(newsChannel.getPdnChannelPageNum());
						pageName = newsChannel.getPdnChannelPageName();
						// Snapshot taken before any fetch starts, so a later back press makes it
						// stale.
						final int intentFlag = cancelCount;
						if (newsLists == null) {
							waitlog.show();
							new Thread() {
								public void run() {
									loadNewsListFromUrl(intentFlag);
								}
							}.start();
						} else {
							showNewsListsView(intentFlag);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	class PageListViewBinder implements SimpleAdapter.ViewBinder {
		/**
		 * Returning false hands the view back to SimpleAdapter's default binding, which is used
		 * for the text fields.
		 */
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bind = false;
			// Stored bytes are decoded to a Bitmap, which is shown in the row and opened enlarged
			// on tap.
			if (view instanceof ImageView & data instanceof byte[]) {
				final Bitmap bitmap = StaticValues.getImage((byte[]) data);
				ImageView imageView = (ImageView) view;
				imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						showBigImage(bitmap);
					}
				});
				imageView.setImageBitmap(bitmap);
				bind = true;
			} else if (data == null & view instanceof ImageView) {
				((ImageView) view).setImageBitmap(null);
				bind = true;
			}
			return bind;
		}
	}

	/**
	 * The popup is full-width and focusable, is centred over the page list, and closes when its
	 * image is tapped.
	 */
	private void showBigImage(Bitmap image) {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View largeImageView = layoutInflater.inflate(R.layout.pdn_image_box,
				null, true);
		ImageView largeImg = (ImageView) largeImageView
				.findViewById(R.id.pdn_image_box_image);
		largeImg.setImageBitmap(image);
		largeImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imageWindow.dismiss();
			}
		});
		imageWindow = new PopupWindow(largeImageView,
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT, true);
		imageWindow.showAtLocation((View) findViewById(R.id.pdn_page_list), Gravity.CENTER, 0, 0);
	}

	/**
	 * Parses yyyy-MM-dd and maps Date.getDay (0 is Sunday) to a Chinese weekday, so a Monday gives
	 * 星期一. A parse failure returns an empty string.
	 */
	private String toWeek(String date) {
		String newWeek = "";
		try {
			Date d = sdf.parse(date);
			switch (d.getDay()) {
			case 0:
				newWeek = "星期日";
				break;
			case 1:
				newWeek = "星期一";
				break;
			case 2:
				newWeek = "星期二";
				break;
			case 3:
				newWeek = "星期三";
				break;
			case 4:
				newWeek = "星期四";
				break;
			case 5:
				newWeek = "星期五";
				break;
			case 6:
				newWeek = "星期六";
				break;
			default:
				newWeek = "无";
			}
		} catch (Exception e) {
		}
		return newWeek;
	}

	/**
	 * The flag stops the image thread before finishing, and the database is closed in onDestroy.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops the image loop before finishing; the key is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For each row with an image URL: if the database has no image, it downloads it, puts it into
	 * the matching listItems map, asks the handler to refresh and stores the bytes. If the
	 * database already has the image but the row does not, it copies the image in. Losing the
	 * connection posts ERROR_NETWORK and ends the loop.
	 */
	class LoadImages extends Thread {
		public void run() {
			try {
				if (newsChannels != null && newsChannels.size() != 0) {
					int listSize = newsChannels.size();
					for (int i = 0; i < listSize; i++) {
						if (!flag) {
							break;
						} else {
							PeopleDailyNewsChannel item = newsChannels.get(i);
							String urlString = item.getPdnChannelImage();
							if ("".equals(urlString)) {
								continue;
							}
							if (dbManager.getImageData(urlString,
									"", "pdnchannel_image") == null) {
								if (!StaticValues.testConntect(PDNPageListView.this)) {
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "ERROR_NETWORK");
									msg.setData(b);
									myHandler.sendMessage(msg);
									break;
								} else {
									byte[] imageData = StaticValues
											.getImageBytes(urlString);
									if (imageData != null) {
										// Row maps are changed here, but the adapter is only
										// notified from the handler on the main thread.
										listItems.get(i).put(
												"pdn_channel_list_image",
												imageData);
										Message msg = new Message();
										Bundle b = new Bundle();
										b.putString("KEY", "LOAD_PDN_NEWS_IMAGE");
										msg.setData(b);
										myHandler.sendMessage(msg);
										dbManager.updateImage(imageData, urlString,
												item.getPdnChannelPageNum(), "pdnchannel_image");
									}
								}
							} else {
								// 当该记录图片不为空时
								if (listItems.get(i)
										.get("pdn_channel_list_image") == null) {
									listItems
											.get(i)
											.put("pdn_channel_list_image",
													dbManager.getImageData(
															urlString, "", "pdnchannel_image"));
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "LOAD_PDN_NEWS_IMAGE");
									msg.setData(b);
									myHandler.sendMessage(msg);
								}
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What value 100 triggers the update prompt: it stops the application timer if it is
			// running, then shows the saved update text, defaulting to "download update?".
			if (msg.what == 100) {
				if (app.getIsStart()) {

					app.stopTimer();
				}
				// 获取版本更新取下来的文字信息
				String updateMessage = set_prefs.getString("updateMsg",
						"是否下载更新");
				createUpdateDialog(updateMessage);
			}
			// Each KEY value is tested on its own, and each message sets one KEY, so one branch
			// runs.
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				// The path is only installed when downFlag is set.
				String sdcardPath = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sdcardPath);
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(PDNPageListView.this,
						getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_PDN_CHANNEL_LIST")) {
				// "SHOW" marks the case where the fetch returned nothing and the cached rows are
				// being redrawn.
				showNewsChannels();
				if(msg.getData().getString("OPTION_CHOICE") != null && "SHOW".equals(msg.getData().getString("OPTION_CHOICE"))){
					Toast.makeText(PDNPageListView.this,"暂时没有最新数据",0).show();
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_PDN_NEWS_IMAGE")) {
				// LoadImages already changed the row map, so a redraw is enough.
				listItemAdapter.notifyDataSetChanged();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {
				errorDialog.show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				// The wait dialog is always hidden; the error dialog appears only when the option
				// is ERROR_NETWORK.
				waitlog.dismiss();
				if (msg.getData().getString("OPTION_CHOICE") != null
						&& "ERROR_NETWORK".equals(msg.getData().getString(
								"OPTION_CHOICE"))) {
					errorDialog.show();
				}
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("LOAD_PDN_NEWS_LIST")) {
				// The snapshot from loadNewsListFromUrl, compared with the current cancelCount in
				// showNewsListsView.
				int cancelCount = msg.getData().getInt("UPDATE");
				showNewsListsView(cancelCount);
			}

		}
	}

}
