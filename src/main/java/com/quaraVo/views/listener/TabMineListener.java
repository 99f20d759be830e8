/*
 * Click handler of the "Mine" tab: each click passes the key "Mine" and SettingActivity to the
 * shared MainActivityInfo's showTab.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.SettingActivity;
import com.quaraVo.views.presenter.MainActivityInfo;

/**
 * 我的标签：显示"更多"设置页（SettingActivity）
 */
public class TabMineListener implements View.OnClickListener {
	private final MainActivityInfo info;

	public TabMineListener(MainActivityInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The tab title is resolved from string resources through the clicked view's context.
		info.showTab("Mine", SettingActivity.class, v.getContext().getString(R.string.title_mine));
	}
}
