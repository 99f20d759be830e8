package com.quaraVo.views.adapter;

import android.content.ContentValues;

/**
 * Weather of one day (a people_weather row) as one line, e.g. "晴 18~26℃ 南风3级".
 */
public class WeatherText {

	public static String describe(ContentValues day) {
		return text(day, "day_mete") + " " + text(day, "night_tp") + "~" + text(day, "day_tp") + "℃ "
				+ text(day, "day_wind_dir") + text(day, "day_wind_power");
	}

	private static String text(ContentValues day, String column) {
		String value = day.getAsString(column);
		return value == null ? "" : value;
	}
}
