package com.quaraVo.views;

import android.view.View;

/**
 * A tap on the first-run lead overlay hides it for good, as Back does in MainActivityGroup.
 */
class NewsLeadClickListener implements View.OnClickListener {
	private final NewsActivity activity;

	NewsLeadClickListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.topLayout.setVisibility(View.INVISIBLE);
		activity.prefs.edit().putBoolean("NewsLead", true).commit();
	}
}
