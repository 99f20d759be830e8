/*
 * Moves the new-feature guide pager forward one page on each tap.
 */
package com.quaraVo.views.listener;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.quaraVo.views.presenter.NewGuidePresenter;

/**
 * 下一页；最后一页时不动
 */
public class NewGuideNextListener implements View.OnClickListener {
	private final NewGuidePresenter presenter;

	public NewGuideNextListener(NewGuidePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		ViewPager pager = presenter.getGuidePager();
		// On the last page, at index count minus 1, the tap does nothing; for example, with 3
		// pages, index 2 stays put.
		if (pager.getCurrentItem() < presenter.getPagerAdapter().getCount() - 1) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}
}
