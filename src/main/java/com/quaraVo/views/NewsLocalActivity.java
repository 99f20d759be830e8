/*
 * Local news channel screen, showing a headline list with a gallery header, a city list and side
 * ads. onCreate restores the saved province into dataManager and loads the news list at once. If
 * no province is cached, it registers a location callback and starts locating, showing a progress
 * bar in place of the refresh button. Otherwise it calls selectProvince with the saved values.
 * selectProvince and the 5000 result path both reload the news, reload the city list and ads when
 * that id's interval has expired, and then report a channel event. Every loader is created on
 * first use and reused afterwards.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.quaraVo.R;
import com.quaraVo.model.ProvinceItem;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.adapter.LocalNewsAdapter;
import com.quaraVo.views.factory.NewsLocalViewFactory;
import com.quaraVo.views.listener.LocalDataListener;
import com.quaraVo.views.listener.LocalGalleryListener;
import com.quaraVo.views.listener.LocalItemClickListener;
import com.quaraVo.views.task.EventTracker;
import com.quaraVo.views.task.LocalAdLoader;
import com.quaraVo.views.task.LocalBannerLoader;
import com.quaraVo.views.task.LocalChannelLoader;
import com.quaraVo.views.task.LocalNewsLoader;
import com.quaraVo.views.view.SlideGalleryView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地方频道页
 * 地方头条，百度地图定位
 */
public class NewsLocalActivity extends BaseActivity {
    /**
     * 是否缓存过省份信息 和 广告信息
     */
    private boolean cached;
    /**
     * 当前省份广告ID
     */
    private String advId;
    /**
     * 当前省份ID
     */
    private String provinceId;
    /**
     * 当前省份名称
     */
    private String provinceName;

    /**
     * 定位完成后的回调事件
     */
    private LocationCallback locationCallback;
    /**
     * 头条图集最上面栏目
     */
    private View headerView;
    /**
     * 没有新闻显示布局
     */
    private LinearLayout emptyLayout;
    /**
     * 下拉刷新框体
     */
    private PullToRefreshListView pullListView;
    /**
     * 新闻列表
     */
    private ListView listView;
    /**
     * 图集多图显示
     */
    private SlideGalleryView galleryView;
    /**
     * 返回按钮
     */
    private Button leftButton;
    /**
     * 刷新按钮
     */
    Button rightButton;
    /**
     * 标题进度条
     */
    ProgressBar progressBar;

    /**
     * 网络加载新闻
     */
    private LocalNewsLoader localLoader;
    /**
     * 网络加载顶部市列表
     */
    private LocalChannelLoader channelLoader;
    /**
     * 网络加载右侧广告列表
     */
    private LocalAdLoader adLoader;
    /**
     * 网络加载广告图片
     */
    LocalBannerLoader bannerLoader;

    /**
     * 新闻列表适配器
     */
    private LocalNewsAdapter newsAdapter;
    /**
     * 地方头条视图工厂，负责创建和管理控件
     */
    NewsLocalViewFactory viewFactory;
    /**
     * 百度客户端定位初始化
     */
    LocationClient locationClient;
    /**
     * 百度定位事件处理接口
     */
    private LocalDataListener dataListener;

    /**
     * 根据省份ID加载地方头条
     */
    private void loadLocalNews() {
        // The loader is created once and reused; each call runs load again.
        if (localLoader == null) {
            localLoader = new LocalNewsLoader(viewFactory);
        }
        localLoader.load();
    }

    /**
     * 根据省份ID切换省份，加载地方头条，顶部市列表以及右侧广告
     * @param id
     * @param advd
     */
    final void selectProvince(String id, String advd) {
        // An empty id is ignored completely: dataManager is not updated, nothing loads and no
        // event is sent.
        if (!CommonUtils.isEmpty(id)) {
            dataManager.setProvinceId(id);
            dataManager.setAdvId(advd);

            // 只有切换的时候才加载新闻列表
            if (!id.equals(provinceId)) {
                // 加载地方头条列表
                loadLocalNews();
            }

            // 加载顶部市列表
            Map<String, Long> cityInterval = dataManager.getIntervalMap();
            // A missing interval entry is treated as a last-load time of 0 and passed to
            // isExpired.
            Long lastTime = cityInterval.get(id) != null ? cityInterval.get(id) : 0;
            boolean intervalExpired = CommonUtils.isExpired(lastTime, "");
            if (intervalExpired) {
                loadSideViews();
            }

            // 频道统计
            reportChannelEvent();
        }
    }

