/*
 * Shows a scrolling list of one user's blog articles, taken first from the local database and
 * fetched over the network when nothing is cached, on refresh, or when more rows are asked for.
 * Fetch work is sent as messages to MyHandler, keyed by an "optionKey" of "refresh", "more" or
 * "image", and is usually posted one second after a wait dialog appears. The articles list and the
 * listItems rows stay index-aligned, and each rebuild ends them with a synthetic "more" entry.
 * After each rebuild a background thread (run) loads avatar and content images, swaps the finished
 * rows into listItems and posts "image" messages so the adapter redraws; the shared threadFlag
 * tells that thread to stop.
 */
package com.quaraVo.views.blog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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

import com.quaraVo.items.BlogArticle;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.MyViewBinder;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.blog.BlogStaticValues;
import com.quaraVo.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlogHomePage extends Activity implements AdapterView.OnItemClickListener,
		Runnable{
	private DBManager dbManager;
	private ListView articleListView;
	private ArrayList<HashMap<String, Object>> listItems;
	private SimpleAdapter listItemAdapter;
	private Button buttonRefresh, buttonReturn;
	private BlogArticle article;
	private SaxManager saxManager;
	private MyHandler myHandler = new MyHandler();
	private Dialog errorDialog;
	private String uId;
	/**
	 * Set false before the list is rebuilt or a fetch starts and true just before a new image
	 * thread starts; run checks it before each row, so clearing it stops the thread after its
	 * current row.
	 */
	private boolean threadFlag;
	/**
	 * Index i here matches row i of listItems; after showArticles or a "more" fetch, the last
	 * element is the placeholder whose body is the "more" button text.
	 */
	private List<BlogArticle> articles;
	private String myId;
	/**
	 * Index of the "more" placeholder, which equals the number of real articles, so it doubles as
	 * the start offset of the next page; 20 articles plus the placeholder give 20.
	 */
	private int morePosition = 0;
	/**
	 * Kept so a "more" fetch can join it and stop it writing listItems while rows are being
	 * appended.
	 */
	private Thread imageThread;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage);
		try {
			// The wait dialog stays up until showArticles or the handler dismisses it.
			errorDialog = new AlertDialog.Builder(BlogHomePage.this)
					.setTitle(R.string.dialog_wait_title_wait).setMessage(
							R.string.dialog_wait_message_wait).create();
			errorDialog.show();
			dbManager = new DBManager(BlogHomePage.this);
			uId = getIntent().getStringExtra("contentId");

			initPage();
			// A null result means nothing is cached for this user, so a delayed "refresh" fetches
			// the first page; any exception here is swallowed.
			articles = dbManager.getBlogArticles(uId);
			if (articles == null) {
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("optionKey", "refresh");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			} else {
				showArticles();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); // 统计时长
	}

	@Override
	protected void onDestroy() {
		// Delegates to onDestory, which calls super.onDestroy, closes the database and stops the
		// image thread's loop.
		onDestory();
	}

	public void onDestory() {
		super.onDestroy();
		dbManager.close();
		threadFlag = false;
		// 销毁一个Activity的方法
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 点击的是退出键
			// The dialog is dismissed so it does not outlive the activity; the key is still passed
			// on to super.
			if (errorDialog != null)
				errorDialog.dismiss();
			dbManager.close();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
			// A nonzero "updateIdRefresh" entry makes the list rebuild from the database, and
			// deleting it first means it triggers only once.
			long updateId = dbManager.getBlogUpdate("updateIdRefresh");
			if (updateId != 0) {
				dbManager.deleteBlogUpdate("updateIdRefresh");
				showArticles();
			}
		} catch (Exception e) {
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper l) {
			super(l);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				List<BlogArticle> moreArticles;
				// The default blog user's id is looked up once and reused for every later fetch.
				if (myId == null)
					myId = dbManager.getBlogDefaultUser().getId();
				if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals(
								"refresh")) {
					// The image thread reads articles and writes listItems, so it is told to stop
					// before both are replaced.
					threadFlag = false;
					// The first page is fetched again and replaces the cached one.
					saxManager = new SaxManager(73);
					articles = saxManager.getBlogArticles(uId, myId, 0, 20);
					// The second argument is 0 here but 1 for appended pages; showArticles then
					// rebuilds the list from the database rather than from this result.
					dbManager.saveBlogArticles(articles, 0);
					showArticles();
				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("more")) {
					threadFlag = false;
					if (imageThread != null)
						imageThread.join();
					saxManager = new SaxManager(73);
					moreArticles = saxManager.getBlogArticles(uId, myId,
							morePosition, 10);
					// An empty page leaves the list as it was, with the placeholder still last.
					if (moreArticles == null || moreArticles.size() == 0) {
						if (errorDialog != null)
							errorDialog.dismiss();
					} else {
						dbManager.saveBlogArticles(moreArticles, 1);
						// The old placeholder is removed from both lists, and a new one is
						// appended after the page, so the placeholder stays last.
						articles.remove(articles.size() - 1);
						listItems.remove(listItems.size() - 1);
						BlogArticle more = new BlogArticle();
						more.setContentBody(getString(R.string.button_more));
						moreArticles.add(more);
						articles.addAll(moreArticles);
						// With 20 articles and the placeholder, a page of 10 gives 20 + 10 + 1 =
						// 31 entries, so morePosition becomes 30.
						morePosition = articles.size() - 1;
						HashMap<String, Object> mapItem;
						BlogArticle item;
						int size = moreArticles.size();
						for (int i = 0; i < size; i++) {
							item = moreArticles.get(i);
							mapItem = new HashMap<String, Object>();
							mapItem.put(BlogStaticValues.ARTICLE_KEYS[0], item
									.getMsgImage());
							mapItem.put(BlogStaticValues.ARTICLE_KEYS[1], item
									.getNickName());
							mapItem.put(BlogStaticValues.ARTICLE_KEYS[2], item
									.getContentBody());
							mapItem.put(BlogStaticValues.ARTICLE_KEYS[3], item
									.getShowTime());
							mapItem.put(BlogStaticValues.ARTICLE_KEYS[4], item
									.getShowType());
							// The content image starts out empty and is filled later by the image
							// thread.
							mapItem.put(BlogStaticValues.ARTICLE_KEYS[5], null);
							listItems.add(mapItem);
						}
						listItemAdapter.notifyDataSetChanged();
						threadFlag = true;
						// The new thread walks the whole list again from row 0, not only the
						// appended rows.
						imageThread = new Thread(BlogHomePage.this);
						imageThread.start();
						if (errorDialog != null)
							errorDialog.dismiss();
						threadFlag = true;
					}
				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("image")) {
					// run has already replaced the row in listItems; this redraws it on the
					// handler's thread.
					listItemAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Any failure in these branches closes the dialog and shows a short error toast.
				if (errorDialog != null)
					errorDialog.dismiss();
				Toast.makeText(BlogHomePage.this, R.string.dialog_error_message2,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initPage() {
		articleListView = (ListView) findViewById(R.id.home_article_list);
		buttonReturn = (Button) findViewById(R.id.home_top_return);
		buttonRefresh = (Button) findViewById(R.id.home_top_refresh);
		// Refresh takes the same delayed "refresh" path as onCreate takes when the cache is empty.
		buttonRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				errorDialog = new AlertDialog.Builder(BlogHomePage.this)
						.setTitle(R.string.dialog_wait_title_wait).setMessage(
								R.string.dialog_wait_message_wait).create();
				errorDialog.show();
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putString("optionKey", "refresh");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			}
		});
		buttonReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doReturn();
			}
		});
	}

	private void doReturn() {
		threadFlag = false;
		dbManager.close();
		finish();
	}

	// 显示文章列表
	private void showArticles() {
		try {
			threadFlag = false;
			// Always reloads from the database, so the list shows what was saved, not what was
			// fetched.
			articles = dbManager.getBlogArticles(uId);
			if (articles != null) {
				BlogArticle more = new BlogArticle();
				more.setContentBody(getString(R.string.button_more));
				articles.add(more);
				listItems = new ArrayList<HashMap<String, Object>>();
				// View ids in the same order as ARTICLE_KEYS, so key i is bound to view i through
				// MyViewBinder.
				int[] values = { R.id.article_pic, R.id.article_name,
						R.id.article_content, R.id.article_time,
						R.id.article_source, R.id.article_content_image };
				HashMap<String, Object> mapItem;
				BlogArticle item;
				int size = articles.size();
				for (int i = 0; i < size; i++) {
					item = articles.get(i);
					mapItem = new HashMap<String, Object>();
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[0], item
							.getMsgImage());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[1], item
							.getNickName());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[2], item
							.getContentBody());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[3], item
							.getShowTime());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[4], item
							.getShowType());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[5], null);
					listItems.add(mapItem);
				}
				listItemAdapter = new SimpleAdapter(this, listItems,
						R.layout.article, BlogStaticValues.ARTICLE_KEYS, values);
				listItemAdapter.setViewBinder(new MyViewBinder());
				articleListView.setAdapter(listItemAdapter);
				articleListView.setOnItemClickListener(BlogHomePage.this);
				morePosition = articles.size() - 1;
				if (errorDialog != null)
					errorDialog.dismiss();
				// The flag is set before the thread starts so that its first loop check passes.
				threadFlag = true;
				imageThread = new Thread(this);
				imageThread.start();
			} else {
				// With no cached articles, a one-row adapter shows the empty-list message.
				setNullValue();
				if (errorDialog != null)
					errorDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	public void showCommentPage() {
		Intent intent = new Intent(BlogHomePage.this, BlogDetailPage.class);
		intent.putExtra("contentId", article.getId());
		startActivity(intent); 
	}

	private void setNullValue() {
		// This local adapter shadows the field, so listItemAdapter keeps any earlier value.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, BlogStaticValues
				.getListItems(getString(R.string.value_list_is_null)),
				R.layout.null_item, BlogStaticValues.KEYS, BlogStaticValues.VALUES);
		articleListView.setAdapter(listItemAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Guards against a position of -1 and an empty or missing list before indexing.
		if (position == -1 || articles == null || articles.size() == 0) {
			return;
		}
		article = articles.get(position);
		if (article == null) {
			Toast.makeText(BlogHomePage.this, "null", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 点击了更多
		if (position == articles.size() - 1) {
			errorDialog = new AlertDialog.Builder(BlogHomePage.this).setTitle(
					R.string.dialog_wait_title_wait).setMessage(
					R.string.dialog_wait_message_wait).create();
			errorDialog.show();
			// A fresh handler replaces the field; image messages posted later go to whichever
			// handler the field holds at that moment.
			myHandler = new MyHandler();
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putString("optionKey", "more");
			msg.setData(b);
			myHandler.sendMessageDelayed(msg, 1000);
			return;
		}
		// Any other row opens BlogDetailPage for the tapped article's id.
		showCommentPage();
	}

	// 更新博客的图片
	@Override
	public void run() {
		try {
			byte[] image, contentImage;
			HashMap<String, Object> mapItem;
			// Subtracting one leaves out the placeholder row, which has no images.
			int size = articles.size() - 1;
			BlogArticle item;
			// 跳过最后的“更多”项
			for (int i = 0; i < size && threadFlag; i++) {
				item = articles.get(i);
				boolean flag = false;
				// 更新用户头像
				image = null;
				contentImage = null;
				// An avatar already held in memory is reused and does not by itself mark the row
				// for replacement; otherwise the database is tried first and then
				// BlogStaticValues.getImage, whose result is saved to the database.
				if (item.getMsgImageName() != null) {
					if (item.getMsgImage() != null) {
						image = item.getMsgImage();
						flag = false;
					} else {
						String imageName = item.getMsgImageName();
						image = dbManager.getBlogImage(imageName);
						if (image == null) {
							image = BlogStaticValues.getImage(imageName);
							if (image != null) {
								dbManager.saveBlogImage(imageName, image, 0);
								flag = true;
							}
						} else {
							flag = true;
						}
					}
				}
				// 更新内容中图片
				boolean contentTemp = false;
				// A flag other than "0" together with a content image name leads to the same
				// database-then-fetch lookup, and contentTemp records that a content image was
				// found.
				if (!item.getIsContentImage().equals("0")) {
					if (item.getContentImage() != null) {
						String imageName = item.getContentImage();
						contentImage = dbManager.getBlogImage(imageName);
						if (contentImage == null) {
							contentImage = BlogStaticValues.getImage(imageName);
							if (contentImage != null) {
								dbManager.saveBlogImage(imageName,
										contentImage, 0);
								flag = true;
								contentTemp = true;
							}
						} else {
							flag = true;
							contentTemp = true;
						}
					}
				}
				// The row is rebuilt only when some image was newly found; image may still be null
				// when the article has no avatar name.
				if (flag) {
					mapItem = new HashMap<String, Object>();
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[0], image);
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[1], item
							.getNickName());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[2], item
							.getContentBody());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[3], item
							.getShowTime());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[4], item
							.getShowType());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[5], contentTemp ? contentImage
							: null);
					// Row i in listItems describes articles[i], so the row is replaced in place.
					listItems.set(i, mapItem);
					Message msg = new Message();
					Bundle b = new Bundle();// 存放数据
					b.putString("optionKey", "image");
					msg.setData(b);
					// The adapter is refreshed on the handler's thread rather than here.
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {

		}
	}
}
