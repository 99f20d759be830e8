package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.d.ArticleStore;
import com.quaraVo.d.table.TableNewsDetail;
import com.quaraVo.views.presenter.NewsDetailPresenter;

/**
 * Prepares what a share of the article carries, from its stored copy: the title and short address
 * as text, the address, and the full picture. Each start reads the stored copy again.
 */
public class ShareInfoTask {
	private final NewsDetailPresenter presenter;

	public ShareInfoTask(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		ContentValues detail = ArticleStore.readDetail(presenter.getActivity(), presenter.getNewsId());
		if (detail == null) {
			return;
		}
		String title = detail.getAsString(TableNewsDetail.NEWS_TITLE);
		String url = detail.getAsString(TableNewsDetail.NEWS_SHORTURL);
		String picture = detail.getAsString(TableNewsDetail.NEWS_PICTURE_FULL);
		if (picture == null || picture.length() == 0) {
			picture = detail.getAsString(TableNewsDetail.NEWS_PICTURE);
		}
		presenter.setShareInfo(url == null || url.length() == 0 ? title : title + " " + url, url, picture);
	}
}
