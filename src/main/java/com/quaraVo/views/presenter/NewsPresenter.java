package com.quaraVo.views.presenter;

import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.utils.AsyncImageLoader;
import com.quaraVo.views.NewsActivity;
import com.quaraVo.views.adapter.HeadlineGalleryAdapter;
import com.quaraVo.views.adapter.LocalNewsAdapter;
import com.quaraVo.views.adapter.WeatherText;
import com.quaraVo.views.listener.NewsOpener;
import com.quaraVo.views.view.SlideGalleryView;
import com.quaraVo.views.view.SlideNavigationView;

import java.util.List;

/**
 * Views and state of the News tab: the channel strip and the current channel, the list with its
 * paging, the header with the headline gallery, the weather widget and the channel's ad. The
 * tasks fill the views through it.
 */
public class NewsPresenter {
	private NewsActivity activity;
	private PullToRefreshListView refreshList;
	private SlideNavigationView navigationView;
	private SlideGalleryView galleryView;
	private RelativeLayout topLayout;
	private View headerView;
	private Button searchButton;
	private LinearLayout weatherLayout;
	private ImageView adView;
	private LocalNewsAdapter listAdapter;
	private NavigationPresenter navigationAdapter;
	private HeadlineGalleryAdapter galleryAdapter;
	private AsyncImageLoader imageLoader;
	private int channelPosition;
	/**
	 * 已加载的页数，0表示列表为空
	 */
	private int page;
	private boolean loading;
	private boolean hasMore = true;

	public NewsPresenter(NewsActivity activity) {
		this.activity = activity;
		refreshList = (PullToRefreshListView) activity.findViewById(R.id.news_list);
		navigationView = (SlideNavigationView) activity.findViewById(R.id.news_navigation);
		topLayout = (RelativeLayout) activity.findViewById(R.id.news_lead);
		searchButton = (Button) activity.findViewById(R.id.news_search);
		headerView = LayoutInflater.from(activity).inflate(R.layout.news_header, refreshList, false);
		galleryView = (SlideGalleryView) headerView.findViewById(R.id.news_gallery);
		weatherLayout = (LinearLayout) headerView.findViewById(R.id.news_weather);
		adView = (ImageView) headerView.findViewById(R.id.news_ad);
		listAdapter = new LocalNewsAdapter(activity);
		navigationAdapter = new NavigationPresenter(activity);
		galleryAdapter = new HeadlineGalleryAdapter(activity);
		galleryView.setAdapter(galleryAdapter);
		imageLoader = new AsyncImageLoader(activity);
	}

	public NewsActivity getActivity() {
		return activity;
	}

	public PullToRefreshListView getRefreshList() {
		return refreshList;
	}

	/**
	 * The list is the pull-to-refresh view itself.
	 */
	public ListView getNewsList() {
		return refreshList;
	}

	public SlideNavigationView getNavigationView() {
		return navigationView;
	}

	public SlideGalleryView getGalleryView() {
		return galleryView;
	}

	public RelativeLayout getTopLayout() {
		return topLayout;
	}

	public View getHeaderView() {
		return headerView;
	}

	public Button getSearchButton() {
		return searchButton;
	}

	public LocalNewsAdapter getListAdapter() {
		return listAdapter;
	}

	public NavigationPresenter getNavigationAdapter() {
		return navigationAdapter;
	}

	public HeadlineGalleryAdapter getGalleryAdapter() {
		return galleryAdapter;
	}

	/**
	 * The channel shown, or null while there are no channels.
	 */
	public ContentValues getCurrentChannel() {
		if (channelPosition < navigationAdapter.getCount()) {
			return navigationAdapter.getItem(channelPosition);
		}
		return null;
	}

	public String getChannelId() {
		ContentValues channel = getCurrentChannel();
		return channel == null ? "" : channel.getAsString("channel_id");
	}

	public int getChannelPosition() {
		return channelPosition;
	}

	/**
	 * Makes the channel at position the one shown; its list starts again from the first page.
	 */
	public void selectChannel(int position) {
		channelPosition = position;
		page = 0;
		hasMore = true;
		loading = false;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	/**
	 * 头条图集，没有头条时隐藏
	 */
	public void showHeadlines(List<ContentValues> rows) {
		galleryAdapter.setRows(rows);
		galleryView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The channel's ad picture, which opens the ad's link; none hides it.
	 */
	public void showAd(ContentValues ad) {
		NewsOpener.showAd(activity, adView, imageLoader, ad);
	}

	/**
	 * The weather widget: the city and its weather of today (the first row).
	 */
	public void showWeather(String city, List<ContentValues> days) {
		if (days.isEmpty()) {
			return;
		}
		((TextView) weatherLayout.findViewById(R.id.news_weather_city)).setText(city);
		((TextView) weatherLayout.findViewById(R.id.news_weather_text)).setText(WeatherText.describe(days.get(0)));
		weatherLayout.setVisibility(View.VISIBLE);
	}
}
