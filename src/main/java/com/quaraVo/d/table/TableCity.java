/*
 * Defines the people_city table of five text columns holding city and province data, and creates
 * or drops it. TableCityDf reuses its CITY_ID and CITY_NAME names.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableCity extends TableBase {
	public static final String TABLE_NAME = "people_city";

	public static final String CITY_KIND = "city_kind";

	public static final String CITY_ID = "city_id";
	
	public static final String CITY_NAME = "city_name";
	
	public static final String CITY_PROVINCE_ID = "city_province_id";
	
	public static final String CITY_PROVINCE_NAME = "city_province_name";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Every column is text with no key, so city_id values are stored as strings and may
		// repeat.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ CITY_KIND + " text, " 
				+ CITY_ID + " text, "
				+ CITY_NAME + " text, "
				+ CITY_PROVINCE_ID + " text, "
				+ CITY_PROVINCE_NAME + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
