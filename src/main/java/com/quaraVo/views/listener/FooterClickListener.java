package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.NewsDetailPresenter;

/**
 * The footer of the article page ("write a comment"): opens the reply page for the article.
 */
public class FooterClickListener implements View.OnClickListener {
	private final NewsDetailPresenter presenter;

	public FooterClickListener(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.getActivity().openReply(presenter.getNewsId(), presenter.getChannelId(),
				presenter.getType(), false);
	}
}
