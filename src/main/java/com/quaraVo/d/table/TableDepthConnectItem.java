/*
 * Defines the people_depth_connect_item table of six text columns and creates it, or drops it
 * through TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthConnectItem extends TableBase {
	public static final String TABLE_NAME = "people_depth_connect_item";

	public static final String NEWS_TITLE = "title";

	public static final String NEWS_LINK = "link";
	
	public static final String NEWS_NEWS_ID = "news_id";
	
	public static final String NEWS_FLAG = "flag";
	
	public static final String NEWS_PAGE_ID = "page_id";
	
	public static final String NEWS_DEEP_ID = "deep_id";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Unlike people_depth_connect, this table has no share columns. The ids news_id, page_id
		// and deep_id are stored as text.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_TITLE + " text, " 
				+ NEWS_LINK + " text, "
				+ NEWS_NEWS_ID + " text, "
				+ NEWS_FLAG + " text, "
				+ NEWS_PAGE_ID + " text, "
				+ NEWS_DEEP_ID + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
