/*
 * Forwards each page selection of the recommended-app pager to the controller's showPage; scroll
 * progress and scroll-state changes are ignored.
 */
package com.quaraVo.views.listener;

import android.support.v4.view.ViewPager;

import com.quaraVo.views.controller.PagerController;

/**
 * Shows the number of the recommended-app page the user turned to.
 */
public class SetPageChangeListener implements ViewPager.OnPageChangeListener {
	private PagerController controller;

	public SetPageChangeListener(PagerController controller) {
		this.controller = controller;
	}

	@Override
	public void onPageSelected(int position) {
		// The position is zero-based, as ViewPager reports it.
		controller.showPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
