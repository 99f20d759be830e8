package com.quaraVo.views.listener;

/**
 * Receives the place that location found (LocalDataListener, OneDayDataSource).
 */
public interface LocationResultCallback {
	/**
	 * @param city the city as the location reports it, e.g. "广州市"
	 * @param province the province, e.g. "广东省"
	 */
	void onLocated(String city, String province);
}
