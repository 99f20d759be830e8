package com.quaraVo.d;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the newer version's database. It is a file of its own, so the main version's tables in
 * "quaravo" (utils.DBManager) stay as they are.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "quaravo_client";

	public static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableFactory.createTables(db);
	}

	/**
	 * 升级时删除所有表后重新创建，缓存数据随之清空
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		TableFactory.dropTables(db);
		TableFactory.createTables(db);
	}
}
