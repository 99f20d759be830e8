/*
 * Click handler of the news tab: each click passes the key "News" and NewsActivity to the shared
 * MainActivityInfo's showTab.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.R;
import com.quaraVo.views.NewsActivity;
import com.quaraVo.views.presenter.MainActivityInfo;

/**
 * 新闻标签：显示频道新闻（NewsActivity）
 */
public class TabNewsListener implements View.OnClickListener {
	private final MainActivityInfo info;

	public TabNewsListener(MainActivityInfo info) {
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// The tab title is resolved from string resources through the clicked view's context.
		info.showTab("News", NewsActivity.class, v.getContext().getString(R.string.title_news));
	}
}
