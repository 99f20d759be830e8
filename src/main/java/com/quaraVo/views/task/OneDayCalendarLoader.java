package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.CalendarRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.factory.OneDayNewsPresenter;

import org.json.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calendar section: today's date and almanac tip (people_system keys "calendar_date" and
 * "calendar_tip"), the stored ones at once, then the server's. The section also shows the current
 * city with its stored weather, so a city picked in the city list shows here.
 */
public class OneDayCalendarLoader {
	private static final String WHERE = "system_key=? OR system_key=?";
	private static final String[] KEYS = { "calendar_date", "calendar_tip" };

	private OneDayNewsPresenter factory;

	public OneDayCalendarLoader(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	public void load() {
		final Context context = factory.getActivity();
		show(TableRows.query(context, "people_system", WHERE, KEYS, null));
		String city = WeatherLoadTask.currentCity(context);
		factory.showWeather(city, WeatherLoadTask.cached(context, city));
		Map<String, String> params = new HashMap<String, String>();
		params.put("date", CommonUtils.formatDate(new Date(), "yyyy-MM-dd"));
		RequestExecutor.execute(context, CalendarRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				List<ContentValues> rows = TableRows.fromJson(result);
				TableRows.replace(context, "people_system", WHERE, KEYS, rows);
				show(rows);
			}

			public void onFailure(String message) {
			}
		});
	}

	private void show(List<ContentValues> rows) {
		String date = "";
		String tip = "";
		for (ContentValues row : rows) {
			if (KEYS[0].equals(row.getAsString("system_key"))) {
				date = row.getAsString("system_value");
			} else if (KEYS[1].equals(row.getAsString("system_key"))) {
				tip = row.getAsString("system_value");
			}
		}
		if (!rows.isEmpty()) {
			factory.showCalendar(date, tip);
		}
	}
}
