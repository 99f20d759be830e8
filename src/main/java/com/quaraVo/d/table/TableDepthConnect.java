/*
 * Defines the people_depth_connect table and creates it, or drops it through TableBase with its
 * name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthConnect extends TableBase {
	public static final String TABLE_NAME = "people_depth_connect";

	public static final String NEWS_SUBJECT_TITLE = "subject_title";

	public static final String NEWS_SUBJECT_ID = "subject_id";
	
	public static final String NEWS_SUBJECT_PIC = "subject_pic";
	
	public static final String NEWS_OUT_ID = "out_id";
	
	public static final String NEWS_TITLE = "title";
	
	public static final String NEWS_CONTENT = "content";
	
	public static final String NEWS_DEEP_ID = "deep_id";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Seven columns come from this class's constants. The last three take their names from
		// TableDepthItem's share constants, so renaming those constants changes this schema too.
		// All ten columns are text.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_SUBJECT_TITLE + " text, " 
				+ NEWS_SUBJECT_ID + " text, "
				+ NEWS_SUBJECT_PIC + " text, "
				+ NEWS_OUT_ID + " text, "
				+ NEWS_TITLE + " text, "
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
