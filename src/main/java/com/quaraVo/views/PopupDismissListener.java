package com.quaraVo.views;

import android.widget.PopupWindow;

/**
 * The font popup closed (also by a touch outside or Back): the next tap on the button opens it.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final NewsDetailBaseActivity activity;

	PopupDismissListener(NewsDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		activity.popupShowing = false;
	}
}
