/*
 * Shows a news screen: a bar of channel tabs, a headline gallery for channel "1_0", and a paged
 * list of items for the chosen channel, with a second list of extra channels behind a More tab.
 * Rows come from a local DBManager cache. Worker threads compare server update times, download
 * lists and pictures through StaticValues, store them, and report back by sending MyHandler
 * messages keyed by a Bundle "KEY" string or a what code, so views change on the main thread.
 * Shared fields link the threads: moreChannelId decides whether a finished download rebuilds the
 * list or refills it, and isLoading and isLoadingImage stop LoadImage early. listItems must stay
 * index-aligned with webNewsLists, and topItems with webTopNews.
 */
package com.quaraVo.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.common.MyApplication;
import com.quaraVo.items.WebChannelList;
import com.quaraVo.items.WebNewsList;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.ImageUtil;
import com.quaraVo.utils.SaxManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.views.bbs.BBSBoardListView;
import com.quaraVo.views.forum.ForumBoardView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebNewsListView extends BaseActivity implements
		OnItemClickListener, OnClickListener {

	/**
	 * Picture loader started after each list fill and after each appended page; it stops at its
	 * next item once isLoading is true or isLoadingImage is false.
	 */
	private LoadImage loadImage;
	/**
	 * Thread that fetches the page after lastNewsId when the load-more footer is tapped.
	 */
	private LoadMoreNews loadNews;
	/**
	 * Holds "web_news_list" while the extra-channel list is shown and "web_channel_list" once a
	 * channel's news is shown; moreClickListener and onPrepareOptionsMenu test it. It starts as
	 * the "previous" intent extra.
	 */
	private String previousView;
	/**
	 * channelId is the channel on screen. After a download, moreChannelId is compared to it by
	 * reference: the same object means the result is for the current list (SHOW or append), a
	 * different one means a channel switch (SHOWCHANNEL). lastNewsId is the paging cursor, the id
	 * of the last loaded item.
	 */
	private String channelId, moreChannelId, localTime, lastNewsId;
	private DBManager dbManager;
	/**
	 * Row maps for the gallery, the news list and the extra-channel list; adapters hold these
	 * lists, so each is either refilled in place or replaced together with a new adapter.
	 */
	private ArrayList<HashMap<String, Object>> topItems, listItems, channelListItems;
	private ListView newsListView, channelListView;
	/**
	 * The items behind listItems and topItems, index for index.
	 */
	private List<WebNewsList> webNewsLists, webTopNews;
	/**
	 * channelsTop fills the tab bar, channelsMore the extra-channel list, and webChannelLists
	 * holds the last channel download until it is saved.
	 */
	private List<WebChannelList> channelsTop, channelsMore, webChannelLists;
	private SimpleAdapter listItemAdapter, channelListItemAdapter;
	private ImageView mainGuideInfo;
	private TextView helpTextView, helpAbouTextView;
	private LinearLayout menuHelpLayout;
	private PopupWindow helpPopupWindow;
	private LinearLayout topImageRound, item1, item2, item3, item4, item5;
	private LinearLayout columnTitleLayout, columnTitleLayout2, customLayout;
	private RelativeLayout columnNavi, mTopView, mRefreshView;
	private HorizontalScrollView columnScrollView;
	private TextView custom, more,nullTextView;
	private ImageButton scrollToLeft, scrollToRight;
	private Button loadingButton;
	private LayoutInflater mInflater;
	private GalleryItemAdapter gAdapter;
	private TextView topTextView;
	private MyGallery topNewsView;
	private ProgressDialog waitlog1;
	/**
	 * isLoading is true while a load-more page is in flight and blocks a second tap;
	 * isLoadingImage must stay true for LoadImage to keep going.
	 */
	private boolean isLoading, isLoadingImage = false;
	/**
	 * Horizontal scroll offset of the tab bar, read at each touch.
	 */
	private int scrollX;
	/**
	 * Largest scroll offset seen; the gesture detector resets it to -1 when a scroll has a
	 * negative distanceX.
	 */
	private int toRight = 0;
	/**
	 * The top tab last enlarged, kept so the next selection can restore its size.
	 */
	private View clickedTop = null;
	/**
	 * The lower tab last colored, kept so the next selection can restore its color.
	 */
	private View clicked = null;
	/**
	 * Receives the lower tab row's window position once the bar is built.
	 */
	private int[] location = new int[2];
	/**
	 * Selected tab: a channel id, "M" for the More tab, or "" for none, in which case
	 * setColumnList marks the first tab.
	 */
	private String moreFlag = "";
	/**
	 * Set to "D" before an item is opened, so onRestart skips one rebuild on the way back.
	 */
	private String detailString = "";
	/**
	 * Index of the highlighted dot under the headline gallery.
	 */
	private int position = 0;

	/**
	 * Gets the tab bar's touches only when it holds more than eight channels; onScroll returns
	 * false, so the scroll view still scrolls.
	 */
	private GestureDetector mVfDetector = new GestureDetector(
			new SimpleOnGestureListener() {
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					if (distanceX < 0) {
						toRight = -1;
					}
					return false;
				}
			});

	/**
	 * Handles the first three tabs: it restores the previous tabs' styles, makes this tab's
	 * channel current and shown, and marks the tab with 19sp text (size unit 2 is scaled pixels).
	 */
	private OnClickListener topClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (clickedTop != null) {
				((TextView) clickedTop).setTextSize(2,17);
			}
			if (clicked != null) {
				((TextView) clicked).setTextColor(getResources().getColor(
						R.color.slider_back));
			}
			more.setTextSize(2,17);
			moreFlag = v.getTag().toString();
			channelId = v.getTag().toString();
			showHeadLine();
			((TextView) v).setTextSize(2,19);
			clickedTop = v;
		}
	};

	/**
	 * Handles tabs after the third; the chosen one is marked by color rather than size.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			moreFlag = v.getTag().toString();
			channelId = v.getTag().toString();
			showHeadLine();
			if (clickedTop != null) {
				((TextView) clickedTop).setTextSize(2,17);
			}
			if (clicked != null) {
				((TextView) clicked).setTextColor(getResources().getColor(
						R.color.slider_back));
			}
			((TextView) v).setTextColor(getResources().getColor(
					R.color.slider_bottom));
			more.setTextSize(2,17);
			clicked = v;
		}
	};

	/**
	 * Handles the More tab: marks it, sets moreFlag to "M" and swaps the news list for the
	 * extra-channel list unless that list is already showing. channelId keeps its value.
	 */
	private OnClickListener moreClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (clickedTop != null) {
				((TextView) clickedTop).setTextSize(2,17);
			}
			if (clicked != null) {
				((TextView) clicked).setTextColor(getResources().getColor(
						R.color.slider_back));
			}
			more.setTextSize(2,19);
			moreFlag = "M";
			if (!"web_news_list".equals(previousView)) {
				previousView = "web_news_list";
				newsListView.setVisibility(ListView.GONE);
				showChannelListView();
				channelListView.setVisibility(ListView.VISIBLE);
				nullTextView.setVisibility(View.GONE);
				showChannelListView();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_news_list_mail);
		try {
			// myHandler is handed to the application object so other code can post to it;
			// exceptions thrown during setup are caught and ignored.
			myHandler = new MyHandler();
			app = ((MyApplication) getApplicationContext());
			app.setHandler(myHandler);
			dbManager = new DBManager(this);
			Intent intent = this.getIntent();
			previousView = intent.getStringExtra("previous");
			channelId = intent.getStringExtra("WEB_CHANNEL_ID");
			// The same String object as channelId, so the first finished download counts as the
			// current channel and arrives as SHOW, which builds the adapter.
			moreChannelId = channelId;
			// initLayout must run first: it creates waitlog1 and the header and footer views that
			// loadChannel and loadNews use.
			initLayout();
			loadChannel();
			loadNews();
		} catch (Exception err) {
		}
	}

	protected void onResume() {
		super.onResume();
		// The analytics session follows the activity's resume and pause.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onRestart() {
		super.onRestart();
		// A return from an item page only clears the mark. Any other return rebuilds the tab bar
		// from the database, since columns may have been edited, then refreshes the extra-channel
		// list when More was chosen, and otherwise shows channel "1_0".
		if (detailString.equals("")) {
			// Channel "1_0" is shown below, so its tab is the one marked.
			if (!moreFlag.equals("M")) {
				moreFlag = "";
			}
			showWebChannelLists();
			if (moreFlag.equals("M")) {
				updateMoreChannelLists();
			} else {
				channelId = "1_0";
				showHeadLine();
			}
		} else {
			detailString = "";
		}
	}

	/**
	 * Downloads the channel list when nothing is cached or the cache is stale. A stale cache is
	 * shown first, so the column bar stays filled when the download fails. The download thread
	 * posts LOAD_WEB_CHANNEL_LIST so the column bar is built on the main thread.
	 */
	private void loadChannel() {
		try {
			channelsTop = dbManager.getWebChannelTopColumn();
			if (channelsTop == null || channelsTop.size() == 0) {
				new Thread() {
					public void run() {
						loadChannelListFromURL();
					}
				}.start();
			} else {
				if (StaticValues.isTimeOut(dbManager
						.getSystemValue("web_channel_list_update"),
						"channel_web_news")) {
					showWebChannelLists();
					new Thread() {
						public void run() {
							loadChannelListFromURL();
						}
					}.start();
				} else {
					showWebChannelLists();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the cache or starts a first-page fetch for channelId. Both isTimeOut branches fetch
	 * when the server time changed. With an unchanged time, cached rows are shown and only an
	 * empty cache is fetched. Example: unchanged time and 20 cached rows leads to showNewsLists
	 * with no list download.
	 */
	private void loadNews() {
		try {

			webNewsLists = dbManager.getWebNewsLists(channelId);

			// isTimeOut stores the new server time at once, so a second call for the same channel
			// returns false until the server time changes again.
			if (isTimeOut()) {
				if (webNewsLists == null || webNewsLists.size() == 0) {
					waitlog1.show();
					new Thread() {
						public void run() {
							loadNewsListFromURL(null, 0);
						}
					}.start();
				} else {
					waitlog1.show();
					new Thread() {
						public void run() {
							loadNewsListFromURL(null, 0);
						}
					}.start();
				}
			} else {
				if (webNewsLists == null || webNewsLists.size() == 0) {
					waitlog1.show();
					new Thread() {
						public void run() {
							loadNewsListFromURL(null, 0);
						}
					}.start();
				} else {
					showNewsLists();
				}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Switches to the channelId the tab listeners just set. It clears both load flags so a running
	 * LoadImage stops, then shows cached rows through showNewsContent or starts a fetch on the
	 * same rules as loadNews.
	 */
	private void showHeadLine() {
		previousView = "web_channel_list";
		isLoading = false;
		this.isLoadingImage = false;
		try {
			webNewsLists = dbManager.getWebNewsLists(channelId);
		} catch (Exception err) {

		}
		if (isTimeOut()) {
			if (webNewsLists == null || webNewsLists.size() == 0) {
				waitlog1.show();
				new Thread() {
					public void run() {
						loadNewsListFromURL(null, 0);
					}
				}.start();
			} else {
				waitlog1.show();
				new Thread() {
					public void run() {
						loadNewsListFromURL(null, 0);
					}
				}.start();
			}
		} else {
			if (webNewsLists == null || webNewsLists.size() == 0) {
				waitlog1.show();
				new Thread() {
					public void run() {
						loadNewsListFromURL(null, 0);
					}
				}.start();
			} else {
				showNewsContent();
			}
		}
	}

	private void initLayout() {
		newsListView = (ListView) this.findViewById(R.id.web_news_list_view);
		isLoading = false;
		channelListView = (ListView) this
				.findViewById(R.id.web_channel_list_view);
		nullTextView = (TextView) this.findViewById(R.id.web_news_null_value);
		columnNavi = (RelativeLayout) this.findViewById(R.id.web_news_top2);
		columnScrollView = (HorizontalScrollView) this
				.findViewById(R.id.column_scrollview);
		scrollToLeft = (ImageButton) this.findViewById(R.id.column_to_left);
		scrollToRight = (ImageButton) this.findViewById(R.id.column_to_right);
		columnTitleLayout = (LinearLayout) this
				.findViewById(R.id.column_title_layout);
		columnTitleLayout2 = (LinearLayout) this
				.findViewById(R.id.column_title_layout2);
		set_prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The guide image stays until it is tapped; the tap, the back key and the wait dialog's
		// back key all save "mainGuide" as false.
		boolean mainGuide = set_prefs.getBoolean("mainGuide", true);
		mainGuideInfo = (ImageView) this.findViewById(R.id.mainpage_guide);
		if (mainGuide) {
			mainGuideInfo.setVisibility(View.VISIBLE);
		} else {
			mainGuideInfo.setVisibility(View.GONE);
		}
		mainGuideInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				set_prefs.edit().putBoolean("mainGuide", false).commit();
				mainGuideInfo.setVisibility(View.GONE);
			}
		});
		// Button that opens CustomView; wrapped in customLayout, it becomes the footer of the
		// extra-channel list.
		custom = new TextView(this);
		custom.setText(getResources().getText(R.string.edit_column));
		custom.setGravity(Gravity.CENTER);
		custom.setTextAppearance(this,R.style.list_title_480320_style);

		custom.setBackgroundResource(R.drawable.netease_big_button);
		custom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WebNewsListView.this, CustomView.class);
				startActivity(intent);

			}
		});

		customLayout = new LinearLayout(this);
		android.widget.LinearLayout.LayoutParams p = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		customLayout.setPadding(5, 0, 10, 5);
		customLayout.addView(custom, p);

		item1 = (LinearLayout) this.findViewById(R.id.web_news_view);
		item2 = (LinearLayout) this.findViewById(R.id.bbs_view);
		item3 = (LinearLayout) this.findViewById(R.id.album_image_view);
		item4 = (LinearLayout) this.findViewById(R.id.leader_view);
		item5 = (LinearLayout) this.findViewById(R.id.more_view);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		item4.setOnClickListener(this);
		item5.setOnClickListener(this);

		mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Footer of the news list; its button fetches the next page after lastNewsId.
		mRefreshView = (RelativeLayout) mInflater.inflate(
				R.layout.loading_bar, null);
		loadingButton = (Button) mRefreshView
				.findViewById(R.id.loading_button);
		loadingButton.setText(R.string.text_more_20);
		loadingButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// isLoading blocks repeat taps until DISMISS, UPDATE or what 1000 clears it.
				// moreChannelId becomes the same object as channelId, so the page is appended only
				// if the channel hasn't changed in the meantime.
				if (!isLoading) {
					System.out.println(11);
					moreChannelId = channelId;
					isLoading = true;
					isLoadingImage = false;
					loadingButton.setText(R.string.text_loading);
					System.out.println(22);
					loadNews = new LoadMoreNews();
					loadNews.start();
				}
			}
		});

		// Header of the news list: the headline gallery, its title and a row of dots.
		mTopView = (RelativeLayout) mInflater.inflate(
				R.layout.web_news_top, null);
		topNewsView = (MyGallery) mTopView
				.findViewById(R.id.web_news_top_gallery);
		topNewsView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Selecting a gallery page moves the dot and the title to it; topItems must
					// cover that index.
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						changeTopView(arg2, (String) topItems.get(arg2).get(
								"news_top_title"));
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		topTextView = (TextView) mTopView.findViewById(R.id.web_news_top_title);
		topImageRound = (LinearLayout) mTopView
				.findViewById(R.id.web_news_top_image_round);

		// Content of the help popup opened from the menu.
		menuHelpLayout = (LinearLayout) mInflater.inflate(R.layout.menu_help,
				null);
		helpTextView = (TextView) menuHelpLayout
				.findViewById(R.id.menu_help_help);
		helpAbouTextView = (TextView) menuHelpLayout
				.findViewById(R.id.menu_help_about);
		helpTextView.setOnClickListener(this);
		helpAbouTextView.setOnClickListener(this);

		gAdapter = new GalleryItemAdapter(this);

		createWaitDialog();
		createCheckVersionDialog();
	}

	/**
	 * Returns true only when the network is up and the server's update time for channelId differs
	 * from the stored one, which it then overwrites. Without a network it closes waitlog1, shows
	 * errorDialog and returns false, so callers fall back to the cache. Any exception, such as a
	 * null server time, also gives false.
	 */
	private boolean isTimeOut() {
		boolean result = false;
		try {
			if (!StaticValues.testConntect(this)) {
				waitlog1.dismiss();
				errorDialog.show();
			} else {
				localTime = dbManager.getSystemValue(
						"web_news_update" + channelId);
				SaxManager saxManner = new SaxManager(7);
				String updateTime = saxManner.getNewsListsUpdateTime(channelId);
				if (!updateTime.equals(localTime)) {
					dbManager.setUpdateTime("web_news_update" + channelId,
							updateTime);
					result = true;
				}
			}
		} catch (Exception err) {
		}
		return result;
	}

	/** 加载等待对话框 */
	private void createWaitDialog() {
		waitlog1 = new ProgressDialog(this);
		waitlog1.setTitle(getString(R.string.dialog_wait_title));
		waitlog1.setMessage(getString(R.string.dialog_wait_message));
		// Every key is consumed while waiting; back closes the dialog, clears the guide flag if
		// the guide is up, and offers the exit dialog.
		waitlog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					waitlog1.dismiss();
					if (mainGuideInfo.getVisibility() == View.VISIBLE) {
						set_prefs.edit().putBoolean("mainGuide", false)
								.commit();
					}
					showExitDialog();
				}
				return true;
			}
		});
	}

	/** 检查版本等待对话框 */
	private void createCheckVersionDialog() {
		waitlog2 = new ProgressDialog(this);
		waitlog2.setMessage(getString(R.string.update));
		// Back cancels the version check by clearing checkFlag.
		waitlog2.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					checkFlag = false;
					waitlog2.dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * Called from worker threads: what 2000 hides both lists and shows the empty-text view, then
	 * DISMISS closes the wait dialog and resets the load-more button.
	 */
	private void setNullValue() {
		myHandler.sendEmptyMessage(2000);
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("KEY", "DISMISS");
		msg.setData(b);
		myHandler.sendMessage(msg);
	}

	/**
	 * Builds a fresh listItems and adapter and binds them; used for SHOW, when a download is for
	 * the channel already on screen. addNewsTopView runs first so the header is in place before
	 * setAdapter.
	 */
	private void showNewsLists() {
		this.listItems = new ArrayList<HashMap<String, Object>>();
		// header
		addNewsTopView();
		fillNewsListItemData();
		lastNewsId = webNewsLists.get(webNewsLists.size() - 1).getNewsId();
		this.listItemAdapter = new SimpleAdapter(
				this,
				listItems,
				R.layout.web_news_list_item,
				StaticValues.WEB_NEWS_LIST_ITEM_KEYS,
				StaticValues.WEB_NEWS_LIST_ITEM_VALUES);
		listItemAdapter.setViewBinder(new MyViewBinder());
		newsListView.setAdapter(this.listItemAdapter);
		newsListView.setOnItemClickListener(this);
		newsListView.setVisibility(ListView.VISIBLE);
		channelListView.setVisibility(ListView.GONE);
		nullTextView.setVisibility(View.GONE);
		isLoading = false;
		if(waitlog1!=null){
			waitlog1.dismiss();			
		}
		// The thread started by fillNewsListItemData checks this flag before each item.
		isLoadingImage = true;
	}

	/**
	 * Refills listItems in place from the database, so an adapter that already holds the list sees
	 * the new rows. Cached picture bytes are decoded now, and missing pictures are left to
	 * LoadImage. An empty channel posts the empty state instead.
	 */
	private void fillNewsListItemData() {
		try {
			webNewsLists = dbManager.getWebNewsLists(channelId);
			if (webNewsLists == null || webNewsLists.size() == 0) {
				setNullValue();
			} else {
				if (listItems == null) {
					listItems = new ArrayList<HashMap<String, Object>>();
				}
				listItems.clear();
				int size = webNewsLists.size();
				// a stored channel pages on after its own last item
				lastNewsId = webNewsLists.get(size - 1).getNewsId();
				for (int i = 0; i < size; i++) {
					WebNewsList item = webNewsLists.get(i);
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					Bitmap bm = null;
					byte[] imageData = dbManager.getImageData(item.getNewsPic(),
							item.getNewsChannel(), "webnews_image");
					if (imageData != null) {
						bm = StaticValues.getImage(imageData);
					}
					// Rows of channel "1_0" get no time. Other rows get the first ten characters
					// of the publish date only when they have no picture; MyViewBinder hides the
					// time view when the key is absent.
					if(channelId.equals("1_0")){
						
					}else{
						if(item.getNewsPic()==null || "".equals(item.getNewsPic())){
							mapItem.put("news_time", item.getNewsPubDate().substring(0, 10));
						}
					}
					String title = item.getNewsTitle();
					// A title beside a picture is cut to 13 characters plus "...": a 20-character
					// title becomes 16 characters.
					if(item.getNewsPic()!= null && !"".equals(item.getNewsPic()) && title.length()>13){
						title = title.substring(0, 13)+"...";
					}
					mapItem.put("news_title1", title);
					String desc = item.getNewsDescription();
					// Descriptions over 35 characters are cut to 35 plus "...", except on channel
					// "1_0".
					if(channelId.equals("1_0")){
						
					}else{
						if(desc.length()>35){
							desc = desc.substring(0, 35)+"...";
						}
					}
					mapItem.put("news_desc", desc);
					mapItem.put("news_image", bm);
					listItems.add(mapItem);
				}
				newsListView.setVisibility(ListView.VISIBLE);
				channelListView.setVisibility(ListView.GONE);
				nullTextView.setVisibility(View.GONE);
				// Removing before adding keeps a single footer when the list is refilled; channel
				// "1_0" gets no load-more footer.
				newsListView.removeFooterView(mRefreshView);
				if (!channelId.equals("1_0")) {
					newsListView.addFooterView(mRefreshView);
				}
				isLoadingImage = true;
				loadImage = new LoadImage();
				loadImage.start();
			}
		} catch (Exception err) {
		}
	}

	private void addNewsTopView() {
		// Added once: showNewsLists runs again when a channel is shown anew after a load-more.
		if (newsListView.getHeaderViewsCount() == 0) {
			newsListView.addHeaderView(mTopView);
		}
		// topItems is filled before the new GalleryItemAdapter is set, because its getCount reads
		// topItems.
		fillNewsTopViewItemData();
		gAdapter = new GalleryItemAdapter (this);
		topNewsView.setAdapter(gAdapter);
		topNewsView.setOnItemClickListener(this);
	}

	/**
	 * Replaces topItems only when the database returns a list. Cached pictures are decoded now;
	 * the others stay null for LoadImage.
	 */
	private void fillNewsTopViewItemData() {
		try {
			webTopNews = dbManager.getWebNewsTop(channelId);
			if (webTopNews != null) {
				topItems = new ArrayList<HashMap<String, Object>>();
				int size = webTopNews.size();
				for (int i = 0; i < size; i++) {
					WebNewsList item = webTopNews.get(i);
					HashMap<String, Object> mapItem = new HashMap<String, Object>();
					Bitmap bm = null;
					byte[] imageData = dbManager.getImageData(item.getNewsPic(),
							item.getNewsChannel(), "webnews_image");
					if (imageData != null) {
						bm = StaticValues.getImage(imageData);
					}
					mapItem.put("news_top_image", bm);
					mapItem.put("news_top_title", item.getNewsTitle());
					topItems.add(mapItem);
				}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Shows channelId's cached rows. It reuses the adapter when one exists, because
	 * fillNewsListItemData refilled that adapter's listItems. The gallery, title and dots show
	 * only for channel "1_0" and are hidden for other channels.
	 */
	private void showNewsContent() {
		fillNewsListItemData();
		if ("1_0".equals(channelId)) {
			topTextView.setVisibility(TextView.VISIBLE);
			topImageRound.setVisibility(LinearLayout.VISIBLE);
			topNewsView.setVisibility(View.VISIBLE);
			fillNewsTopViewItemData();
			gAdapter.notifyDataSetChanged();
			// With fewer headlines than before, the gallery's own selection sets the title.
			if (position < topItems.size()) {
				topTextView.setText((String) topItems.get(position).get(
						"news_top_title"));
			}
		} else {
			topTextView.setVisibility(TextView.GONE);
			topImageRound.setVisibility(LinearLayout.GONE);
			topNewsView.setVisibility(View.GONE);
		}
		if (this.listItemAdapter == null) {
			listItemAdapter = new SimpleAdapter(this, listItems,
					R.layout.web_news_list_item,
					StaticValues.WEB_NEWS_LIST_ITEM_KEYS,
					StaticValues.WEB_NEWS_LIST_ITEM_VALUES);
			listItemAdapter.setViewBinder(new MyViewBinder());
			listItemAdapter.notifyDataSetChanged();
			// Shown as showNewsLists shows it: under the header, which onItemClick counts.
			newsListView.addHeaderView(mTopView);
			newsListView.setAdapter(listItemAdapter);
			newsListView.setOnItemClickListener(this);
		}
		loadingButton.setText(R.string.text_more_20);
		// Scrolls back to the top, where the header sits.
		newsListView.setSelection(0);
		waitlog1.dismiss();
	}
	
	/**
	 * Rebuilds the tab bar from the database.
	 */
	private void showWebChannelLists() {
		getColumnListData();
		setColumnList();
	}
	
	/**
	 * Runs on a worker thread. With no network it posts ERROR_NETWORK. An empty download shows the
	 * empty state. Otherwise the channels are saved and LOAD_WEB_CHANNEL_LIST rebuilds the tab bar
	 * on the main thread.
	 */
	private void loadChannelListFromURL() {
		try {
			if (!StaticValues.testConntect(WebNewsListView.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "ERROR_NETWORK");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				webChannelLists = StaticValues.getWebChannelLists();
				if (webChannelLists == null || webChannelLists.size() == 0) {
					setNullValue();
				} else {
					dbManager.saveWebChannelLists(webChannelLists);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "LOAD_WEB_CHANNEL_LIST");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Runs on a worker thread. type 0 fetches channelId's first page (lastId null) and type 1
	 * fetches the page after lastId. Every path, errors included, sends DISMISS, which closes
	 * waitlog1 and frees the load-more button.
	 */
	private void loadNewsListFromURL(String lastId, int type) {
		try {
			if (!StaticValues.testConntect(WebNewsListView.this)) {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("KEY", "DISMISS");
				b.putString("OPTION_CHOICE", "ERROR");
				msg.setData(b);
				myHandler.sendMessage(msg);
			} else {
				System.out.println("jjjj");
				List<WebNewsList> tempNewsLists = StaticValues
						.getWebNewsLists(channelId, lastId);
				System.out.println(44);
				// No items: a first page shows the empty state, and a later page sends what 1000,
				// which removes the load-more footer because nothing more follows.
				if (tempNewsLists == null || tempNewsLists.isEmpty()) {
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					msg.setData(b);
					myHandler.sendMessage(msg);
					System.out.println(55);
					if (type == 0) {
						setNullValue();
					} else {
						myHandler.sendEmptyMessage(1000);
					}
				} else {
					System.out.println(66);
					System.out.println(77);
					dbManager.saveWebNewsLists(tempNewsLists, type);
					// The cursor moves to the end of the page just fetched.
					lastNewsId = tempNewsLists.get(tempNewsLists.size() - 1)
							.getNewsId();
					// Headlines are fetched with every page, appended ones included.
					List<WebNewsList> tempTopNews = StaticValues.getWebNewsTop(
							channelId);
					System.out.println(88);
					// Ids and non-empty picture addresses of both downloads go to clearWeb for the
					// page's channel, which is taken from its first item.
					List<String> newsId = new ArrayList<String>();
					List<String> imageURL = new ArrayList<String>();
					System.out.println(99);
					if (tempTopNews == null || tempTopNews.isEmpty()) {
					} else {
						dbManager.saveWebNewsTop(tempTopNews);
						int topsize = tempTopNews.size();
						for (int i = 0; i < topsize; i++) {
							newsId.add(tempTopNews.get(i).getNewsId());
							if(!tempTopNews.get(i).getNewsPic().equals(""))
							imageURL.add(tempTopNews.get(i).getNewsPic());
						}
					}
					int size = tempNewsLists.size();
					for (int i = 0; i < size; i++) {
						newsId.add(tempNewsLists.get(i).getNewsId());
						if(!tempNewsLists.get(i).getNewsPic().equals(""))
							imageURL.add(tempNewsLists.get(i).getNewsPic());
					}
					dbManager.clearWeb(
							tempNewsLists.get(0).getNewsChannel(),
							newsId, imageURL);
					if (type == 1) {
						// Rows for an appended page. Here titles are cut at 13 characters whether
						// or not there is a picture, and every picture starts null for LoadImage.
						final List<HashMap<String, Object>> moreItems = new ArrayList<HashMap<String, Object>>();
						size = tempNewsLists.size();
						for (int i = 0; i < size; i++) {
							WebNewsList item = tempNewsLists.get(i);
							HashMap<String, Object> mapItem = new HashMap<String, Object>();
							String title = item.getNewsTitle();
							if(title.length()>13){
								title = title.substring(0, 13)+"...";
							}
							if(channelId.equals("1_0")){
								
							}else{
								if(item.getNewsPic()==null || "".equals(item.getNewsPic())){
									mapItem.put("news_time", item.getNewsPubDate().substring(0, 10));
								}
							}
							mapItem.put("news_title1", title);
							String desc = item.getNewsDescription();
							if(channelId.equals("1_0")){
								
							}else{
								if(desc.length()>35){
									desc= desc.substring(0, 35)+"...";
								}
							}
							mapItem.put("news_desc",desc);
							mapItem.put("news_image", null);
							moreItems.add(mapItem);
						}
						// The lists grow on the main thread, where the list reads them, and only
						// while the user is on the channel of this page. Appending keeps
						// webNewsLists index-aligned with listItems. onItemClick and LoadImage both
						// depend on that, since listItems.get(i) must describe webNewsLists.get(i).
						myHandler.post(new Runnable() {
							public void run() {
								if (moreChannelId == channelId) {
									webNewsLists.addAll(tempNewsLists);
									listItems.addAll(moreItems);
								}
							}
						});
						// Sent after the post above on the same handler, so the append runs before
						// UPDATE calls notifyDataSetChanged.
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "UPDATE");
						msg.setData(b);
						myHandler.sendMessage(msg);
					} else if (moreChannelId != channelId) {
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "SHOWCHANNEL");
						msg.setData(b);
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						Bundle b = new Bundle();
						b.putString("KEY", "SHOW");
						msg.setData(b);
						myHandler.sendMessage(msg);
					}
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putString("KEY", "DISMISS");
					msg.setData(b);
					myHandler.sendMessage(msg);
				}
			}
		} catch (Exception err) {
			Message msg = new Message();
			Bundle b = new Bundle();
			b.putString("KEY", "DISMISS");
			msg.setData(b);
			myHandler.sendMessage(msg);
		}
	}

	/**
	 * Builds the extra-channel list with a fresh adapter; removing the footer first keeps a single
	 * customLayout footer.
	 */
	private void showChannelListView() {
		getMoreColumnListData();
		this.channelListItems = new ArrayList<HashMap<String, Object>>();
		if (channelsMore != null) {
			int size = channelsMore.size();
			for (int i = 0; i < size; i++) {
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put("web_channel_list_name", channelsMore.get(i)
						.getChannelName());
				channelListItems.add(mapItem);
			}
		}
		this.channelListItemAdapter = new SimpleAdapter(
				this,
				channelListItems,
				R.layout.web_channel_list_item,
				StaticValues.WEB_CHANNEL_LIST_ITEM_KEYS,
				StaticValues.WEB_CHANNEL_LIST_ITEM_VALUES);
		channelListItemAdapter.setViewBinder(new MyViewBinder());
		channelListView.setAdapter(this.channelListItemAdapter);
		channelListView.setOnItemClickListener(this);
		channelListView.removeFooterView(customLayout);
		channelListView.addFooterView(customLayout);
	}

	/**
	 * Refills channelListItems in place; showChannelListView must already have created that list
	 * and its adapter.
	 */
	private void updateMoreChannelLists() {
		getMoreColumnListData();
		channelListItems.clear();
		if (channelsMore != null) {
			int size = channelsMore.size();
			for (int i = 0; i < size; i++) {
				HashMap<String, Object> mapItem = new HashMap<String, Object>();
				mapItem.put("web_channel_list_name", channelsMore.get(i)
						.getChannelName());
				channelListItems.add(mapItem);
			}
		}
		this.channelListItemAdapter.notifyDataSetChanged();
	}

	private void showNewsDetail(String newsId) {
		// Passes the channel and item ids as extras.
		Intent intent = new Intent(this, WebNewsDetailView.class);
		intent.putExtra("previous", "web_news_list");
		intent.putExtra("WEB_CHANNEL_ID", channelId);
		intent.putExtra("WEB_NEWS_ID", newsId);
		this.startActivity(intent);
	}

	/**
	 * One handler serves the news list, the extra-channel list and the headline gallery, told
	 * apart by the AdapterView; any exception here is caught and ignored.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		try {
			if (arg0 == newsListView) {
				if (arg2 == -1 || webNewsLists == null
						|| webNewsLists.size() == 0) {
					return;
				}
				// Positions count the one header view, so position 1 is webNewsLists index 0.
				WebNewsList news = webNewsLists.get(arg2 - 1);
				if (news != null) {
					// Marks the exit, so onRestart leaves the screen as it is on return.
					detailString = "D";
					// Items with a URL open in a browser through ACTION_VIEW; the others open
					// WebNewsDetailView.
					if(news.getNewsUrl()!=null && !news.getNewsUrl().equals("")){
						Uri uri = Uri.parse(news.getNewsUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}else{
						showNewsDetail(news.getNewsId());
					}
				} else {
					Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
				}
			}
			if (arg0 == channelListView) {
				if (arg2 == -1 || channelsMore == null
						|| channelsMore.size() == 0) {
					return;
				}
				previousView = "web_channel_list";
				// This list has no header, so the position indexes channelsMore directly.
				WebChannelList channel = channelsMore.get(arg2);
				if (channel != null) {
					// channelId changes while moreChannelId does not, so a download started here
					// arrives as SHOWCHANNEL.
					channelId = channel.getChannelId();
					isLoadingImage = false;
					isLoading = false;
					webNewsLists = dbManager.getWebNewsLists(channelId);
					if (isTimeOut()) {
						if (webNewsLists == null || webNewsLists.size() == 0) {
							waitlog1.show();
							new Thread() {
								public void run() {
									loadNewsListFromURL(null, 0);
								}
							}.start();
						} else {
							waitlog1.show();
							new Thread() {
								public void run() {
									loadNewsListFromURL(null, 0);
								}
							}.start();
						}
					} else {
						if (webNewsLists == null || webNewsLists.size() == 0) {
							waitlog1.show();
							new Thread() {
								public void run() {
									loadNewsListFromURL(null, 0);
								}
							}.start();
						} else {
							showNewsContent();
						}
					}
				} else {
					Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
				}
			}
			if (arg0 == topNewsView) {
				if (arg2 != -1 && webTopNews != null
						&& webTopNews.size() != 0) {
					// Gallery positions map straight to webTopNews.
					WebNewsList news = webTopNews.get(arg2);
					if (news != null) {
						detailString = "D";
						showNewsDetail(news.getNewsId());
					} else {
						Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (Exception err) {
		}
	}

	public void onDestroy() {
		// Closes the database handle; the bottom tabs and the exit dialog also close it before
		// finishing.
		dbManager.close();
		this.finish();
		super.onDestroy();
	}

	/**
	 * Grays the dot at the old position and whitens the dot at cur. position moves only when both
	 * dots exist; the title is set every time.
	 */
	public void changeTopView(int cur, String text) {
		View view = topImageRound.getChildAt(this.position);
		View curView = topImageRound.getChildAt(cur);
		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;
			pointView.setImageResource(R.drawable.grayicon);
			curPointView.setImageResource(R.drawable.whiteicon);
			this.position = cur;
		}
		topTextView.setText(text);
	}

	/**
	 * Back never leaves at once: it first dismisses the guide and saves that, and otherwise asks
	 * through the exit dialog. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mainGuideInfo.getVisibility() == View.VISIBLE) {
				set_prefs.edit().putBoolean("mainGuide", false).commit();
				mainGuideInfo.setVisibility(View.GONE);
			} else {
				showExitDialog();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Each bottom tab clears the load flags so LoadImage stops, finishes this activity, closes the
	 * database and starts another section. The help entries open their pages in a new task.
	 */
	public void onClick(View v) {
		if (v == item2) {
			loadNews = null;
			isLoading = true;
			isLoadingImage = false;
			this.finish();
			dbManager.close();
			Intent intent = new Intent(this, BBSBoardListView.class);
			startActivity(intent);
		}
		if (v == item3) {
			loadNews = null;
			isLoading = true;
			isLoadingImage = false;
			this.finish();
			dbManager.close();
			Intent intent = new Intent(this, AlbumImageListView.class);
			startActivity(intent);
		}
		if (v == item4) {
			loadNews = null;
			isLoading = true;
			isLoadingImage = false;
			this.finish();
			dbManager.close();
			Intent intent = new Intent(this, ForumBoardView.class);
			startActivity(intent);
		}
		if (v == item5) {
			loadNews = null;
			isLoading = true;
			isLoadingImage = false;
			this.finish();
			dbManager.close();
			Intent intent = new Intent(this, ChannelMoreView.class);
			startActivity(intent);
		}
		if (v == helpTextView) {
			Intent intent = new Intent(this, Help.class).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		if (v == helpAbouTextView) {
			Intent intent = new Intent(this, About.class).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Confirming calls exit(), stops picture loading, closes the database and finishes; cancel
	 * does nothing.
	 */
	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_exit_title);
		builder.setMessage(R.string.dialog_exit_message);
		builder.setPositiveButton(R.string.button_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exit();
						loadNews = null;
						isLoading = true;
						isLoadingImage = false;
						dbManager.close();
						WebNewsListView.this.finish();
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.button_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.create().show();
	}

	private void showHelpDialog() {
		// The layout takes key focus and the popup is focusable, so back reaches the key listener,
		// which dismisses the popup.
		menuHelpLayout.setFocusable(true);
		menuHelpLayout.setFocusableInTouchMode(true);
		menuHelpLayout.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					helpPopupWindow.dismiss();
				}
				return false;
			}
		});
		helpPopupWindow = new PopupWindow(menuHelpLayout,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		helpPopupWindow.showAtLocation((View) this.findViewById(R.id.web),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Fetches the channels and channelId's first page again. With no adapter yet, moreChannelId
	 * becomes channelId, so the result arrives as SHOW and builds one. Otherwise "" makes it
	 * SHOWCHANNEL, which refills the existing adapter.
	 */
	private void refresh() {
		previousView = "web_channel_list";
		isLoading = false;
		isLoadingImage = false;
		if(listItemAdapter == null){
			moreChannelId = channelId;
		}else{
			moreChannelId = "";
		}
		new Thread() {
			public void run() {
				loadChannelListFromURL();
			}
		}.start();
		waitlog1.show();
		new Thread() {
			public void run() {
				loadNewsListFromURL(null, 0);
			}
		}.start();
	}

	/**
	 * Shows the check dialog and runs checkUpdate through CHECK_UPDATE two seconds later; backing
	 * out of waitlog2 in that time clears checkFlag.
	 */
	private void update() {
		this.checkFlag = true;
		waitlog2.show();
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putString("KEY", "CHECK_UPDATE");
		msg.setData(b);
		myHandler.sendMessageDelayed(msg, 2000);
	}

	/***********************************************************************
	 * 菜单功能
	 ************************************************************************/
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// Group 0 is dropped and inflated again only while the news list shows; on the
		// extra-channel list nothing is put back.
		menu.removeGroup(0);
		if (!previousView.equals("web_news_list")) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			refresh();
			break;
		case R.id.menu_help:
			showHelpDialog();
			break;
		case R.id.menu_update:
			update();
			break;
		case R.id.menu_column:
			// Cleared so that onRestart shows channel "1_0" after column editing.
			moreFlag = "";
			Intent intent = new Intent(WebNewsListView.this, CustomView.class);
			startActivity(intent);
			break;
		case R.id.menu_favorite:
			intent = new Intent(this, FavoriteListActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_exit:
			showExitDialog();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void getColumnListData() {
		this.channelsTop = dbManager.getWebChannelTopColumn();
	}

	private void getMoreColumnListData() {
		this.channelsMore = dbManager.getWebChannelMoreColumn();
		// Keeps channelsMore non-null for the list builders.
		if (channelsMore == null) {
			channelsMore = new ArrayList<WebChannelList>();
		}
	}
	
	/**
	 * Clears and rebuilds both tab rows. The first three channels go to the top row as equally
	 * weighted red tabs, and the rest go to the scrolling lower row as black tabs. A More tab ends
	 * the top row. The tab matching moreFlag is marked, and "" marks the first. With no channels
	 * it calls loadChannel and loadNews to fetch again.
	 */
	private void setColumnList() {
		columnTitleLayout.removeAllViews();
		columnTitleLayout2.removeAllViews();
		if (channelsTop == null || channelsTop.size() == 0) {
			loadChannel();
			loadNews();
		} else {
			int len = channelsTop.size();
			// Three channels or fewer fit the top row, so columnNavi and both arrows are hidden.
			if (len <= 3) {
				columnNavi.setVisibility(View.GONE);
				scrollToLeft.setVisibility(ImageButton.INVISIBLE);
				scrollToRight.setVisibility(ImageButton.INVISIBLE);
			}
			this.toRight = -1;
			columnScrollView.setOnTouchListener(new OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					scrollX = v.getScrollX();
					boolean finish = false;
					// Only a bar of more than eight channels tracks the scroll. With nine, a
					// scrollX of 120 after toRight was -1 raises toRight to 120.
					if (channelsTop.size() > 8) {
						if (scrollX > 0) {
							if (scrollX > toRight) {
								toRight = scrollX;
							}
						}
						// The detector's result is returned; its onScroll always gives false.
						finish = mVfDetector.onTouchEvent(event);
					}
					return finish;
				}
			});
			for (int j = 0; j < len; j++) {
				try {
					TextView t = new TextView(this);
					t.setText(channelsTop.get(j).getChannelName());
					t.setTag(channelsTop.get(j).getChannelId());
					t.setGravity(Gravity.CENTER);
					// The view id is the channel's index; the More tab takes id len.
					t.setId(j);
					t.setPadding(8, 0, 8, 0);
					t.setFocusable(true);
					if (j < 3) {
						t.setBackgroundResource(R.drawable.title_red);
						t.setOnClickListener(topClickListener);
						t.setTextAppearance(this,R.style.column_item_480320_style2);
						android.widget.TableRow.LayoutParams layoutParam = new android.widget.TableRow.LayoutParams();
						layoutParam.weight = 1;
						layoutParam.gravity = Gravity.CENTER_VERTICAL;
						columnTitleLayout.addView(t, layoutParam);
						if (j == 0) {
							if (moreFlag.equals("")
									|| moreFlag.equals(t.getTag().toString())) {
								t.setTextSize(2,19);
								clickedTop = t;
							}
						}
						if (j != 0) {
							if (moreFlag.equals(t.getTag().toString())) {
								t.setTextSize(2,19);
								clickedTop = t;
							}
						}
					} else {
						t.setBackgroundResource(R.drawable.title_black);
						t.setOnClickListener(clickListener);
						t.setTextAppearance(this,R.style.column_item_480320_style);
						if (moreFlag.equals(t.getTag().toString())) {
							t.setTextColor(getResources().getColor(
									R.color.slider_bottom));
							clicked = t;
						}
						columnTitleLayout2.addView(
								t,
								new ViewGroup.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.FILL_PARENT));
					}
				} catch (Resources.NotFoundException e) {

					e.printStackTrace();
				}
			}
			more = new TextView(this);
			more.setText(getResources().getText(R.string.more_column));
			more.setGravity(Gravity.CENTER);
			more.setPadding(8, 0, 8, 0);
			more.setTextAppearance(this,R.style.column_item_480320_style2);
			more.setId(len);
			// The one-argument setTextSize is in scaled pixels, the same 19 the other tabs use.
			if (moreFlag.equals("M")) {
				more.setTextSize(19);
			}
			more.setFocusable(true);
			more.setBackgroundResource(R.drawable.title_red);
			more.setOnClickListener(moreClickListener);
			android.widget.TableRow.LayoutParams layoutParam = new android.widget.TableRow.LayoutParams();
			layoutParam.weight = 1;
			layoutParam.gravity = Gravity.CENTER_VERTICAL;
			columnTitleLayout.addView(more, layoutParam);
			columnTitleLayout2.getLocationInWindow(location);
		}
	}

	/**
	 * Backs the headline gallery with topItems; each getView inflates a new item view.
	 */
	class GalleryItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context ctx;

		public GalleryItemAdapter (Context ctx) {
			this.ctx = ctx;
			inflater = (LayoutInflater) this.ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return topItems.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than the row.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout rel = (RelativeLayout) inflater.inflate(
							R.layout.web_news_top_item, null);
			ImageView image = (ImageView) rel
					.findViewById(R.id.web_news_top_image);
			DisplayMetrics p = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(p);
			
			// 图片缩放为屏幕宽度，高度为宽度的一半
			if(topItems.get(position).get("news_top_image") != null){
				// On a 480-pixel-wide screen the picture is scaled to 480 by 240; rows without a
				// bitmap keep the layout's image.
				Bitmap bitmap = ImageUtil.zoomBitmap((Bitmap) ((HashMap<String,Object>)topItems.get(position)).get("news_top_image"), p.widthPixels, p.widthPixels/2);
				image.setImageBitmap(bitmap);
			}
			return rel;
		}
	}

	/**
	 * SimpleAdapter hands it each mapped value. A Bitmap fills and shows an ImageView, a String
	 * fills and shows a TextView, and null hides either one, which is how rows without a picture
	 * or time lose those views. Returning false leaves any other case to SimpleAdapter's default
	 * binding.
	 */
	class MyViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			Boolean isSet = false;
			if ((view instanceof ImageView) & (data instanceof Bitmap)) {
				ImageView iv = (ImageView) view;
				Bitmap bm = (Bitmap) data;
				iv.setImageBitmap(bm);
				iv.setVisibility(View.VISIBLE);
				isSet = true;
			} else if ((data == null) & (view instanceof ImageView)) {
				ImageView iv = (ImageView) view;
				// 没有图片时隐藏图片
				iv.setVisibility(ImageView.GONE);
				isSet = true;
			} else if ((view instanceof TextView) & (data instanceof String)) {
				TextView tv = (TextView) view;
				String s = (String) data;
				tv.setText(s);
				tv.setVisibility(View.VISIBLE);
				isSet = true;
			} else if ((data == null) & (view instanceof TextView)) {
				TextView tv = (TextView) view;
				tv.setVisibility(TextView.GONE);
				isSet = true;
			}
			return isSet;
		}
	}

	/*******************************************************************
	 * 内部线程类
	 *******************************************************************/

	class MyHandler extends Handler {
		/**
		 * The no-argument constructor binds to the creating thread's looper, which is the main
		 * thread's looper when built in onCreate.
		 */
		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 100 stops the application's timer if it is running, then shows the update
			// dialog with the stored "updateMsg" text or a built-in default.
			if (msg.what == 100) {
				if (app.getIsStart()) {
					app.stopTimer();
				}
				String m = set_prefs.getString("updateMsg",
						"\u662f\u5426\u4e0b\u8f7d\u66f4\u65b0");
				createUpdateDialog(m);// 解析并显示消息框
			}
			// Other messages are told apart by the Bundle's KEY string; each KEY test is
			// independent.
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("LOAD_WEB_CHANNEL_LIST")) {
				showWebChannelLists();
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("SHOW")) {
				showNewsLists();
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("SHOWCHANNEL")) {
				showNewsContent();
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("UPDATE")) {
				loadingButton.setText(R.string.text_more_20);
				isLoading = false;
				// Only when the appended page belongs to the channel still shown is the list
				// redrawn and a new LoadImage started for the new rows.
				if (moreChannelId == channelId) {
					listItemAdapter.notifyDataSetChanged();
					isLoadingImage = true;
					loadImage = new LoadImage();
					loadImage.start();
				}
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("UPDATETOPIMAGE")) {
				// LoadImage has written a bitmap into a topItems map; redraw the gallery.
				gAdapter.notifyDataSetChanged();
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("UPDATELISTIMAGE")) {
				// LoadImage has written a bitmap into a listItems map; redraw the list.
				listItemAdapter.notifyDataSetChanged();
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("ERROR_NETWORK")) {
				if (!errorDialog.isShowing()) {
					errorDialog.show();
				}
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("CHECK_UPDATE")) {// 主动检查版本更新时的提示信息，如果不需要提示注释掉即可
				checkUpdate();

			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("SDCARD")) {

				// 解析消息并处理升级信息
				if (waitlog3.isShowing()) {
					waitlog3.dismiss();
				}
				// SDCARD carries the downloaded package path, which is installed only when
				// downFlag is set.
				String sd = msg.getData().getString("SDCARDPATH");
				if (downFlag) {
					installAPK(sd);
				}
			}
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("OK")) {
				waitlog3.dismiss();
				Toast.makeText(WebNewsListView.this,
						getString(R.string.sdcard), Toast.LENGTH_LONG).show();

			}

			// OPTION_CHOICE "ERROR" is set only when the news fetch found no network. In that case
			// the error dialog follows the dismissal. A load-more that ended without UPDATE can be
			// tapped again.
			if ((msg.getData().getString("KEY") != null)
					&& msg.getData().getString("KEY").equals("DISMISS")) {
				if (waitlog1.isShowing()) {
					waitlog1.dismiss();
				}
				loadingButton.setText(R.string.text_more_20);
				isLoading = false;
				if ((msg.getData().getString("OPTION_CHOICE") != null)
						&& ("ERROR".equals(msg.getData().getString(
								"OPTION_CHOICE")))) {
					if (!errorDialog.isShowing()) {
						errorDialog.show();
					}
				}
			}
			// what 1000 means no further page, so the load-more footer is removed.
			if (1000 == msg.what) {
				loadingButton.setText(R.string.text_more_20);
				newsListView.removeFooterView(mRefreshView);
				isLoading = false;
			}
			if (2000 == msg.what) {
				newsListView.setVisibility(ListView.GONE);
				channelListView.setVisibility(ListView.GONE);
				nullTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Downloads missing pictures on a worker thread, headlines first and then list rows. It writes
	 * bitmaps into topItems and listItems and asks the handler to redraw. Before each item it
	 * stops if isLoading is true or isLoadingImage is false. A lost network posts ERROR_NETWORK
	 * and ends the thread.
	 */
	private class LoadImage extends Thread {
		@Override
		public void run() {
			try {
				WebNewsList item = null;
				if (webTopNews != null) {
					int size = webTopNews.size();
					for (int i = 0; i < size; i++) {
						if (isLoading || !isLoadingImage) {
							break;
						}
						item = webTopNews.get(i);
						if(!item.getNewsPic().equals("")){
							// A row without a bitmap downloads one, asks for a redraw and stores
							// the bytes, so the next fill decodes them from the database.
							if (topItems.get(i).get("news_top_image") == null) {
								if (!StaticValues.testConntect(WebNewsListView.this)) {
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "ERROR_NETWORK");
									msg.setData(b);
									myHandler.sendMessage(msg);
									return;
								}
								byte[] imageData = StaticValues.getImageBytes(item.getNewsPic());
								if (imageData != null) {
									Bitmap bm = StaticValues.getImage(imageData);
									topItems.get(i).put("news_top_image",bm);
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "UPDATETOPIMAGE");
									msg.setData(b);
									myHandler.sendMessage(msg);
									dbManager.updateImage(imageData, item.getNewsPic(),
											item.getNewsChannel(), "webnews_image");
								}
							} else {
								// A row that has a bitmap is compared by reference with the image
								// decoded from the stored bytes. When they differ, the stored
								// bytes replace it; if none are stored, a download does, and the
								// row is skipped when the download fails.
								if (topItems.get(i).get("news_top_image") != StaticValues.getImage(dbManager
										.getImageData(item.getNewsPic(), item.getNewsChannel(),
												"webnews_image"))) {
									if (dbManager.getImageData(item.getNewsPic(),
											item.getNewsChannel(), "webnews_image") == null) {
										byte[] imageData = StaticValues
												.getImageBytes(item.getNewsPic());
										if (imageData != null) {
											Bitmap bm = StaticValues.getImage(imageData);
											topItems.get(i).put("news_top_image",bm);
											dbManager.updateImage(imageData, item.getNewsPic(),
													item.getNewsChannel(), "webnews_image");
										}else{
											continue;
										}
									}else{
										topItems.get(i).put("news_top_image",StaticValues.getImage(dbManager
												.getImageData(item.getNewsPic(), item.getNewsChannel(),
														"webnews_image")));
									}
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "UPDATETOPIMAGE");
									msg.setData(b);
									myHandler.sendMessage(msg);
								}
							}
						}
					}
				}
				// The list's pictures load whether or not the channel has headlines.
					int newsCount = webNewsLists.size();
					for (int i = 0; i < newsCount; i++) {
						if (isLoading || !isLoadingImage) {
							break;
						}
						item = webNewsLists.get(i);
						if(!item.getNewsPic().equals("")){
							if (listItems.get(i).get("news_image") == null) {
								if (!StaticValues.testConntect(WebNewsListView.this)) {
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "ERROR_NETWORK");
									msg.setData(b);
									myHandler.sendMessage(msg);
									return;
								}
								byte[] imageData = StaticValues
										.getImageBytes(item.getNewsPic());
								if (imageData != null) {
									Bitmap bm = StaticValues.getImage(imageData);
									listItems.get(i).put("news_image", bm);
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "UPDATELISTIMAGE");
									msg.setData(b);
									myHandler.sendMessage(msg);
									dbManager.updateImage(imageData, item.getNewsPic(),
											item.getNewsChannel(), "webnews_image");
								}
							}else {
								if (listItems.get(i).get("news_image") != StaticValues.getImage(dbManager
										.getImageData(item.getNewsPic(), item.getNewsChannel(),
												"webnews_image"))) {
									if (dbManager.getImageData(item.getNewsPic(),
											item.getNewsChannel(), "webnews_image") == null) {
										byte[] imageData = StaticValues
												.getImageBytes(item.getNewsPic());
										if (imageData != null) {
											Bitmap bm = StaticValues.getImage(imageData);
											listItems.get(i).put("news_image", bm);
											dbManager.updateImage(imageData, item.getNewsPic(),
													item.getNewsChannel(), "webnews_image");
										}else{
											continue;
										}
									}else{
										listItems.get(i).put("news_image", StaticValues.getImage(dbManager
												.getImageData(item.getNewsPic(), item.getNewsChannel(),
														"webnews_image")));
									}
									Message msg = new Message();
									Bundle b = new Bundle();
									b.putString("KEY", "UPDATELISTIMAGE");
									msg.setData(b);
									myHandler.sendMessage(msg);
								}
							}
						}
					}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fetches the page after the current lastNewsId as type 1; the load-more button starts it.
	 */
	private class LoadMoreNews extends Thread {
		@Override
		public void run() {
			System.out.println(33);
			loadNewsListFromURL(lastNewsId, 1);
		}
	}
}
