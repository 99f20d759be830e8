/*
 * Defines the people_city_df table. It borrows TableCity's city_id and city_name column names but
 * declares city_id as Integer instead of text, and adds an ad_place_id text column.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableCityDf extends TableBase {
	public static final String TABLE_NAME = "people_city_df";

	public static final String AD_ID = "ad_place_id";

	
	@Override
	public void createTable(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ TableCity.CITY_ID + " Integer, " 
				+ TableCity.CITY_NAME + " text, "
				+ AD_ID + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
