package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import com.quaraVo.api.request.LocalChannelRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.helper.CityListHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The local channels from the server: they replace people_city_df, their time goes to
 * "citydf_l_interval", and they show in the city list.
 */
public class CityRefresher {
	private CityListHelper helper;

	public CityRefresher(CityListHelper helper) {
		this.helper = helper;
	}

	public void start() {
		requestLocalChannels(helper.getActivity(), new RowsCallback() {
			public void onRows(List<ContentValues> rows) {
				if (!rows.isEmpty()) {
					helper.getAdapter().setRows(rows);
				}
			}
		});
	}

	/**
	 * Asks for the local channels and stores them; the callback gets them, or none when the request
	 * failed.
	 */
	public static void requestLocalChannels(final Context context, final RowsCallback callback) {
		RequestExecutor.execute(context, LocalChannelRequest.class, new HashMap<String, String>(),
				new RequestCallback() {
					public void onSuccess(JSONObject result) {
						List<ContentValues> rows = TableRows.fromJson(result);
						if (!rows.isEmpty()) {
							TableRows.replace(context, "people_city_df", null, null, rows);
							PreferenceManager.getDefaultSharedPreferences(context).edit()
									.putLong("citydf_l_interval", System.currentTimeMillis()).commit();
						}
						callback.onRows(rows);
					}

					public void onFailure(String message) {
						callback.onRows(new ArrayList<ContentValues>());
					}
				});
	}
}
