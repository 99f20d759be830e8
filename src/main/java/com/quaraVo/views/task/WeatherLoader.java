package com.quaraVo.views.task;

import com.quaraVo.views.helper.CityListHelper;

/**
 * The stored weather cities (people_city) into the city list.
 */
public class WeatherLoader {
	static final String ORDER = "city_kind, city_id";

	private CityListHelper helper;

	public WeatherLoader(CityListHelper helper) {
		this.helper = helper;
	}

	public void start() {
		helper.getAdapter().setRows(TableRows.query(helper.getActivity(), "people_city", null, null, ORDER));
	}
}
