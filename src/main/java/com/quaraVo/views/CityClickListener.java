package com.quaraVo.views;

import android.view.View;

/**
 * The city list's back button: leaves it without a pick.
 */
class CityClickListener implements View.OnClickListener {
	private final CityListActivity activity;

	CityClickListener(CityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