    /**
     * 在列表中查找名称匹配的条目，返回其ID和广告ID；找不到时返回{"0", ""}
     */
    static String[] findProvince(String name, List list) {
        // This is a linear scan that returns the first case-sensitive exact name match. name must
        // not be null, and every element must be a ProvinceItem, or the cast throws.
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ProvinceItem item = (ProvinceItem) list.get(index);
            if (name.equals(item.getName())) {
                return new String[]{item.getId(), item.getAdvId()};
            }
        }
        // When nothing matches, the id is "0" and the ad id is empty.
        return new String[]{"0", ""};
    }

    /**
     * Both loaders share viewFactory and are each created on first use.
     */
    final void loadSideViews() {
        // 加载顶部市列表
        if (channelLoader == null) {
            channelLoader = new LocalChannelLoader(viewFactory);
        }
        channelLoader.load();
        // 加载右侧广告信息
        if (adLoader == null) {
            adLoader = new LocalAdLoader(viewFactory);
        }
        adLoader.load();
    }

    /**
     * 加载广告图片
     */
    final void loadBanner() {
        // Created on first use and reused on later calls.
        if (bannerLoader == null) {
            bannerLoader = new LocalBannerLoader(viewFactory);
        }
        bannerLoader.load();
    }

    private void reportChannelEvent() {
        String channelName = dataManager.getLocalChannelName();
        // The event is sent only for a non-empty channel name, which is passed under "event_name".
        if (!CommonUtils.isEmpty(channelName)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("event_name", channelName);
            EventTracker.getInstance();
            EventTracker.onEvent(NewsLocalActivity.this, "local_channel", params, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 5000 is handled. The id comes from dataManager's selected local id, not
        // from provinceId.
        if (resultCode == 5000) {
            String currCity = dataManager.getSelectedLocalId();
            loadLocalNews();
            Map<String, Long> cityInterval = dataManager.getIntervalMap();
            Long lastTime = cityInterval.get(currCity) != null ? cityInterval.get(currCity) : 0;
            boolean intervalExpired = CommonUtils.isExpired(lastTime, "");
            // When the interval has not expired, nothing is reloaded beside the news; instead the
            // list is scrolled back to its first position.
            if (intervalExpired) {
                loadSideViews();
            } else {
                // 返回的时候滑动到顶部
                listView.setSelection(0);
            }

            reportChannelEvent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newslocallist);

        // 初始化
        viewFactory = new NewsLocalViewFactory(this);
        // The cached flag is read once here and decides between locating and selecting the saved
        // province directly.
        cached = dataManager.isProvinceCached();
        provinceName = prefs.getString("local_province_name", "");
        provinceId = prefs.getString("local_province_id", "");
        advId = prefs.getString("local_adv_id", "");
        dataManager.setProvinceName(provinceName);
        dataManager.setProvinceId(provinceId);
        dataManager.setAdvId(advId);

        // 获取整体
        pullListView = viewFactory.getPullListView();
        listView = viewFactory.getListView();
        galleryView = viewFactory.getGalleryView();
        headerView = viewFactory.getHeaderView();
        emptyLayout = viewFactory.getEmptyLayout();
        leftButton = viewFactory.getLeftButton();
        rightButton = viewFactory.getRightButton();
        progressBar = viewFactory.getProgressBar();
        newsAdapter = viewFactory.getNewsAdapter();

        // 设置ListView
        listView.addHeaderView(headerView);
        emptyLayout.setVisibility(View.GONE);
        listView.setAdapter(newsAdapter);

        locationClient = viewFactory.getLocationClient();
        dataListener = viewFactory.getDataListener();

        // 创建定位结果回调
        locationCallback = new LocationCallback(this);

        // 设置布局事件
        leftButton.setOnClickListener(new LocalBackClickListener(this));
        rightButton.setOnClickListener(new LocalRefreshClickListener(this));
        pullListView.setOnRefreshListener(new LocalPullRefreshListener(this));
        listView.setOnItemClickListener(new LocalItemClickListener(viewFactory));
        galleryView.setGalleryListener(new LocalGalleryListener(viewFactory));

        // 加载地方新闻列表，先加载新闻列表，然后再加载顶部市列表以及右侧广告
        loadLocalNews();

        // 判断是否已经缓存了省份信息
        if (!cached) {
            dataManager.beginLocating();
            // INVISIBLE hides the refresh button but keeps its space in the title bar while the
            // progress bar shows.
            rightButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // 注册一个定位的监听器
            dataListener.registerCallback(locationCallback);
            Toast.makeText(this, R.string.action_localtion_note, Toast.LENGTH_LONG).show();
            // 开始定位
            locationClient.start();
        } else {
            // 加载顶部市列表和右侧广告图
            selectProvince(provinceId, advId);
        }
    }
}
