package com.quaraVo.views.task;

import com.quaraVo.views.helper.CityListHelper;

/**
 * The stored local channels (people_city_df) into the city list.
 */
public class CityListLoader {
	private CityListHelper helper;

	public CityListLoader(CityListHelper helper) {
		this.helper = helper;
	}

	public void start() {
		helper.getAdapter().setRows(TableRows.query(helper.getActivity(), "people_city_df", null, null,
				"city_id"));
	}
}
