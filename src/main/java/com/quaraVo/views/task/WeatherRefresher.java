/*
 * Fetches the full weather city list with an empty parameter map and, when the answer holds rows,
 * replaces every people_city row, saves the refresh time under "city_l_interval", and reloads the
 * city list adapter from the table. Reading the rows back from the table rather than showing the
 * answer directly gives the list the same WeatherLoader.ORDER sorting it gets on a plain load.
 */
package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import com.quaraVo.api.request.CityListRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.helper.CityListHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * All weather cities from the server: they replace people_city, their time goes to
 * "city_l_interval", and they show in the city list.
 */
public class WeatherRefresher {
	private CityListHelper helper;

	public WeatherRefresher(CityListHelper helper) {
		this.helper = helper;
	}

	public void start() {
		final Context context = helper.getActivity();
		RequestExecutor.execute(context, CityListRequest.class, new HashMap<String, String>(),
				new RequestCallback() {
					public void onSuccess(JSONObject result) {
						List<ContentValues> rows = TableRows.fromJson(result);
						// An empty answer, like a failed request, leaves the table, the saved time
						// and the shown list as they were, so the old cities stay in place.
						if (rows.isEmpty()) {
							return;
						}
						TableRows.replace(context, "people_city", null, null, rows);
						PreferenceManager.getDefaultSharedPreferences(context).edit()
								.putLong("city_l_interval", System.currentTimeMillis()).commit();
						helper.getAdapter().setRows(TableRows.query(context, "people_city", null, null,
								WeatherLoader.ORDER));
					}

					public void onFailure(String message) {
					}
				});
	}
}
