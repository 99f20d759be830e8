/*
 * Defines the people_depth_ending table and creates it, or drops it through TableBase with its
 * name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthEnding extends TableBase {
	public static final String TABLE_NAME = "people_depth_ending";

	public static final String NEWS_CONTENT = "content";

	public static final String NEWS_PICTURE = "picture";
	
	public static final String NEWS_PAGE_ID = "page_id";
	
	public static final String NEWS_DEEP_ID = "deep_id";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Four columns come from this class. The three share columns are named by TableDepthItem's
		// constants, so a rename there alters this table as well. All columns are text.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_CONTENT + " text, " 
				+ NEWS_PICTURE + " text, "
				+ NEWS_PAGE_ID + " text, "
				+ NEWS_DEEP_ID + " text, "
				+ TableDepthItem.DEPTH_SHARE_IMG+" text, "
				+ TableDepthItem.DEPTH_SHARE_TEXT+" text, "
				+ TableDepthItem.DEPTH_SHARE_URL+" text );" );
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
