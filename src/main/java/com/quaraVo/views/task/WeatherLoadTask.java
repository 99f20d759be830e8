package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quaraVo.api.request.WeatherRequest;
import com.quaraVo.common.DataManager;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.presenter.NewsPresenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The current city's weather from the server: stored in people_weather (the city's rows
 * replaced), its time in "weather_interval" + city, and shown in the weather widget.
 */
public class WeatherLoadTask {
	/**
	 * 还没有定位或选择城市时的城市
	 */
	static final String DEFAULT_CITY = "北京市";

	private NewsPresenter presenter;

	public WeatherLoadTask(NewsPresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * The city of the home page (located or picked), else the one located last, else DEFAULT_CITY.
	 */
	static String currentCity(Context context) {
		String city = DataManager.getInstance(context).getCurrentCity();
		if (city == null || city.length() == 0) {
			city = PreferenceManager.getDefaultSharedPreferences(context).getString("nati_city_name", "");
		}
		return city.length() == 0 ? DEFAULT_CITY : city;
	}

	/**
	 * Asks for the weather of city; the rows go to people_weather and then to callback.
	 */
	static void request(final Context context, final String city, final WeatherCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("city_name", city);
		RequestExecutor.execute(context, WeatherRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				List<ContentValues> days = TableRows.fromJson(result);
				if (days.isEmpty()) {
					return;
				}
				TableRows.replace(context, "people_weather", "city_name=?", new String[] { city }, days);
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
				prefs.edit().putLong("weather_interval" + city, System.currentTimeMillis()).commit();
				callback.onWeather(city, days);
			}

			public void onFailure(String message) {
			}
		});
	}

	/**
	 * The days stored for city, today first.
	 */
	static List<ContentValues> cached(Context context, String city) {
		return TableRows.query(context, "people_weather", "city_name=?", new String[] { city },
				"weather_day");
	}

	public void start() {
		request(presenter.getActivity(), currentCity(presenter.getActivity()), new WeatherCallback() {
			public void onWeather(String city, List<ContentValues> days) {
				presenter.showWeather(city, days);
			}
		});
	}

	/**
	 * Receives a city's weather once it is stored.
	 */
	interface WeatherCallback {
		void onWeather(String city, List<ContentValues> days);
	}
}
