/*
 * Looks up the local news screen's views, including those in a list header inflated here. It
 * builds the adapters, an image loader and a location client whose results go to a
 * LocalDataListener made with this factory, and it keeps a province list set from outside. Loaders
 * then hand rows to showNews, showCities, showSideAds and showBanner, each of which replaces what
 * its part showed before. Taps on the empty layout or on a city label open the channel list for a
 * result, passing the current channel name, province name, channel id and ad id.
 */
package com.quaraVo.views.factory;

import android.content.ContentValues;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaraVo.R;
import com.quaraVo.common.DataManager;
import com.quaraVo.model.ProvinceItem;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.views.CityListActivity;
import com.quaraVo.views.NewsLocalActivity;
import com.quaraVo.views.adapter.HeadlineGalleryAdapter;
import com.quaraVo.views.adapter.LocalNewsAdapter;
import com.quaraVo.views.listener.LocalDataListener;
import com.quaraVo.views.listener.NewsOpener;
import com.quaraVo.views.view.SlideGalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地方头条视图工厂: the views of NewsLocalActivity, its location client and the local channels
 * (provinces) that location is looked up in. The loaders fill the views through it.
 */
public class NewsLocalViewFactory {
	/**
	 * 图集最多显示的头条数
	 */
	private static final int GALLERY_SIZE = 4;

	private NewsLocalActivity activity;
	private PullToRefreshListView pullListView;
	private SlideGalleryView galleryView;
	private View headerView;
	private LinearLayout emptyLayout;
	private LinearLayout cityLayout;
	private LinearLayout adLayout;
	private ImageView bannerView;
	private TextView titleView;
	private TextView galleryIndex;
	private Button leftButton;
	private Button rightButton;
	private ProgressBar progressBar;
	private LocalNewsAdapter newsAdapter;
	private HeadlineGalleryAdapter galleryAdapter;
	private LocationClient locationClient;
	private LocalDataListener dataListener;
	private AsyncImageLoader imageLoader;
	/**
	 * Starts empty so that getProvinces has a list before setProvinces is first called;
	 * setProvinces then stores the given list itself, not a copy.
	 */
	private List<ProvinceItem> provinces = new ArrayList<ProvinceItem>();

