package com.quaraVo.views;

import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.listener.LocationResultCallback;

/**
 * Location done on the home page: the located city becomes the current one (and the default of the
 * next start); its stored weather shows at once, the server's when the stored one is stale.
 */
class OneDayDataCallback implements LocationResultCallback {
	private final OneDayNewsActivity activity;

	OneDayDataCallback(OneDayNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocated(String city, String province) {
		if (CommonUtils.isEmpty(city)) {
			return;
		}
		activity.dataManager.setCityName(city);
		activity.prefs.edit().putString("nati_city_name", city).commit();
		activity.loadWeatherView();
		if (CommonUtils.isExpired(activity.prefs.getLong("weather_interval" + city, 0), "Weather")) {
			activity.loadWeatherSection();
		}
	}
}
