/*
 * Defines the people_depth_picture table and creates it, or drops it through TableBase with its
 * name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthPicture extends TableBase {
	public static final String TABLE_NAME = "people_depth_picture";

	public static final String NEWS_PICTURE_ID = "picture_id";

	public static final String NEWS_PICTURE = "picture";
	
	public static final String NEWS_CONTENT = "content";
	
	public static final String NEWS_DEEP_ID = "deep_id";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// picture_id and deep_id are text. The three trailing share columns are named by
		// TableDepthItem's constants, so they follow any rename there.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_PICTURE_ID + " text, " 
				+ NEWS_PICTURE + " text, "
				+ NEWS_CONTENT + " text, "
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
