/*
 * Hands a tap on skip to the welcome activity's openNextScreen; the listener holds only that
 * activity.
 */
package com.quaraVo.views;

import android.view.View;

/**
 * 跳过：离开欢迎页，进入下一页面
 */
class SkipClickListener implements View.OnClickListener {
	private final WelcomeActivity activity;

	SkipClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openNextScreen();
	}
}
