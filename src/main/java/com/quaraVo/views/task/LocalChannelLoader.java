package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.CityListRequest;
import com.quaraVo.common.DataManager;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.factory.NewsLocalViewFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The city strip of the selected local channel: its cities (people_city rows of the province)
 * stored at once, then the server's. The time of the answer is kept in the data manager's
 * interval map under the channel's id.
 */
public class LocalChannelLoader {
	private NewsLocalViewFactory factory;

	public LocalChannelLoader(NewsLocalViewFactory factory) {
		this.factory = factory;
	}

	public void load() {
		Context context = factory.getActivity();
		String id = DataManager.getInstance(context).getSelectedLocalId();
		factory.showCities(TableRows.query(context, "people_city", "city_province_id=?",
				new String[] { id }, "city_id"));
		Map<String, String> params = new HashMap<String, String>();
		params.put("province_id", id);
		RequestExecutor.execute(context, CityListRequest.class, params, new CityCallback(id));
	}

	private class CityCallback implements RequestCallback {
		private String id;

		CityCallback(String id) {
			this.id = id;
		}

		public void onSuccess(JSONObject result) {
			DataManager dataManager = DataManager.getInstance(factory.getActivity());
			List<ContentValues> cities = TableRows.fromJson(result);
			TableRows.replace(factory.getActivity(), "people_city", "city_province_id=?",
					new String[] { id }, cities);
			dataManager.getIntervalMap().put(id, System.currentTimeMillis());
			if (id.equals(dataManager.getSelectedLocalId())) {
				factory.showCities(cities);
			}
		}

		public void onFailure(String message) {
		}
	}
}
