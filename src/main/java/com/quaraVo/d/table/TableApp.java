/*
 * Defines the people_app table through column-name constants, creates it with six text columns,
 * and drops it through TableBase's dropTable with this table's name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableApp extends TableBase {
	public static final String TABLE_NAME = "people_app";

	public static final String APP_ID = "app_id";

	public static final String APP_LOGO = "app_logo";
	
	public static final String APP_NAME = "app_name";
	
	public static final String APP_DESC = "app_desc";
	
	public static final String APP_LINK = "app_link";
	
	public static final String APP_TYPE = "app_type";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// There is no primary key or constraint, so rows repeating the same app_id are all kept.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ APP_ID + " text, " 
				+ APP_LOGO + " text, "
				+ APP_NAME + " text, "
				+ APP_DESC + " text, "
				+ APP_LINK + " text, "
				+ APP_TYPE + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
