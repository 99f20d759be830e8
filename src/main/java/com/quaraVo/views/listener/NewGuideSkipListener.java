/*
 * The skip button leaves the new-feature guide at once through the presenter's openNextScreen, the
 * same step the start button takes.
 */
package com.quaraVo.views.listener;

import android.view.View;

import com.quaraVo.views.presenter.NewGuidePresenter;

/**
 * 跳过新功能引导
 */
public class NewGuideSkipListener implements View.OnClickListener {
	private final NewGuidePresenter presenter;

	public NewGuideSkipListener(NewGuidePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onClick(View v) {
		presenter.openNextScreen();
	}
}
