/*
 * Defines the people_depth_loading table and creates it, or drops it through TableBase with its
 * name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthLoading extends TableBase {
	public static final String TABLE_NAME = "people_depth_loading";

	public static final String NEWS_PICTURE = "picture";

	public static final String NEWS_DEEP_TITLE = "deep_title";
	
	public static final String NEWS_TITLE = "title";
	
	public static final String NEWS_CONTENT = "content";
	
	public static final String NEWS_PAGE_ID = "page_id";
	
	public static final String NEWS_DEEP_ID = "deep_id";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Holds both deep_title and title as separate text columns. It then takes three share
		// columns from TableDepthItem's constants, giving nine text columns in all.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_PICTURE + " text, " 
				+ NEWS_DEEP_TITLE + " text, "
				+ NEWS_TITLE + " text, "
				+ NEWS_CONTENT + " text, "
				+ NEWS_PAGE_ID + " text, "
				+ NEWS_DEEP_ID + " text, "
				+TableDepthItem.DEPTH_SHARE_IMG+" text, "
				+TableDepthItem.DEPTH_SHARE_TEXT+" text, "
				+TableDepthItem.DEPTH_SHARE_URL+" text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