	public NewsLocalViewFactory(NewsLocalActivity activity) {
		this.activity = activity;
		pullListView = (PullToRefreshListView) activity.findViewById(R.id.local_list);
		titleView = (TextView) activity.findViewById(R.id.local_title);
		leftButton = (Button) activity.findViewById(R.id.local_back);
		rightButton = (Button) activity.findViewById(R.id.local_refresh);
		progressBar = (ProgressBar) activity.findViewById(R.id.local_progress);
		// Inflated against the pull list for its layout parameters but not attached; the gallery,
		// index, empty, city, ad and banner views below are found inside it, not in the activity.
		headerView = LayoutInflater.from(activity).inflate(R.layout.local_header, pullListView, false);
		galleryView = (SlideGalleryView) headerView.findViewById(R.id.local_gallery);
		galleryIndex = (TextView) headerView.findViewById(R.id.local_gallery_index);
		emptyLayout = (LinearLayout) headerView.findViewById(R.id.local_empty);
		cityLayout = (LinearLayout) headerView.findViewById(R.id.local_cities);
		adLayout = (LinearLayout) headerView.findViewById(R.id.local_ads);
		bannerView = (ImageView) headerView.findViewById(R.id.local_banner);
		newsAdapter = new LocalNewsAdapter(activity);
		galleryAdapter = new HeadlineGalleryAdapter(activity);
		// The gallery keeps this one adapter; showNews swaps only its rows.
		galleryView.setAdapter(galleryAdapter);
		// A loader separate from the adapters' own, used here only for the banner.
		imageLoader = new AsyncImageLoader(activity);
		// With no news, a tap on the empty layout offers the other local channels.
		emptyLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openCityList();
			}
		});

		// Location options: GPS off and address type "all"; the registered LocalDataListener
		// receives the client's results.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);
		option.setAddrType("all");
		locationClient = new LocationClient(activity);
		locationClient.setLocOption(option);
		dataListener = new LocalDataListener(this);
		locationClient.registerLocationListener(dataListener);
	}

	public NewsLocalActivity getActivity() {
		return activity;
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

	public SlideGalleryView getGalleryView() {
		return galleryView;
	}

	public View getHeaderView() {
		return headerView;
	}

	public LinearLayout getEmptyLayout() {
		return emptyLayout;
	}

	public Button getLeftButton() {
		return leftButton;
	}

	public Button getRightButton() {
		return rightButton;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public LocalNewsAdapter getNewsAdapter() {
		return newsAdapter;
	}

	public HeadlineGalleryAdapter getGalleryAdapter() {
		return galleryAdapter;
	}

	public LocationClient getLocationClient() {
		return locationClient;
	}

	public LocalDataListener getDataListener() {
		return dataListener;
	}

	/**
	 * 可供定位查找的地方频道（省份）
	 */
	public List<ProvinceItem> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<ProvinceItem> provinces) {
		this.provinces = provinces;
	}

	/**
	 * The local news of the channel: the list, its first pictures in the gallery, the channel's name
	 * as the title. Empty news shows the empty layout when empty says so (the server's answer, not
	 * an empty cache).
	 */
	public void showNews(List<ContentValues> rows, boolean empty) {
		newsAdapter.setRows(rows);
		List<ContentValues> pictures = new ArrayList<ContentValues>();
		// Picks, in list order, the first GALLERY_SIZE rows that have a picture: with pictures at
		// positions 1, 3, 4, 6 and 8, the gallery gets rows 1, 3, 4 and 6; later rows are still
		// visited but never added.
		for (ContentValues row : rows) {
			if (pictures.size() < GALLERY_SIZE && !CommonUtils.isEmpty(row.getAsString("picture"))) {
				pictures.add(row);
			}
		}
		galleryAdapter.setRows(pictures);
		galleryView.setVisibility(pictures.isEmpty() ? View.GONE : View.VISIBLE);
		// Because the rows were replaced, the index restarts at "1/n", or goes blank when the
		// gallery has no pictures and is hidden.
		showGalleryIndex(0);
		// The empty layout needs both the server's empty flag and no rows, so an empty list alone
		// leaves it hidden.
		emptyLayout.setVisibility(empty && rows.isEmpty() ? View.VISIBLE : View.GONE);
		String name = DataManager.getInstance(activity).getLocalChannelName();
		// An empty channel name keeps whatever title was shown before.
		if (!CommonUtils.isEmpty(name)) {
			titleView.setText(name);
		}
	}

	/**
	 * "2/4" under the gallery for its second of four pictures.
	 */
	public void showGalleryIndex(int position) {
		int count = galleryAdapter.getCount();
		// An empty gallery gives empty text rather than "1/0".
		galleryIndex.setText(count == 0 ? "" : (position + 1) + "/" + count);
	}

	/**
	 * The strip of the channel's cities (people_city rows); each opens the list of local channels.
	 */
	public void showCities(List<ContentValues> cities) {
		// Cleared first so that each call replaces the strip rather than adding to it.
		cityLayout.removeAllViews();
		// 10 dp in pixels: at density 2 that is 20 px left and right and 10 px top and bottom.
		int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
		for (ContentValues city : cities) {
			TextView label = new TextView(activity);
			label.setPadding(padding, padding / 2, padding, padding / 2);
			label.setText(city.getAsString("city_name"));
			label.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openCityList();
				}
			});
			cityLayout.addView(label);
		}
	}

	/**
	 * The side ads: one line each, opening the ad's link.
	 */
	public void showSideAds(List<ContentValues> ads) {
		adLayout.removeAllViews();
		// Each ad is final so that its own click listener reads its own link.
		for (final ContentValues ad : ads) {
			TextView label = new TextView(activity);
			label.setPadding(4, 6, 4, 6);
			label.setTextColor(0xFF1A4C80);
			label.setText(ad.getAsString("title"));
			label.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					NewsOpener.openLink(activity, ad.getAsString("link"));
				}
			});
			adLayout.addView(label);
		}
	}

	/**
	 * The banner's picture, opening its link; none hides it.
	 */
	public void showBanner(ContentValues ad) {
		NewsOpener.showAd(activity, bannerView, imageLoader, ad);
	}

	/**
	 * Opens the list of local channels; the one picked comes back as result 5000.
	 */
	public void openCityList() {
		DataManager dataManager = DataManager.getInstance(activity);
		Intent intent = new Intent(activity, CityListActivity.class);
		intent.putExtra("city", dataManager.getLocalChannelName());
		// The province name comes from the default shared preferences, and is "" when none is
		// saved.
		intent.putExtra("nati", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("local_province_name", ""));
		intent.putExtra("id", dataManager.getSelectedLocalId());
		intent.putExtra("flag", "Local");
		intent.putExtra("advid", dataManager.getAdvId());
		// Started for a result, so the pick returns to the activity's result handler.
		activity.startActivityForResult(intent, 0);
	}
}
