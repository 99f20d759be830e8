/*
 * Gathers the home page's views from the activity layout plus an inflated header and footer, and
 * creates the news and gallery adapters, an image loader, a location client and the data source
 * that listens to it. Loaders call the show methods to fill the header: headlines with their
 * index, the ad, the calendar and the weather. showProcess and hideProcess switch the overlay and
 * a progress dialog together, which the presenter base class holds. The channel id is held here
 * for whoever reads it, and is kept non-null.
 */
package com.quaraVo.views.factory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.views.OneDayNewsActivity;
import com.quaraVo.views.adapter.HeadlineGalleryAdapter;
import com.quaraVo.views.adapter.OneDayNewsAdapter;
import com.quaraVo.views.adapter.WeatherText;
import com.quaraVo.views.listener.NewsOpener;
import com.quaraVo.views.listener.OneDayDataSource;
import com.quaraVo.views.view.SlideGalleryView;

import java.util.List;

/**
 * View factory of the home page (OneDayNewsActivity): its views, location client and channel. It
 * is a presenter.OneDayNewsPresenter, so the main group can close its overlay on Back: the popup
 * picture over the list and the progress ("process") view shown while "more" loads. The loaders
 * fill the views through it.
 */
public class OneDayNewsPresenter extends com.quaraVo.views.presenter.OneDayNewsPresenter {
	/**
	 * 天气预报显示的天数
	 */
	private static final int FORECAST_DAYS = 3;

	private OneDayNewsActivity activity;
	/**
	 * Starts empty and is only replaced through setChannelId, which turns null into "".
	 */
	private String channelId = "";
	private PullToRefreshListView pullListView;
	private SlideGalleryView galleryView;
	private View headerView;
	private TextView galleryIndex;
	private ImageView adView;
	private TextView calendarDate;
	private TextView calendarTip;
	private TextView weatherToday;
	private LinearLayout weatherLayout;
	private LinearLayout bottomLayout;
	private Button topButton;
	private Button cityButton;
	private Button searchButton;
	private OneDayNewsAdapter newsAdapter;
	private HeadlineGalleryAdapter galleryAdapter;
	private AsyncImageLoader imageLoader;
	private LocationClient locationClient;
	private OneDayDataSource dataSource;

