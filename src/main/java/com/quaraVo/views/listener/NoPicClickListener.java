package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.NewsDetailPresenter;

/**
 * The no-picture row of the font popup: flips no-picture mode and shows the article again in it.
 */
public class NoPicClickListener implements View.OnClickListener {
	private final NewsDetailPresenter presenter;

	public NoPicClickListener(NewsDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.getActivity().toggleNoPicMode();
		if (presenter.getDetail() != null) {
			presenter.showDetail(presenter.getDetail());
		}
	}
}
