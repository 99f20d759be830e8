package com.quaraVo.views.listener;

import android.support.v4.view.ViewPager;

import com.quaraVo.views.helper.DepthNewsDetailHelper;

/**
 * Paging through a report: the page shown is counted under the title and gives the share text.
 */
public class DepthPageChangeListener implements ViewPager.OnPageChangeListener {
	private final DepthNewsDetailHelper helper;

	public DepthPageChangeListener(DepthNewsDetailHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		helper.selectPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
