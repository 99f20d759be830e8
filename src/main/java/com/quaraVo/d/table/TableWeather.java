/*
 * Defines the people_weather table holding one forecast per row. The row has day and night values
 * for temperature, icon, condition and wind. The class creates the table, or drops it through
 * TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableWeather extends TableBase {
	public static final String TABLE_NAME = "people_weather";

	/**
	 * Named city_name, the same column name TableCity uses.
	 */
	public static final String WEATHER_CITY_NAME = "city_name";

	public static final String WEATHER_UPDATE_DATE = "update_date";

	public static final String WEATHER_DAY = "weather_day";

	/**
	 * Temperatures are stored as text, so they compare as strings, not numbers.
	 */
	public static final String WEATHER_DAY_TP = "day_tp";

	public static final String WEATHER_DAY_ICON = "day_icon";

	public static final String WEATHER_DAY_METE = "day_mete";

	public static final String WEATHER_DAY_WIND_DIR = "day_wind_dir";

	public static final String WEATHER_DAY_WIND_POWER = "day_wind_power";

	public static final String WEATHER_NIGHT_TP = "night_tp";

	public static final String WEATHER_NIGHT_ICON = "night_icon";

	public static final String WEATHER_NIGHT_METE = "night_mete";

	public static final String WEATHER_NIGHT_WIND_DIR = "night_wind_dir";

	public static final String WEATHER_NIGHT_WIND_POWER = "night_wind_power";

	public static final String WEATHER_INDEX = "weather_index";

	@Override
	public void createTable(SQLiteDatabase db) {
		// Fourteen text columns with no key. The same city and date can be inserted more than
		// once, leaving several rows for one forecast unless the caller deletes the old ones
		// first.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ WEATHER_CITY_NAME + " text, " 
				+ WEATHER_UPDATE_DATE + " text, " 
				+ WEATHER_DAY + " text, "
				+ WEATHER_DAY_TP + " text, "
				+ WEATHER_DAY_ICON + " text, "
				+ WEATHER_DAY_METE + " text, "
				+ WEATHER_DAY_WIND_DIR + " text, "
				+ WEATHER_DAY_WIND_POWER + " text, "
				+ WEATHER_NIGHT_TP + " text, " 
				+ WEATHER_NIGHT_ICON + " text, "
				+ WEATHER_NIGHT_METE + " text, "
				+ WEATHER_NIGHT_WIND_DIR + " text, "
				+ WEATHER_NIGHT_WIND_POWER + " text, "
				+ WEATHER_INDEX + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
