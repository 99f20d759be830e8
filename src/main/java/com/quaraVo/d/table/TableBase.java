package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the newer version's tables. TableFactory finds the subclasses by name in this package
 * and calls createTable and dropTable on a fresh instance of each.
 */
public abstract class TableBase {

	public TableBase() {
	}

	public abstract void createTable(SQLiteDatabase db);

	public abstract void dropTable(SQLiteDatabase db);

	/**
	 * 删除表，表不存在时不报错
	 */
	protected void dropTable(SQLiteDatabase db, String tableName) {
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
	}
}
