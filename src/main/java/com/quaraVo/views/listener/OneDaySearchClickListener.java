/*
 * The home page's search button opens NewsOpener.SEARCH_URL in the in-app browser, the same page
 * the News tab's search button opens.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.factory.OneDayNewsPresenter;

/**
 * 首页搜索按钮：在应用内浏览器中打开新闻搜索页面
 */
public class OneDaySearchClickListener implements View.OnClickListener {
	private OneDayNewsPresenter factory;

	public OneDaySearchClickListener(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(View v) {
		NewsOpener.openLink(factory.getActivity(), NewsOpener.SEARCH_URL);
	}
}
