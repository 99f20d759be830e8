/*
 * Defines the people_depth_subject table and creates it, or drops it through TableBase with its
 * name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthSubject extends TableBase {
	public static final String TABLE_NAME = "people_depth_subject";

	public static final String NEWS_PUBDATE = "depth_pubdate";

	public static final String NEWS_PICTURE_LOGO = "picture_logo";
	
	public static final String NEWS_DEEP_ID = "deep_id";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Five columns are written as literals with no constant. deep_id is declared integer here,
		// while the other depth tables store it as text.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+"news_id text, " 
				+"title text, "
				+"abstraction text, "
				+"timestamp text, "
				+"picture text, "
				+NEWS_PUBDATE+" text, "
				+NEWS_PICTURE_LOGO + " text, "
				+NEWS_DEEP_ID+" integer );" );
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