	public OneDayNewsPresenter(OneDayNewsActivity activity) {
		this.activity = activity;
		pullListView = (PullToRefreshListView) activity.findViewById(R.id.oneday_list);
		topButton = (Button) activity.findViewById(R.id.oneday_top);
		cityButton = (Button) activity.findViewById(R.id.oneday_city);
		searchButton = (Button) activity.findViewById(R.id.oneday_search);
		popupView = (ImageView) activity.findViewById(R.id.oneday_popup);
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with the list as parent so its root layout params resolve, without attaching
		// it.
		headerView = inflater.inflate(R.layout.oneday_header, pullListView, false);
		galleryView = (SlideGalleryView) headerView.findViewById(R.id.oneday_gallery);
		galleryIndex = (TextView) headerView.findViewById(R.id.oneday_gallery_index);
		adView = (ImageView) headerView.findViewById(R.id.oneday_ad);
		calendarDate = (TextView) headerView.findViewById(R.id.oneday_calendar_date);
		calendarTip = (TextView) headerView.findViewById(R.id.oneday_calendar_tip);
		weatherToday = (TextView) headerView.findViewById(R.id.oneday_weather_today);
		weatherLayout = (LinearLayout) headerView.findViewById(R.id.oneday_weather);
		bottomLayout = (LinearLayout) inflater.inflate(R.layout.oneday_footer, pullListView, false);
		// The footer goes in before the activity sets the adapter.
		pullListView.addFooterView(bottomLayout);
		newsAdapter = new OneDayNewsAdapter(activity);
		galleryAdapter = new HeadlineGalleryAdapter(activity);
		galleryView.setAdapter(galleryAdapter);
		imageLoader = new AsyncImageLoader(activity);
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's positions count its header views first, so with two headers a tap at
				// position 2 is adapter row 0.
				int row = position - pullListView.getHeaderViewsCount();
				// Taps on a header or on the footer fall outside the adapter's rows and open
				// nothing.
				if (row >= 0 && row < newsAdapter.getCount()) {
					NewsOpener.open(OneDayNewsPresenter.this.activity, newsAdapter.getItem(row), "full");
				}
			}
		});

		// In the main group the dialog belongs to the group's window.
		Activity owner = activity.getParent() != null ? activity.getParent() : activity;
		// One dialog is built here and reused: hideProcess only hides it, so showProcess can show
		// the same dialog again.
		ProgressDialog progress = new ProgressDialog(owner);
		progress.setMessage(activity.getString(R.string.tabs_loading));
		// processView and popupView are fields of the base presenter that this constructor fills.
		processView = progress;
		// A tap on the overlay closes it as Back does.
		popupView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the overlay hides the dialog along with the overlay.
				hideProcess();
			}
		});

		LocationClientOption option = new LocationClientOption();
		// With GPS off, fixes come from network sources only.
		option.setOpenGps(false);
		option.setAddrType("all");
		locationClient = new LocationClient(activity);
		locationClient.setLocOption(option);
		// The data source gets this presenter to fill the views and is registered as the client's
		// location listener; the client is not started in this constructor.
		dataSource = new OneDayDataSource(this);
		locationClient.registerLocationListener(dataSource);
	}

	public OneDayNewsActivity getActivity() {
		return activity;
	}

	/**
	 * 首页新闻的频道ID（custom_channel_id），空字符串表示全部频道
	 */
	public void setChannelId(String channelId) {
		// Null becomes "", so getChannelId never returns null.
		this.channelId = channelId == null ? "" : channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	public SlideGalleryView getGalleryView() {
		return galleryView;
	}

	public PullToRefreshListView getPullListView() {
		return pullListView;
	}

	/**
	 * The list is the pull-to-refresh view itself.
	 */
	public ListView getListView() {
		return pullListView;
	}

	public View getHeaderView() {
		return headerView;
	}

	public OneDayNewsAdapter getNewsAdapter() {
		return newsAdapter;
	}

	public HeadlineGalleryAdapter getGalleryAdapter() {
		return galleryAdapter;
	}

	public Button getTopButton() {
		return topButton;
	}

	public LinearLayout getBottomLayout() {
		return bottomLayout;
	}

	public Button getCityButton() {
		return cityButton;
	}

	public Button getSearchButton() {
		return searchButton;
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	public OneDayDataSource getDataSource() {
		return dataSource;
	}

	/**
	 * Shows the overlay over the list and the progress view until the list is in.
	 */
	public void showProcess() {
		popupView.setVisibility(View.VISIBLE);
		// Clickable so the overlay takes taps meant for the list below it while loading.
		popupView.setClickable(true);
		processView.show();
	}

	public void hideProcess() {
		// hide is called only on a showing dialog, so calling hideProcess twice is harmless.
		if (processView.isShowing()) {
			processView.hide();
		}
		popupView.setVisibility(View.INVISIBLE);
		// The overlay stops taking clicks until showProcess runs again.
		popupView.setClickable(false);
	}

	/**
	 * 首页头条图集，没有头条时隐藏
	 */
	public void showHeadlines(List<ContentValues> rows) {
		galleryAdapter.setRows(rows);
		// GONE also frees the gallery's space in the header when there are no headlines.
		galleryView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
		// The index restarts at the first picture; with no rows it becomes empty text.
		showGalleryIndex(0);
	}

	/**
	 * "2/4" under the gallery for its second of four pictures.
	 */
	public void showGalleryIndex(int position) {
		int count = galleryAdapter.getCount();
		// No pictures give empty text; position 1 of 4 gives "2/4".
		galleryIndex.setText(count == 0 ? "" : (position + 1) + "/" + count);
	}

	/**
	 * The first-screen ad, opening its link; none hides it.
	 */
	public void showAd(ContentValues ad) {
		NewsOpener.showAd(activity, adView, imageLoader, ad);
	}

	public void showCalendar(String date, String tip) {
		calendarDate.setText(date);
		calendarTip.setText(tip);
	}

	/**
	 * The city on its button, today's weather beside the calendar and the next days below it.
	 */
	public void showWeather(String city, List<ContentValues> days) {
		cityButton.setText(city);
		// Earlier forecast lines are removed first, so repeated calls do not stack them.
		weatherLayout.removeAllViews();
		if (days.isEmpty()) {
			// Without any days only the city name is shown.
			weatherToday.setText(city);
			return;
		}
		// days.get(0) is today; the rest go into the forecast lines.
		weatherToday.setText(city + " " + WeatherText.describe(days.get(0)));
		// FORECAST_DAYS counts today too: with five days given, i runs 1 and 2, adding two lines.
		for (int i = 1; i < days.size() && i < FORECAST_DAYS; i++) {
			TextView line = new TextView(activity);
			// Opaque grey in ARGB.
			line.setTextColor(0xFF555555);
			line.setText(days.get(i).getAsString("weather_day") + " " + WeatherText.describe(days.get(i)));
			weatherLayout.addView(line);
		}
	}
}
