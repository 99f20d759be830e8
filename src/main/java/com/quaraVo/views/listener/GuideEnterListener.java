/*
 * The enter button of the guide hands control to the activity's finishGuide, which ends the guide.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.GuidePresenter;

/**
 * 进入：结束引导
 */
public class GuideEnterListener implements View.OnClickListener {
	private final GuidePresenter presenter;

	public GuideEnterListener(GuidePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.getActivity().finishGuide();
	}
}
