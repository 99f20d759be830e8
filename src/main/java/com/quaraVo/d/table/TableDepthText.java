/*
 * Defines the people_depth_text table and creates it, or drops it through TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthText extends TableBase {
	public static final String TABLE_NAME = "people_depth_text";

	public static final String NEWS_SUBJECT_TITLE = "subject_title";

	public static final String NEWS_SUBJECT_ID = "subject_id";
	
	public static final String NEWS_SUBJECT_PIC = "subject_pic";
	
	public static final String NEWS_CONTENT_ID = "content_id";
	
	public static final String NEWS_TITLE = "title";
	
	public static final String NEWS_TIMESTAMP = "timestamp";
	
	public static final String NEWS_PUBDATE = "pubdate";
	
	public static final String NEWS_SOURCE = "source";
	
	public static final String NEWS_CONTENT_LIST = "content_list";
	
	public static final String NEWS_DEEP_ID = "deep_id";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Thirteen columns, all text. timestamp and pubdate are therefore compared as strings, not
		// numbers. content_list is one text column, so any list must be packed into a single
		// string by whoever writes it. The last three columns take TableDepthItem's share names.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_SUBJECT_TITLE + " text, " 
				+ NEWS_SUBJECT_ID + " text, "
				+ NEWS_SUBJECT_PIC + " text, "
				+ NEWS_CONTENT_ID + " text, "
				+ NEWS_TITLE + " text, "
				+ NEWS_TIMESTAMP + " text, "
				+ NEWS_PUBDATE + " text, "
				+ NEWS_SOURCE + " text, "
				+ NEWS_CONTENT_LIST + " text, "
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
