/*
 * Activity that runs a blog article search and shows the results in a list that ends with a "more"
 * row, then fills in article images on a background thread. The search button, onResume and clicks
 * on the "more" row show a wait dialog and post a delayed message to MyHandler. On the main
 * thread, MyHandler runs the search or fetches the next page, rebuilds the rows and starts a
 * loader thread, which is run(). The loader swaps image-bearing rows into listItems and posts
 * "image" messages so the adapter redraws. threadFlag and loaderThread are shared by the handler
 * and the loader. Before each search or page, the handler clears both under the activity lock, so
 * an older loader stops before it writes a row.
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

public class BlogSearchPage extends Activity implements AdapterView.OnItemClickListener,
		Runnable {

	private Button buttonIndex;
	private Button buttonLive;
	private Button buttonPost;
	private Button buttonLogout;
	private Button buttonMe;
	private Button buttonDoSearch;
	private EditText textSearch;
	/**
	 * Holds the query after formatURL, and "more" paging sends it again, so it must stay set from
	 * a search to its later pages.
	 */
	private String searchParam;
	private ListView articleListView;
	private SimpleAdapter listItemAdapter;
	private ArrayList<HashMap<String, Object>> listItems;

	private Dialog errorDialog;

	private DBManager dbManager;

	private SaxManager saxManager;

	private List<BlogArticle> articles;
	/**
	 * Set to false while the handler replaces articles and listItems; the loader checks it before
	 * each row and again under the lock before writing one.
	 */
	private volatile boolean threadFlag;

	/**
	 * The loader that currently owns the rows; a loader that is no longer this one stops.
	 */
	private volatile Thread loaderThread;

	private String myId;

	/**
	 * Offset sent for the next page, equal to the number of real articles shown. Example: 20
	 * results give 21 entries with the "more" row, so this is 20; a page of 10 gives 11 entries,
	 * so it grows by 10 to 30.
	 */
	private int morePosition = 0;

	/**
	 * Set by onItemClick before the "showComment" message is posted, because showCommentPage reads
	 * its id.
	 */
	private BlogArticle article;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates the activity, and handleMessage runs there.
	 */
	private MyHandler myHandler = new MyHandler();

	private void initPage() {
		buttonIndex = (Button) this.findViewById(R.id.search_top_index);
		buttonLive = (Button) this.findViewById(R.id.search_top_live);
		buttonPost = (Button) this.findViewById(R.id.search_top_add);
		buttonLogout = (Button) this.findViewById(R.id.search_top_logout);
		buttonMe = (Button) this.findViewById(R.id.search_top_me);
		buttonDoSearch = (Button) this.findViewById(R.id.search_search);
		textSearch = (EditText) this.findViewById(R.id.search_text);
		articleListView = (ListView) this.findViewById(R.id.search_article_list);

		buttonIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showIndexPage();
			}
		});
		buttonLive.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLivePage();
			}

		});
		buttonPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPostPage();
			}
		});
		buttonLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the positive button calls logout; the negative button just closes the
				// dialog.
				errorDialog = new AlertDialog.Builder(BlogSearchPage.this)
						.setTitle(R.string.dialog_logout_title)
						.setMessage(R.string.dialog_logout_title)
						.setPositiveButton(R.string.button_ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialoginterface,
											int i) {
										logout();
									}
								})
						.setNegativeButton(R.string.button_cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialoginterface, int i) {
									}
								}).create();
				errorDialog.show();
			}
		});
		buttonMe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDefaultUserPage();
			}
		});
		buttonDoSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchParam = textSearch.getText().toString();
				// A query of only spaces counts as empty and shows the error dialog instead of
				// searching.
				if (searchParam == null || searchParam.trim().equals("")) {
					errorDialog = new AlertDialog.Builder(BlogSearchPage.this)
							.setTitle(R.string.dialog_error_tilte_search)
							.setMessage(R.string.dialog_error_message_search)
							.setNegativeButton(R.string.button_ok,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialoginterface, int i) {
											errorDialog.dismiss();
										}
									}).create();
					errorDialog.show();
					return;
				}
				searchParam = BlogStaticValues.formatURL(searchParam);
				errorDialog = new AlertDialog.Builder(BlogSearchPage.this)
						.setTitle(R.string.dialog_wait_title_wait)
						.setMessage(R.string.dialog_wait_message_wait).create();
				errorDialog.show();
				// The search runs one second after the wait dialog appears; showArticles or the
				// handler's catch block dismisses that dialog.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "search");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			}
		});
	}

	// logout
	private void logout() {
		// Deletes the stored default user before opening the login page; any exception is
		// swallowed, so a failed delete leaves the user on this page.
		try {
			dbManager.deleteBlogDefaultUser();
			Intent intent = new Intent(BlogSearchPage.this, BlogLoginPage.class);
			startActivity(intent);
			dbManager.close();
			this.finish();
		} catch (Exception e) {
		}
	}

	public void showIndexPage() {
		Intent intent = new Intent(this, BlogMyPage.class);
		startActivity(intent);
		// This activity closes its own dbManager before finishing, and each navigation method
		// below does the same.
		dbManager.close();
		this.finish();
	}

	public void showLivePage() {
		Intent intent = new Intent(this, BlogLivePage.class);
		startActivity(intent);
		dbManager.close();
		this.finish();
	}

	public void showPostPage() {
		Intent intent = new Intent(this, BlogPostPage.class);
		startActivity(intent);
		dbManager.close();
		this.finish();
	}

	/**
	 * Unlike the other navigation methods, this one does not finish, so going back returns to the
	 * search results.
	 */
	private void showDefaultUserPage() {
		Intent intent = new Intent(this, BlogUserPage.class);
		intent.putExtra("contentId", "defaultUser");
		startActivity(intent);
	}

	public void showCommentPage() {
		Intent intent = new Intent(this, BlogDetailPage.class);
		intent.putExtra("contentId", article.getId());
		startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// set layout
		setContentView(R.layout.searchpage);
		try {
			dbManager = new DBManager(BlogSearchPage.this);
			// Starts as true; showArticles and the handler clear it around every rebuild.
			threadFlag = true;
			initPage();
		} catch (Exception e) {
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void onDestory() {
		super.onDestroy();
		dbManager.close();
		// Clearing the flag makes any running loader stop at its next check.
		threadFlag = false;
		this.finish();
	}

	@Override
	protected void onDestroy() {
		onDestory();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// close this page
		case KeyEvent.KEYCODE_BACK:
			// The back key dismisses any open dialog and closes the database before the default
			// back handling runs.
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			dbManager.close();
			this.finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
			// refresh
			if (dbManager.getBlogUpdate("updateIdRefresh") != 0) {
				dbManager.deleteBlogUpdate("updateIdRefresh");
				errorDialog = new AlertDialog.Builder(BlogSearchPage.this)
						.setTitle(R.string.dialog_wait_title_wait)
						.setMessage(R.string.dialog_wait_message_wait).create();
				errorDialog.show();
				myHandler = new MyHandler();
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("optionKey", "search");
				msg.setData(b);
				myHandler.sendMessageDelayed(msg, 1000);
			}
		} catch (Exception e) {
		}
	}

	private void showArticles() {
		try {
			// Kept false during the rebuild and set true again just before a new loader starts.
			threadFlag = false;
			myId = dbManager.getBlogDefaultUser().getId();
			// An empty or null result shows the placeholder list and starts no loader.
			if (articles == null || articles.size() == 0) {
				setNullValue();
				if (errorDialog != null) {
					errorDialog.dismiss();
				}
				return;
			}
			// ADD MORE
			BlogArticle more = new BlogArticle();
			more.setContentBody(getString(R.string.button_more));
			articles.add(more);
			listItems = new ArrayList<HashMap<String, Object>>();
			int[] values = new int[] { R.id.article_pic, R.id.article_name,
					R.id.article_content, R.id.article_time,
					R.id.article_source };
			int size = articles.size();
			for (int i = 0; i < size; i++) {
				BlogArticle item = articles.get(i);
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put(BlogStaticValues.ARTICLE_KEYS[0],
						item.getMsgImage());
				mapItem.put(BlogStaticValues.ARTICLE_KEYS[1],
						item.getNickName());
				mapItem.put(BlogStaticValues.ARTICLE_KEYS[2],
						item.getContentBody());
				mapItem.put(BlogStaticValues.ARTICLE_KEYS[3],
						item.getShowTime());
				mapItem.put(BlogStaticValues.ARTICLE_KEYS[4],
						item.getShowType());
				listItems.add(mapItem);
			}
			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.article, BlogStaticValues.ARTICLE_KEYS,
					values);
			listItemAdapter.setViewBinder(new MyViewBinder());
			articleListView.setAdapter(listItemAdapter);
			articleListView.setOnItemClickListener(BlogSearchPage.this);
			// Counts only the real articles, which excludes the placeholder.
			morePosition = articles.size() - 1;
			if (errorDialog != null) {
				errorDialog.dismiss();
			}
			threadFlag = true;
			// loaderThread is assigned before start(), so the new thread's identity check in run()
			// passes.
			loaderThread = new Thread(this);
			loaderThread.start();
		} catch (Exception e) {
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		if (position == -1 || articles == null || articles.size() == 0) {
			return;
		}
		// A position indexes articles directly because listItems is built from articles in the
		// same order.
		article = articles.get(position);
		if (article == null) {
			Toast.makeText(this, "null", 0).show();
		} else if (position == articles.size() - 1) {
			// The last row is the "more" placeholder: it loads the next page.
			errorDialog = new AlertDialog.Builder(BlogSearchPage.this)
					.setTitle(R.string.dialog_wait_title_wait)
					.setMessage(R.string.dialog_wait_message_wait).create();
			errorDialog.show();
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("optionKey", "more");
			msg.setData(b);
			myHandler.sendMessageDelayed(msg, 1000);
		} else {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("optionKey", "showComment");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	@Override
	public void run() {
		try {
			BlogArticle item;
			String name;
			// Subtracting one skips the trailing "more" row.
			int size = articles.size() - 1;
			for (int i = 0; i < size; i++) {
				if (!threadFlag || Thread.currentThread() != loaderThread) {
					break;
				}
				item = articles.get(i);
				// Only articles with an image name but no image bytes need loading.
				if (item.getMsgImageName() != null
						&& item.getMsgImage() == null) {
					name = item.getMsgImageName();
					// Looks in the database cache first, then tries BlogStaticValues.getImage and
					// stores a non-null result. If neither has the image, the row is skipped and
					// stays without one.
					byte[] image = dbManager.getBlogImage(name);
					if (image == null) {
						byte[] bitmap = BlogStaticValues.getImage(name);
						if (bitmap != null) {
							dbManager.saveBlogImage(name, bitmap, 0);
							image = bitmap;
						} else {
							continue;
						}
					}
					// Builds a new map with all five keys and replaces the whole row rather than
					// editing it.
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[0], image);
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[1],
							item.getNickName());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[2],
							item.getContentBody());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[3],
							item.getShowTime());
					mapItem.put(BlogStaticValues.ARTICLE_KEYS[4],
							item.getShowType());
					// Uses the same lock the handler holds while clearing the flag and
					// loaderThread. A superseded loader therefore cannot write into rows that are
					// being replaced.
					synchronized (this) {
						if (!threadFlag || Thread.currentThread() != loaderThread) {
							break;
						}
						listItems.set(i, mapItem);
					}

					// Only the main thread may refresh the adapter, so the loader posts a message
					// instead.
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("optionKey", "image");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
		}
	}

	// set null
	private void setNullValue() {
		// A local adapter used only for the empty placeholder; the listItemAdapter field is left
		// unchanged.
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, BlogStaticValues.getListItems(getString(R.string.value_list_is_null)), // 数据源
				R.layout.null_item, // ListItem的XML实现
				BlogStaticValues.KEYS, BlogStaticValues.VALUES);
		articleListView.setAdapter(listItemAdapter);
	}

	// handler
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// myId is loaded lazily because messages can arrive before showArticles has set
				// it.
				if (myId == null) {
					myId = dbManager.getBlogDefaultUser().getId();
				}
				if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey")
								.equals("showComment")) {
					// showComment
					showCommentPage();
				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("search")) {
					// Stops any running loader before articles and listItems are replaced.
					synchronized (BlogSearchPage.this) {
						threadFlag = false;
						loaderThread = null;
					}
					saxManager = new SaxManager(75);
					// The first request passes 0 and 20; paging passes morePosition and 10.
					articles = saxManager.searchBlogArticles(searchParam, myId,
							0, 20);
					showArticles();
				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("more")) {
					synchronized (BlogSearchPage.this) {
						threadFlag = false;
						loaderThread = null;
					}
					saxManager = new SaxManager(75);
					List<BlogArticle> moreArticles = saxManager
							.searchBlogArticles(searchParam, myId,
									morePosition, 10);
					// An empty page keeps the current list and its "more" row, and only dismisses
					// the wait dialog.
					if (moreArticles == null || moreArticles.size() == 0) {
						if (errorDialog != null) {
							errorDialog.dismiss();
						}
						return;
					}
					// REMOVE MORE
					articles.remove(articles.size() - 1);
					listItems.remove(listItems.size() - 1);
					// ADD MORE
					BlogArticle more = new BlogArticle();
					more.setContentBody(getString(R.string.button_more));
					moreArticles.add(more);
					// ADD ALL
					articles.addAll(moreArticles);
					// Adds the page's real items, which excludes its new placeholder.
					morePosition += moreArticles.size() - 1;
					int size = moreArticles.size();
					for (int i = 0; i < size; i++) {
						BlogArticle item = moreArticles.get(i);
						HashMap<String, Object> mapItem = new HashMap<String, Object>();
						mapItem.put(BlogStaticValues.ARTICLE_KEYS[0],
								item.getMsgImage());
						mapItem.put(BlogStaticValues.ARTICLE_KEYS[1],
								item.getNickName());
						mapItem.put(BlogStaticValues.ARTICLE_KEYS[2],
								item.getContentBody());
						mapItem.put(BlogStaticValues.ARTICLE_KEYS[3],
								item.getShowTime());
						mapItem.put(BlogStaticValues.ARTICLE_KEYS[4],
								item.getShowType());
						listItems.add(mapItem);
					}
					// Notifies the existing adapter, which still holds listItems, instead of
					// building a new one.
					listItemAdapter.notifyDataSetChanged();
					if (errorDialog != null) {
						errorDialog.dismiss();
					}
					threadFlag = true;
					// Restarts the loader over all articles now in the list.
					loaderThread = new Thread(BlogSearchPage.this);
					loaderThread.start();
				} else if (msg.getData().getString("optionKey") != null
						&& msg.getData().getString("optionKey").equals("image")) {
					// Sent by the loader after each row swap so the new image is drawn.
					listItemAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// Any failure in a branch dismisses the wait dialog and shows an error toast.
				if (errorDialog != null) {
					errorDialog.dismiss();
				}
				Toast.makeText(BlogSearchPage.this, R.string.dialog_error_message2,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
