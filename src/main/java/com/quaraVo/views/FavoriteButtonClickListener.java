package com.quaraVo.views;

import android.view.View;

/**
 * The back button of the favourites page.
 */
class FavoriteButtonClickListener implements View.OnClickListener {
	private FavoriteActivity activity;

	FavoriteButtonClickListener(FavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
