/*
 * Time-based news home screen with a header, a news list, an ad banner, a calendar and weather
 * sections. Each section has its own loader, created on first use and sharing the presenter.
 * onCreate reads the channel and city from preferences, wires the listeners, then loads the
 * header, news, banner and calendar in that order. Last, it registers the data callback and starts
 * locating. Result code 6000 reloads the calendar, and the interval weather too when its per-city
 * cache time has expired. onRestart reloads the news and banner when dataManager reports a channel
 * change.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.adapter.OneDayNewsAdapter;
import com.quaraVo.views.factory.OneDayNewsPresenter;
import com.quaraVo.views.listener.OneDayBottomClickListener;
import com.quaraVo.views.listener.OneDayCityClickListener;
import com.quaraVo.views.listener.OneDayDataSource;
import com.quaraVo.views.listener.OneDayGalleryListener;
import com.quaraVo.views.listener.OneDaySearchClickListener;
import com.quaraVo.views.task.OneDayAdLoader;
import com.quaraVo.views.task.OneDayCalendarLoader;
import com.quaraVo.views.task.OneDayHeaderLoader;
import com.quaraVo.views.task.OneDayIntervalLoader;
import com.quaraVo.views.task.OneDayNewsLoader;
import com.quaraVo.views.task.OneDayWeatherLoader;
import com.quaraVo.views.view.SlideGalleryView;

/**
 * 分时新闻列表<br>
 * 分时头条，首屏广告，横向图集
 */
public class OneDayNewsActivity extends BaseActivity {
    /**
     * 当前新闻栏目的频道ID
     */
    private String channelId;

    /**
     * 定位完成后的回调事件
     */
    private OneDayDataCallback dataCallback;
    /**
     * 列表头部显示信息
     */
    private View headerView;
    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;
    /**
     * 下拉刷新框
     */
    private PullToRefreshListView pullListView;
    /**
     * 新闻列表
     */
    private ListView listView;
    /**
     * 图集滚动区域
     */
    private SlideGalleryView galleryView;
    /**
     * 顶部按钮
     */
    private Button topButton;
    /**
     * 定位城市切换按钮
     */
    private Button cityButton;
    /**
     * 综合查询搜索栏
     */
    private Button searchButton;

    /**
     * 网络加载首页头部信息
     */
    private OneDayHeaderLoader headerLoader;
    /**
     * 网络加载当前新闻列表
     */
    private OneDayNewsLoader newsLoader;
    /**
     * 网络加载广告图片
     */
    private OneDayAdLoader adLoader;
    /**
     * 网络加载日历
     */
    private OneDayCalendarLoader calendarLoader;
    /**
     * 网络加载天气预报
     */
    OneDayWeatherLoader dataLoader;
    /**
     * 网络加载间隔天气预报
     */
    private OneDayIntervalLoader intervalLoader;

    /**
     * 首页新闻列表适配器
     */
    private OneDayNewsAdapter newsAdapter;

    /**
     * 首页视图工厂类，负责创建和编辑视图
     */
    OneDayNewsPresenter viewFactory;
    /**
     * 百度客户端定位初始化
     */
    LocationClient locationClient;
    /**
     * 百度定位事件处理接口
     */
    private OneDayDataSource dataSource;

    /**
     * 加载当前新闻列表
     */
    final void loadNewsList() {
        // Created once and reused; each call triggers a fresh load.
        if (newsLoader == null) {
            newsLoader = new OneDayNewsLoader(viewFactory);
        }
        newsLoader.load();
    }

    /**
     * 加载整体天气信息
     */
    final void loadWeatherView() {
        if (dataLoader == null) {
            dataLoader = new OneDayWeatherLoader(viewFactory);
        }
        dataLoader.load();
    }

    /**
     * 加载广告轮播图
     */
    final void loadAdBanner() {
        if (adLoader == null) {
            adLoader = new OneDayAdLoader(viewFactory);
        }
        adLoader.load();
    }

    /**
     * 加载日历
     */
    private void loadCalendarSection() {
        if (calendarLoader == null) {
            calendarLoader = new OneDayCalendarLoader(viewFactory);
        }
        calendarLoader.load();
    }

    /**
     * 加载间隔天气信息
     */
    final void loadWeatherSection() {
        if (intervalLoader == null) {
            intervalLoader = new OneDayIntervalLoader(viewFactory);
        }
        intervalLoader.load();
    }

    /**
     * Exposes the presenter that every loader and listener on this screen shares.
     */
    public final OneDayNewsPresenter getViewFactory() {
        return viewFactory;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 6000 is handled; other results are ignored.
        if (resultCode == 6000) {
            String currCity = dataManager.getCurrentCity();
            loadCalendarSection();
            // The cache key is "weather_interval" followed by the city name, so city "X" is read
            // from "weather_intervalX"; a city never stored gives 0.
            long cacheTime = prefs.getLong("weather_interval"+currCity, 0);
            boolean cacheExpired = CommonUtils.isExpired(cacheTime, "Weather");
            if (cacheExpired) {
                loadWeatherSection();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onedaynewslist);

        // 初始化
        viewFactory = new OneDayNewsPresenter(this);
        // The channel id is put into the presenter before any loader is created or run in
        // onCreate.
        channelId = prefs.getString("custom_channel_id", "");
        viewFactory.setChannelId(channelId);

        String defaultCity = prefs.getString("nati_city_name", "");
        dataManager.setCityName(defaultCity);

        // 获取整体
        galleryView = viewFactory.getGalleryView();
        pullListView = viewFactory.getPullListView();
        listView = viewFactory.getListView();
        headerView = viewFactory.getHeaderView();
        newsAdapter = viewFactory.getNewsAdapter();
        // 添加HeaderView
        if (listView.getHeaderViewsCount() == 1) {
            listView.addHeaderView(headerView);
        }
        listView.setAdapter(newsAdapter);
         topButton = viewFactory.getTopButton();
        bottomLayout = viewFactory.getBottomLayout();
        cityButton = viewFactory.getCityButton();
        searchButton = viewFactory.getSearchButton();

        locationClient = viewFactory.getLocationClient();
        dataSource = viewFactory.getDataSource();

        // 创建定位结果回调
        dataCallback = new OneDayDataCallback(this);

        // 设置顶部按钮布局事件
        pullListView.setOnRefreshListener(new OneDayPullRefreshListener(this));
        topButton.setOnClickListener(new OneDayMoreClickListener(this));
        galleryView.setGalleryListener(new OneDayGalleryListener(viewFactory));
        bottomLayout.setOnClickListener(new OneDayBottomClickListener(viewFactory));
        cityButton.setOnClickListener(new OneDayCityClickListener(viewFactory));
        searchButton.setOnClickListener(new OneDaySearchClickListener(viewFactory));

        // 加载头部信息
        if (headerLoader == null) {
            headerLoader = new OneDayHeaderLoader(viewFactory);
        }
        headerLoader.load();

        // 加载新闻列表
        loadNewsList();
        
        // 加载广告图片
        loadAdBanner();
        
        // 加载日历
        loadCalendarSection();
        
        // 注册一个定位的监听器
        dataSource.registerCallback(dataCallback);
        // 开始定位
        locationClient.start();
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
		// The flag is cleared before reloading, so a later restart reloads only if the channel
		// changes again.
		boolean changed = dataManager.isChannelChanged();
		if (changed) {
			// 频道变化后改变频道ID，重新加载列表和广告
			dataManager.setChannelChanged(false);
			channelId = prefs.getString("custom_channel_id", "");
			viewFactory.setChannelId(channelId);
			loadNewsList();
			loadAdBanner();
		}
	}
}
