/*
 * The start button of the new-feature guide hands control to the presenter's openNextScreen, the
 * same step that skipping takes.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.NewGuidePresenter;

/**
 * 开始使用：结束新功能引导
 */
public class NewGuideStartListener implements View.OnClickListener {
	private final NewGuidePresenter presenter;

	public NewGuideStartListener(NewGuidePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.openNextScreen();
	}
}
