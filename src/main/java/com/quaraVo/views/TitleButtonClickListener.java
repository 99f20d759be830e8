package com.quaraVo.views;

import android.view.View;

/**
 * The title bar's buttons of MActivity: the left one runs initViews (every page leaves there), the
 * right one runs setupHeader (the page's action: the font popup, sending a reply).
 */
class TitleButtonClickListener implements View.OnClickListener {
	private final MActivity activity;

	TitleButtonClickListener(MActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.leftButton) {
			activity.initViews();
		} else if (v == activity.rightButton) {
			activity.setupHeader();
		}
	}
}
