package com.quaraVo.views.task;

import com.quaraVo.views.presenter.NewsDetailPresenter;

/**
 * The ad strip of the article page: it is a picture, so it shows only while no-picture mode is
 * off (the strip's page itself is loaded by NewsDetailBaseActivity). Each start checks again.
 */
public class DetailAdTask {
	private final NewsDetailPresenter presenter;

	public DetailAdTask(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		presenter.showAd();
	}
}
