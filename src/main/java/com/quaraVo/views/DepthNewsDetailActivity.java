/*
 * Detail screen for one depth topic, built on NewsDetailBaseActivity. The depth_id and depth_title
 * extras configure DepthNewsDetailHelper, which supplies a ViewPager and its adapter. onCreate
 * attaches listeners to the inherited settings icon, no-picture layout, title icon, footer and
 * header, then starts DepthPageLoader and DepthAdLoader. The base-class hooks close the screen
 * with a transition, open the comments or reload the pager pages.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.adapter.DepthPagerAdapter;
import com.quaraVo.views.helper.DepthNewsDetailHelper;
import com.quaraVo.views.listener.DepthFooterClickListener;
import com.quaraVo.views.listener.DepthNoPicClickListener;
import com.quaraVo.views.listener.DepthPageChangeListener;
import com.quaraVo.views.listener.DepthTitleClickListener;
import com.quaraVo.views.task.DepthAdLoader;
import com.quaraVo.views.task.DepthPageLoader;

public class DepthNewsDetailActivity extends NewsDetailBaseActivity {
	private ViewPager viewPager;
	private DepthPagerAdapter pagerAdapter;
	private DepthNewsDetailHelper detailHelper;
	private DepthPageLoader pageLoader;
	private DepthAdLoader adLoader;
	/**
	 * Starts as an empty string, not null, until setSummary is called.
	 */
	private String summary = "";
	String depthId;
	private String depthTitle;
	
	/**
	 * finish() is called first and the transition override right after it, so closing uses these
	 * animations.
	 */
	private void finishWithTransition() {
		this.finish();
		this.overridePendingTransition(2130968580, 2130968581);
	}
	
	public final void setSummary(String summary) {
		this.summary = summary;
	}
	
	@Override
	protected final void initViews() {
		this.finishWithTransition();
	}

	@Override
	protected final View createHeaderView() {
		return this.inflater.inflate(R.layout.quaravo_depth_detail_header, null);
	}

	@Override
	protected final void loadData() {
		// Passes the helper's news id, an empty channel id and type depth to openComments.
		this.openComments(this.detailHelper.getNewsId(), "", "depth");
	}

	@Override
	protected final void showEmptyState() {
		this.finishWithTransition();
	}

	public final String getDepthTitle() {
		return this.depthTitle;
	}

	public final String getSummary() {
		return this.summary;
	}

	@Override
	protected final void reloadContent() {
		// Reloading is delegated entirely to the pager adapter.
		this.pagerAdapter.reloadPages();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.detailHelper = new DepthNewsDetailHelper(this);
		this.depthId = getIntent().getStringExtra("depth_id");
		this.detailHelper.setDepthId(this.depthId);
		this.depthTitle = getIntent().getStringExtra("depth_title");
		this.viewPager = this.detailHelper.getViewPager();
		this.pagerAdapter = this.detailHelper.getPagerAdapter();
		this.viewPager.setAdapter(this.pagerAdapter);
		this.viewPager.setOnPageChangeListener(new DepthPageChangeListener(this.detailHelper));
		// handler is an inherited field. Created here without a looper argument, it binds to the
		// main thread's looper.
		handler = new Handler();
        this.detailHelper.bindSettingsIcon(this.settingsIcon);
        this.noPicLayout.setOnClickListener(new DepthNoPicClickListener(this.detailHelper));
		// The helper gets direct references to the inherited title and footer views before either
		// loader starts.
		this.detailHelper.titleView = this.titleView2;
		this.detailHelper.footerLayout = this.footerLayout;
        this.footerLayout.setOnClickListener(new DepthFooterClickListener(this, this.depthId));
		this.headerLayout.setOnClickListener(new DepthNewsDetailBackListener(this));
		this.titleIcon.setOnClickListener(new DepthTitleClickListener(this.detailHelper));
        if (this.pageLoader == null) {
        	this.pageLoader = new DepthPageLoader(this.detailHelper);
        }
        this.pageLoader.start();
        if (this.adLoader == null) {
        	this.adLoader = new DepthAdLoader(this.detailHelper);
        }
        this.adLoader.start();
	}
}
