/*
 * Hands a tap on the welcome page to WelcomeActivity.openWelcomeItem, which opens the welcome item
 * currently shown.
 */
package com.quaraVo.views;

import android.view.View;

/**
 * 打开当前欢迎页内容（正文）
 */
class MoreClickListener implements View.OnClickListener {
	private final WelcomeActivity activity;

	MoreClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WelcomeActivity.openWelcomeItem(activity);
	}
}
