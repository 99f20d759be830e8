/*
 * Defines the people_system key-value table and creates it, or drops it through TableBase with its
 * name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableSystem extends TableBase {
	public static final String TABLE_NAME = "people_system";

	public static final String SYSTEM_KEY = "system_key";

	public static final String SYSTEM_VALUE = "system_value";

	@Override
	public void createTable(SQLiteDatabase db) {
		// system_key is the primary key, so each key holds one value. A plain insert of an
		// existing key fails rather than overwriting it.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ SYSTEM_KEY + " text primary key, " 
				+ SYSTEM_VALUE + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
