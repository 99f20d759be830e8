/*
 * Ignores which view was clicked and finishes the activity given at construction.
 */
package com.quaraVo.views;

import android.view.View;

/**
 * 返回按钮：关闭地方新闻
 */
class LocalBackClickListener implements View.OnClickListener {
	private final NewsLocalActivity activity;

	LocalBackClickListener(NewsLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
