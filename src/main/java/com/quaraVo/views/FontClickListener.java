package com.quaraVo.views;

import android.view.View;

/**
 * The three font sizes of the article popup: small, middle and large give index 0, 1 and 2.
 */
class FontClickListener implements View.OnClickListener {
	private final NewsDetailBaseActivity activity;

	FontClickListener(NewsDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.fontSmallLayout) {
			activity.applyFontSize(0);
		} else if (v == activity.fontMediumLayout) {
			activity.applyFontSize(1);
		} else if (v == activity.fontLargeLayout) {
			activity.applyFontSize(2);
		}
	}
}
