package com.quaraVo.views;

import android.view.View;

import com.quaraVo.views.listener.LocationResultCallback;

/**
 * Location done on the local news: the province found among the local channels (id "0" when it
 * is none of them) is stored as the cached one and selected, with its banner; refresh comes back.
 */
class LocationCallback implements LocationResultCallback {
	private final NewsLocalActivity activity;

	LocationCallback(NewsLocalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocated(String city, String province) {
		String[] found = NewsLocalActivity.findProvince(province, activity.viewFactory.getProvinces());
		activity.prefs.edit().putString("local_province_name", province)
				.putString("local_province_id", found[0]).putString("local_adv_id", found[1]).commit();
		activity.dataManager.setProvinceName(province);
		activity.selectProvince(found[0], found[1]);
		activity.loadBanner();
		activity.rightButton.setVisibility(View.VISIBLE);
		activity.progressBar.setVisibility(View.INVISIBLE);
	}
}
