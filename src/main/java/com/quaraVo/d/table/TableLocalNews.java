/*
 * Defines the people_local_news table and creates it, or drops it through TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableLocalNews extends TableBase {
	public static final String TABLE_NAME = "people_local_news";

	@Override
	public void createTable(SQLiteDatabase db) {
		// Mirrors people_news without important_id, infotype, linktype, wapurl and issole. news_id
		// is integer, and the last column takes TableNews's video_type name.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ "news_id integer, " 
				+ "title text, " 
				+ "abstraction text, " 
				+ "timestamp text, " 
				+ "picture text, "
				+ "channel_id text, "
				+ "browser_count text, " 
				+ "comment_count text, "
				+ "news_date text, "
				+ "news_source text, "
				+ "news_time text, "
				+ "kind text, "
				+ "link text, "
				+ TableNews.NEWS_VIDEOTYPE+" text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
