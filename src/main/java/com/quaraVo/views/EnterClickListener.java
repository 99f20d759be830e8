/*
 * A click ignores its view and calls WelcomeActivity.shareWelcomeItem with the activity given at
 * construction.
 */
package com.quaraVo.views;

import android.view.View;

/**
 * 分享当前欢迎页内容
 */
class EnterClickListener implements View.OnClickListener {
	private final WelcomeActivity activity;

	EnterClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WelcomeActivity.shareWelcomeItem(activity);
	}
}
