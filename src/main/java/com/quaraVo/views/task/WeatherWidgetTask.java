package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.presenter.NewsPresenter;

import java.util.List;

/**
 * Shows the weather widget of the News tab with the current city's weather: the stored days at
 * once, and the server's when none are stored or they are older than the weather interval.
 */
public class WeatherWidgetTask {
	private NewsPresenter presenter;
	private WeatherLoadTask weatherLoader;

	public WeatherWidgetTask(NewsPresenter presenter) {
		this.presenter = presenter;
		weatherLoader = new WeatherLoadTask(presenter);
	}

	public void start() {
		Context context = presenter.getActivity();
		String city = WeatherLoadTask.currentCity(context);
		List<ContentValues> days = WeatherLoadTask.cached(context, city);
		if (!days.isEmpty()) {
			presenter.showWeather(city, days);
		}
		long last = PreferenceManager.getDefaultSharedPreferences(context).getLong("weather_interval" + city, 0);
		if (days.isEmpty() || CommonUtils.isExpired(last, "Weather")) {
			weatherLoader.start();
		}
	}
}
