/*
 * Defines the people_news table and creates it, or drops it through TableBase with its name. Its
 * video_type constant also names a column in people_local_news.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableNews extends TableBase {
	public static final String TABLE_NAME = "people_news";

	public static final String NEWS_IMPORTANT_ID = "important_id";
	
	public static final String NEWS_VIDEOTYPE = "video_type";

	@Override
	public void createTable(SQLiteDatabase db) {
		// news_id is the only integer column; every other column, including the counts, is text.
		// Most names are literals, so only important_id and video_type can be referenced through
		// constants.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ "news_id integer, " 
				+ "title text, " 
				+ "abstraction text, " 
				+ "timestamp text, " 
				+ "picture text, "
				+ "channel_id text, "
				+ "browser_count text, " 
				+ NEWS_IMPORTANT_ID + " text, "
				+ "comment_count text, "
				+ "news_date text, "
				+ "news_source text, "
				+ "infotype text, "
				+ "linktype text, "
				+ "wapurl text, " 
				+ "issole text, "
				+ "news_time text, "
				+ "kind text, "
				+ "link text, "
				+ NEWS_VIDEOTYPE+" text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
