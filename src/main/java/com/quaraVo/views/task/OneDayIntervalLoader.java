package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.views.factory.OneDayNewsPresenter;

import java.util.List;

/**
 * The current city's weather from the server (the callers ask when the stored one is older than
 * the weather interval): stored, timed in "weather_interval" + city and shown.
 */
public class OneDayIntervalLoader {
	private OneDayNewsPresenter factory;

	public OneDayIntervalLoader(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	public void load() {
		WeatherLoadTask.request(factory.getActivity(), WeatherLoadTask.currentCity(factory.getActivity()),
				new WeatherLoadTask.WeatherCallback() {
					public void onWeather(String city, List<ContentValues> days) {
						// Only the current city's weather is shown.
						if (city.equals(WeatherLoadTask.currentCity(factory.getActivity()))) {
							factory.showWeather(city, days);
						}
					}
				});
	}
}
