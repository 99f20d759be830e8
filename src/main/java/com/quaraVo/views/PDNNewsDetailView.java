/*
 * Shows one stored news detail, chosen by the "PDN_NEWS_ID" intent extra, with its title, a
 * date-and-author line and its text. If the item has pictures, an image already in the database is
 * shown at once. A background thread then downloads and caches the image when it is missing and
 * posts a message so the main-thread handler displays it. The thread and onDestroy share
 * imageThreadRunning and destroyed under the activity's lock, so the DBManager is closed by
 * whichever of the two finishes last. Two buttons grow or shrink the text size.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.common.MyApplication;
import com.quaraVo.items.PDNDetail;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.StaticValues;
import com.umeng.analytics.MobclickAgent;

public class PDNNewsDetailView extends BaseActivity implements OnClickListener {
	private String newsId;
	private PDNDetail news;
	private TextView newsTitle, newsDateAndSource, newsContent;
	private ImageView newsPic;
	private Button buttonIncrease, buttonReduce;
	private String imageURL;
	private byte[] imageData;
	private DBManager dbManager;
	/**
	 * Created in initLayout and started only from showNewsDetail when the news item exists; a
	 * Thread object can be started just once.
	 */
	private Thread loadImageAndRank;
	/**
	 * Both flags are read and written only while holding the activity's lock.
	 */
	private boolean imageThreadRunning;
	private boolean destroyed;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pdn_news_detail);
		try {
			this.dbManager = new DBManager(this);
			newsId = this.getIntent().getExtras().getString("PDN_NEWS_ID");
			// A missing id or record leaves news null, and showNewsDetail then shows nothing and
			// starts no thread.
			news = dbManager.getPDNDetail(newsId);
			myHandler = new MyHandler();
			set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
			app = (MyApplication) this.getApplicationContext();
			app.setHandler(myHandler);
			initLayout();
			showNewsDetail();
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
		super.onDestroy();
		synchronized (this) {
			destroyed = true;
			// When the image thread is still running, closing is left to its finally block, which
			// sees destroyed set to true.
			if (!imageThreadRunning && dbManager != null) {
				dbManager.close();
			}
		}
	}

	private void initLayout() {
		newsTitle = (TextView) findViewById(R.id.pdn_news_detail_title);
		newsDateAndSource = (TextView) findViewById(R.id.pdn_news_detail_time_source);
		newsContent = (TextView) findViewById(R.id.pdn_news_detail_content);
		newsPic = (ImageView) findViewById(R.id.pdn_news_detail_image);
		buttonIncrease = (Button) findViewById(R.id.pdn_news_detail_increase);
		buttonReduce = (Button) findViewById(R.id.pdn_news_detail_reduce);

		this.createErrorDialog();
		loadImageAndRank = new LoadImageAndRank();
		buttonIncrease.setOnClickListener(this);
		buttonReduce.setOnClickListener(this);
	}

	private void showNewsDetail() {
		try {
			if (news != null) {
				newsTitle.setText(news.getDetailTitle());
				String d = news.getDetailDay();
				// With day "D" and author "A" the line reads "D   A"; a blank author leaves just
				// "D".
				if (!news.getDetailAuthor().trim().equals("")) {
					d = d + "   " + news.getDetailAuthor();
				}

				newsDateAndSource.setText(d);
				newsContent.setText(news.getDetailContent());
				// The picture count is compared as a string, so only the exact text "0" skips the
				// image.
				if (!"0".equals(news.getDetailPicCount())) {
					imageURL = news.getDetailPicUrl();
					imageData = dbManager.getImageData(imageURL, "",
							"pdndetail_image");
					if (imageData != null) {
						newsPic
								.setImageBitmap(StaticValues
										.getImage(imageData));
						newsPic.setVisibility(View.VISIBLE);
					}
				}
				// Set before start() so that an onDestroy racing with the new thread already sees
				// it as running.
				imageThreadRunning = true;
				loadImageAndRank.start();

			}
		} catch (Exception e) {

		}

	}

	class LoadImageAndRank extends Thread {

		public void run() {
			try {
				// When the image is already cached, no download happens, but the load message is
				// still posted and the cached bytes set on the main thread are shown again.
				if (!"0".equals(news.getDetailPicCount())) {
					imageURL = news.getDetailPicUrl();
					if (dbManager.getImageData(imageURL, "",
							"pdndetail_image") == null) {
						// With no connection the thread posts "ERROR_NETWORK" so the handler shows
						// errorDialog, then stops.
						if (!StaticValues.testConntect(PDNNewsDetailView.this)) {
							Message msg = new Message();
							Bundle b = new Bundle();
							b.putString("KEY", "ERROR_NETWORK");
							msg.setData(b);
							myHandler.sendMessage(msg);
							return;
						}
						imageData = StaticValues.getImageBytes(imageURL);
						// A failed download ends the thread quietly; the finally block still
						// clears the running flag.
						if (imageData == null)
							return;
						// The downloaded bytes are stored under the image URL and the item's page
						// number, so the next opening finds them in the cache.
						dbManager.updateImage(imageData, imageURL, news
								.getDetailPageNum(), "pdndetail_image");
					}
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "LOAD_PDN_DETAIL_IMAGE");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			} catch (Exception e) {

			} finally {
				// Runs on every exit path, including the early returns, so the running flag is
				// always cleared and a pending close is done.
				synchronized (PDNNewsDetailView.this) {
					imageThreadRunning = false;
					if (destroyed) {
						dbManager.close();
					}
				}
			}

		}
	}

	private void showDetailImages() {
		newsPic.setImageBitmap(StaticValues.getImage(imageData));
		newsPic.setVisibility(View.VISIBLE);
	}

	public void onClick(View button) {
		// getTextSize() is in pixels, so set the new size in pixels as well
		if (button == buttonIncrease) {
			// Bounds apply before the 2 px step: 22 px grows to 24 and then stops, 18 px shrinks
			// to 16 and then stops, and 23 px still grows to 25.
			if (newsContent.getTextSize() < 24) {
				newsContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						newsContent.getTextSize() + 2);
			}
		} else if (button == buttonReduce) {
			if (newsContent.getTextSize() > 16) {
				newsContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						newsContent.getTextSize() - 2);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The database is not closed here; onDestroy or the image thread closes it.
			finish();
		}
		return super.onKeyDown(keyCode, event);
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
			if (msg.what == 100) {
				if (app.getIsStart())
					app.stopTimer();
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

			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(PDNNewsDetailView.this,
						PDNNewsDetailView.this.getString(R.string.sdcard), Toast.LENGTH_LONG)
						.show();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals(
							"LOAD_PDN_DETAIL_IMAGE")) {
				// Reads imageData, which the background thread sets before it posts this key.
				showDetailImages();
			}
			if (msg.getData().getString("KEY") != null
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {
				errorDialog.show();
			}
		}
	}
}
