/*
 * The News tab's search button opens NewsOpener.SEARCH_URL in the in-app browser through
 * NewsOpener.openLink; the presenter only provides the activity.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.NewsPresenter;

/**
 * 搜索按钮：在应用内浏览器中打开新闻搜索页面
 */
public class NewsSearchListener implements View.OnClickListener {
	private NewsPresenter presenter;

	public NewsSearchListener(NewsPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		NewsOpener.openLink(presenter.getActivity(), NewsOpener.SEARCH_URL);
	}
}
