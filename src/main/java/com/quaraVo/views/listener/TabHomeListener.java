/*
 * Click handler of the home tab: each click asks the shared MainActivityInfo to show
 * OneDayNewsActivity under the key "Home".
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.OneDayNewsActivity;
import com.quaraVo.views.presenter.MainActivityInfo;

/**
 * 首页标签：显示首页（OneDayNewsActivity）
 */
public class TabHomeListener implements View.OnClickListener {
	private final MainActivityInfo info;

	public TabHomeListener(MainActivityInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The title is read through the clicked view's context, so it comes from the current
		// resources.
		info.showTab("Home", OneDayNewsActivity.class, v.getContext().getString(R.string.title_home));
	}
}
