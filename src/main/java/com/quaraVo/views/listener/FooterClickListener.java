package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.NewsDetailPresenter;

/**
 * The footer of the article page: opens the article's comments, as a fling to the left does.
 */
public class FooterClickListener implements View.OnClickListener {
	private final NewsDetailPresenter presenter;

	public FooterClickListener(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.getActivity().openComments(presenter.getNewsId(), presenter.getChannelId(),
				presenter.getType());
	}
}
