package com.quaraVo.views.controller;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.views.SettingActivity;
import com.quaraVo.views.adapter.AppViewPagerAdapter;

import java.util.List;

/**
 * The recommended-apps pager of the settings page and the "n/N" page number under it.
 */
public class PagerController {
	private SettingActivity activity;
	private ViewPager viewPager;
	private TextView pageView;
	private AppViewPagerAdapter adapter;

	public PagerController(SettingActivity activity) {
		this.activity = activity;
		viewPager = (ViewPager) activity.findViewById(R.id.setting_app_pager);
		pageView = (TextView) activity.findViewById(R.id.setting_app_page);
		adapter = new AppViewPagerAdapter(activity);
	}

	public Activity getActivity() {
		return activity;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public AppViewPagerAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the apps, one a page; the pager and its page number are hidden while there are none.
	 */
	public void setApps(List<ContentValues> apps) {
		adapter.setApps(apps);
		int visibility = adapter.getCount() == 0 ? View.GONE : View.VISIBLE;
		viewPager.setVisibility(visibility);
		pageView.setVisibility(visibility);
		showPage(viewPager.getCurrentItem());
	}

	/**
	 * 显示当前页码，如"2/5"
	 */
	public void showPage(int position) {
		pageView.setText((position + 1) + "/" + adapter.getCount());
	}
}
