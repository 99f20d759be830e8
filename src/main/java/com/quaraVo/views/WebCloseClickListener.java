package com.quaraVo.views;

import android.view.View;

/**
 * Closes the browser. Opened from the welcome screen's item, it goes on to the next start-up
 * screen instead, as Back does at the first page.
 */
class WebCloseClickListener implements View.OnClickListener {
	private final BroswerActivity activity;

	WebCloseClickListener(BroswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ("Welcome".equals(activity.successFlag)) {
			activity.openNextScreen();
		} else {
			activity.finish();
		}
	}
}
