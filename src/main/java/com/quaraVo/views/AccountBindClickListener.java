package com.quaraVo.views;

import android.view.View;

/**
 * The back button in the title bar of the account page.
 */
class AccountBindClickListener implements View.OnClickListener {
	private AccountSettingActivity activity;

	AccountBindClickListener(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
