/*
 * Sets up the News tab page. onCreate takes every view and adapter from a NewsPresenter, puts a
 * header above the news list, connects the navigation strip, and shows or hides the lead overlay
 * from the NewsLead preference. It then wires the search, overlay, refresh, item, touch, gallery
 * and navigation listeners. Finally it starts the first-load task and, depending on a stored
 * interval, the weather widget task. The helper methods start further tasks on demand; each task
 * is built once and reused.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.adapter.LocalNewsAdapter;
import com.quaraVo.views.listener.GalleryClickListener;
import com.quaraVo.views.listener.NewsItemClickListener;
import com.quaraVo.views.listener.NewsSearchListener;
import com.quaraVo.views.presenter.NavigationPresenter;
import com.quaraVo.views.presenter.NewsPresenter;
import com.quaraVo.views.task.AdLoadTask;
import com.quaraVo.views.task.HeadlineLoadTask;
import com.quaraVo.views.task.NewsFirstLoadTask;
import com.quaraVo.views.task.NewsLazyLoadTask;
import com.quaraVo.views.task.WeatherLoadTask;
import com.quaraVo.views.task.WeatherWidgetTask;
import com.quaraVo.views.view.SlideGalleryView;
import com.quaraVo.views.view.SlideNavigationView;

public class NewsActivity extends BaseActivity {

    private SlideGalleryView galleryView;
	/**
	 * These fields are package-private, so the listener classes in this package that receive this
	 * activity can reach them.
	 */
	RelativeLayout topLayout;
	PullToRefreshListView refreshList;
	ListView newsList;
	SlideNavigationView navigationView;
	private LocalNewsAdapter listAdapter;
	private NavigationPresenter navigationAdapter;
	NewsPresenter presenter;
	private View headerView;
	private Button searchButton;
	private WeatherWidgetTask widgetLoader;
	private NewsFirstLoadTask firstLoader;
	private AdLoadTask adLoader;
	private HeadlineLoadTask headlineLoader;
	WeatherLoadTask weatherLoader;
	NewsLazyLoadTask lazyLoader;
	GestureDetector gestureDetector;
	GestureDetector.OnGestureListener gestureListener = new NewsGestureListener(this);

	/**
	 * The task is created on the first call, and the same object is started on every later call.
	 * showWeatherWidget, loadWeather and loadNewsData follow the same pattern.
	 */
	final void startLazyLoad() {
		if (lazyLoader == null)
			lazyLoader = new NewsLazyLoadTask(presenter);
		lazyLoader.start();
	}

	final void showWeatherWidget() {
		if (widgetLoader == null)
			widgetLoader = new WeatherWidgetTask(presenter);
		widgetLoader.start();
	}

	final void loadWeather() {
		if (weatherLoader == null)
			weatherLoader = new WeatherLoadTask(presenter);
		weatherLoader.start();
	}

	/**
	 * Starts the headline task and then the ad task, each created on the first call.
	 */
	public final void loadNewsData() {
		if (headlineLoader == null)
			headlineLoader = new HeadlineLoadTask(presenter);
		headlineLoader.start();

		if (adLoader == null) {
			adLoader = new AdLoadTask(presenter);
		}
		adLoader.start();
	}

	/**
	 * MainActivityGroup reads the top layout through this getter when Back is pressed.
	 */
	public final NewsPresenter getPresenter() {
		return presenter;
	}

	public final void finishRefresh() {
		refreshList.setRefreshState(4);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quaravo_news);

		presenter = new NewsPresenter(this);
		refreshList = presenter.getRefreshList();
		newsList = presenter.getNewsList();
		navigationView = presenter.getNavigationView();
        galleryView = presenter.getGalleryView();
		topLayout = presenter.getTopLayout();
		headerView = presenter.getHeaderView();
		searchButton = presenter.getSearchButton();
		listAdapter = presenter.getListAdapter();
		navigationAdapter = presenter.getNavigationAdapter();
		
		// The header must be added before setAdapter, because older Android versions reject
		// addHeaderView once an adapter is set.
		newsList.addHeaderView(headerView);
		newsList.setAdapter(listAdapter);
		navigationView.setNavigationAdapter(navigationAdapter);
		// The lead overlay is INVISIBLE once "NewsLead" is stored, otherwise VISIBLE.
		// MainActivityGroup stores it when Back dismisses the overlay.
		if (prefs.getBoolean("NewsLead", false))
			topLayout.setVisibility(View.INVISIBLE);
		else
			topLayout.setVisibility(View.VISIBLE);

		searchButton.setOnClickListener(new NewsSearchListener(presenter));
		topLayout.setOnClickListener(new NewsLeadClickListener(this));
		refreshList.setOnRefreshListener(new NewsRefreshListener(this));

		newsList.setOnItemClickListener(new NewsItemClickListener(presenter));
		newsList.setOnTouchListener(new NewsListTouchListener(this));

        galleryView.setOnGalleryClickListener(new GalleryClickListener(presenter));
        navigationView.setOnNavigationChangeListener(new NavigationChangeListener(this));

        if (firstLoader == null) {
			firstLoader = new NewsFirstLoadTask(presenter);
		}
		firstLoader.start();

		// The stored long is turned into a string and parsed back by Long.valueOf. With nothing
		// stored, 0 is passed to isExpired along with "Weather".
		String latestupdate = prefs.getLong("channel_interval", 0L) + "";
		if (CommonUtils.isExpired(Long.valueOf(latestupdate), "Weather"))
			showWeatherWidget();
	}
}
