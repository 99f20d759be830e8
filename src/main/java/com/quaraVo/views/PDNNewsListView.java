/*
 * Shows one page of a newspaper edition as a list of articles and opens the detail screen for a
 * tapped row. onCreate reads the page number and page name from the intent extras, and
 * showNewsList builds one adapter row per database record for that page. A LoadImages thread then
 * fills in pictures from the database cache or the network. The thread writes byte arrays into the
 * shared listItems maps and posts LOAD_PDN_NEWS_IMAGE messages, so that MyHandler refreshes the
 * adapter on the UI thread. The volatile flag stops the loop, and loadingImages, guarded by
 * synchronized blocks on the activity, lets onDestroy leave closing the DBManager to the thread
 * while it is still running.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.PeopleDailyNewsDetail;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.StaticValues;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDNNewsListView extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView title;
	private ListView newsListView;
	private SimpleAdapter listItemAdapter;
	private List<Map<String, Object>> listItems;
	private List<PeopleDailyNewsDetail> newsLists;
	private LoadImages loadImages;
	private DBManager dbManager;
	private String newsId;
	private String page;
	private String pageName;
	/**
	 * Read by the loader thread on every pass of its loop. It is set true only once the list is
	 * shown, and cleared by the back key and by onDestroy.
	 */
	private volatile boolean flag = false;
	/**
	 * Read and written only inside blocks synchronized on the activity. This keeps onDestroy from
	 * closing the database while the loader thread still uses it.
	 */
	private boolean loadingImages = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pdn_news_list);// 配置layout
		try {
			dbManager = new DBManager(PDNNewsListView.this);
			// If there are no extras this throws, and the empty catch leaves the screen without a
			// title or list.
			pageName = this.getIntent().getExtras().getString("NEWS_PAGENAME");
			page = this.getIntent().getExtras().getString("PDN_NEWS_PAGENUM");
			newsLists = dbManager.getPDNDetailList(page);
			// 用于检测版本信息的Handler
			myHandler = new MyHandler();
			set_prefs = PreferenceManager
					.getDefaultSharedPreferences(PDNNewsListView.this);
			// 初始化全局变量
			app = (MyApplication) getApplicationContext();
			// Registers this activity's handler with the application object, so that its
			// version-check and download messages arrive in MyHandler.
			app.setHandler(myHandler);
			// 初始化布局
			initLayout();
			// 显示新闻列表
			showNewsList();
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
		synchronized (this) {
			flag = false;
			// While the loader is running, the close is skipped here. The thread's finally block
			// does it instead, because it sees flag already false.
			if (!loadingImages && dbManager != null)
				dbManager.close();
		}
		super.onDestroy();
	}
	private void initLayout() {
		newsListView = (ListView) findViewById(R.id.pdn_news_list);
		title = (TextView) findViewById(R.id.pdn_news_list_title);
		title.setText("第" + page + "版 " + pageName);
		createErrorDialog();
		loadImages = new LoadImages();

	}

	/**
	 * Each check below is a separate if on msg.what or the Bundle KEY string, so one message could
	 * match more than one branch.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 100) {// 版本更新
				if (app.getIsStart()) {// 计时器运行中则停止
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg", "是否下载更新");
				createUpdateDialog(m);
			}

			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("SDCARD")) {// 下载完成后及安装
				if (waitlog3.isShowing())
					waitlog3.dismiss();
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag)
					installAPK(sd);
			}

			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {// 提示SD卡信息
				waitlog3.dismiss();
				Toast.makeText(PDNNewsListView.this,
						getString(R.string.sdcard), Toast.LENGTH_LONG).show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY")
							.equals("LOAD_PDN_NEWS_IMAGE")) {// 图片加载完毕后更新相应的项
				// Re-binds the visible rows so that byte arrays the loader just put into listItems
				// are drawn through MyViewBinder.
				listItemAdapter.notifyDataSetChanged();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {// 网络错误
				errorDialog.show();
			}

		}
	}

	private void showNewsList() {
		try {
			newsLists = dbManager.getPDNDetailList(page);
			if (newsLists == null || newsLists.size() == 0) {

			} else {
				listItems = new ArrayList<Map<String, Object>>();
				int size = newsLists.size();
				for (int i = 0; i < size; i++) {
					byte[] imageByte = null;
					PeopleDailyNewsDetail item = newsLists.get(i);
					// Only records whose picture count is not "0" look up a cached picture. Rows
					// without a cache hit start with a null image that the loader may fill later.
					if (!"0".equals(item.getPdnPicCount())) {
						imageByte = dbManager.getImageData(item.getPdnPicUrl(),
								"", "pdndetail_image");
					}
					Map<String, Object> mapItem = new HashMap<String, Object>();
					mapItem.put("pdn_news_list_image", imageByte);
					String titleString = item.getPdnTitle();
					// Keeps at most 26 characters: a 30-character title shows only its first 26.
					if (titleString.length() > 26)
						titleString = item.getPdnTitle().substring(0, 26);
					mapItem.put("pdn_news_list_title", titleString);
					mapItem.put("pdn_news_list_date", item.getPdnNsDate());
					mapItem.put("pdn_news_list_source", item.getPdnSource());
					listItems.add(mapItem);
				}
				listItemAdapter = new SimpleAdapter(
						PDNNewsListView.this,
						listItems,
						R.layout.pdn_news_list_item,
						StaticValues.PDN_NEWS_LIST_ITEM_KEYS,
						StaticValues.PDN_NEWS_LIST_ITEM_VALUES);
				listItemAdapter.setViewBinder(new MyViewBinder());
				newsListView.setAdapter(listItemAdapter);
				newsListView.setOnItemClickListener(this);
				// Both fields are set before start so that the loop runs and onDestroy defers
				// closing the database. A Thread can be started only once, which holds because
				// showNewsList runs once from onCreate.
				flag = true;
				loadingImages = true;
				loadImages.start();
			}
		} catch (Exception e) {

		}
	}

	class LoadImages extends Thread {
		@Override
		public void run() {
			try {
				if (newsLists == null || newsLists.size() == 0) {

				} else {
					int size = newsLists.size();
					// flag is checked before each item, so leaving the screen stops loading after
					// the current item.
					for (int i = 0; i < size && flag; i++) {
						PeopleDailyNewsDetail item = newsLists.get(i);
						String imageUrl = "";
						if (!"0".equals(item.getPdnPicCount()))
							imageUrl = item.getPdnPicUrl();
						if (!imageUrl.equals("")) {
							byte[] imageByte;
							byte[] dbImageByte = dbManager.getImageData(
									imageUrl, "", "pdndetail_image");
							// On a cache miss with no connection, ERROR_NETWORK is posted and the
							// thread returns, skipping all remaining items. The finally block
							// still runs.
							if (dbImageByte == null) {
								if (!StaticValues
										.testConntect(PDNNewsListView.this)) {
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "ERROR_NETWORK");
									msg.setData(b);
									myHandler.sendMessage(msg);
									return;
								}
								imageByte = StaticValues.getImageBytes(imageUrl);
								if (imageByte != null) {
									// Index i matches the row because listItems was built from the
									// same newsLists in the same order.
									listItems.get(i).put("pdn_news_list_image",
											imageByte);
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "LOAD_PDN_NEWS_IMAGE");
									msg.setData(b);
									myHandler.sendMessage(msg);
									// Stores the downloaded bytes with the page number so that the
									// next visit finds them in the cache.
									dbManager.updateImage(imageByte, imageUrl,
											item.getPdnPageNum(),
											"pdndetail_image");
								}

							} else {
								// Only rows that showNewsList left empty are filled. This lookup
								// passes the page number, unlike the earlier one with an empty
								// string.
								if (listItems.get(i).get("pdn_news_list_image") == null) {
									imageByte = dbManager.getImageData(
											imageUrl, item.getPdnPageNum(),
											"pdndetail_image");
									listItems.get(i).put("pdn_news_list_image",
											imageByte);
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

			} finally {
				// Runs on every exit path. If the activity has already stopped the loader (flag
				// false), the thread closes the database itself.
				synchronized (PDNNewsListView.this) {
					loadingImages = false;
					if (!flag)
						dbManager.close();
				}
			}
		}
	}

	class MyViewBinder implements SimpleAdapter.ViewBinder {
		@Override
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {// 新建MyViewBinder来处理SimpleAdapter无法处理的类型
			// Returning true tells SimpleAdapter the view is bound. A null value clears a recycled
			// image, and false lets SimpleAdapter handle the text views itself.
			if ((view instanceof ImageView) & (data instanceof byte[])) {
				Bitmap bitmap = StaticValues.getImage((byte[]) data);
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(bitmap);
				return true;
			} else if ((data == null) & (view instanceof ImageView)) {
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(null);
				return true;
			} else
				return false;
		}
	}

	private void showNewsDetail() {
		Bundle b = new Bundle();
		b.putString("PDN_NEWS_ID", newsId);
		Intent intent = new Intent(PDNNewsListView.this,
				PDNNewsDetailView.class);
		intent.putExtras(b);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Rows were built one per newsLists entry in the same order, so the position indexes
			// newsLists directly.
			if (position != -1) {
				if (newsLists == null || newsLists.size() == 0) {

				} else {
					PeopleDailyNewsDetail newsList = newsLists.get(position);
					if (newsList == null) {
						Toast.makeText(PDNNewsListView.this, "网络错误,请稍候再试",
								Toast.LENGTH_SHORT).show();
					} else {
						newsId = newsList.getPdnNsId();
						showNewsDetail();
					}
				}
			}
		} catch (Exception e) {

		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Loading is stopped; the database is closed once the loader is done.
			flag = false;

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
