package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.NewsDetailPresenter;

/**
 * The share icon beside the article's title: shares the article once it is loaded.
 */
public class TitleIconClickListener implements View.OnClickListener {
	private final NewsDetailPresenter presenter;

	public TitleIconClickListener(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		if (presenter.getDetail() != null) {
			ArticleShare.show(presenter.getActivity(), presenter.getTitle(), presenter.getShareText(),
					presenter.getShareUrl(), presenter.getSharePicture());
		}
	}
}
