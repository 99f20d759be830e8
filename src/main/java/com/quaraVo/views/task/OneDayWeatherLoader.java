package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.views.factory.OneDayNewsPresenter;

import java.util.List;

/**
 * The weather section of the current city from what people_weather holds; from the server when it
 * holds nothing for the city.
 */
public class OneDayWeatherLoader {
	private OneDayNewsPresenter factory;

	public OneDayWeatherLoader(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	public void load() {
		Context context = factory.getActivity();
		String city = WeatherLoadTask.currentCity(context);
		List<ContentValues> days = WeatherLoadTask.cached(context, city);
		factory.showWeather(city, days);
		if (days.isEmpty()) {
			WeatherLoadTask.request(context, city, new WeatherLoadTask.WeatherCallback() {
				public void onWeather(String city, List<ContentValues> days) {
					show(city, days);
				}
			});
		}
	}

	/**
	 * Shows the answer unless the current city changed meanwhile.
	 */
	private void show(String city, List<ContentValues> days) {
		if (city.equals(WeatherLoadTask.currentCity(factory.getActivity()))) {
			factory.showWeather(city, days);
		}
	}
}
