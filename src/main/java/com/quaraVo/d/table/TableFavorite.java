/*
 * Defines the people_favorite table, keyed by favorite_news_id, and creates it or drops it through
 * TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableFavorite extends TableBase {
	public static final String TABLE_NAME = "people_favorite";

	public static final String FAVORITE_NEWS_ID = "favorite_news_id";

	public static final String FAVORITE_NEWS_TITLE = "favorite_news_title";
	
	public static final String FAVORITE_REAL_ID = "favorite_real_id";
	
	public static final String FAVORITE_CHANNEL_ID = "favorite_channel_id";
	
	/**
	 * The constant's column name is favorite_type, not favorite_news_type.
	 */
	public static final String FAVORITE_NEWS_TYPE = "favorite_type";
	
	public static final String FAVORTIE_NEWS_TIME = "favorite_time";


	@Override
	public void createTable(SQLiteDatabase db) {
		// favorite_news_id is the primary key, so each news id can be saved only once. A plain
		// insert of an existing id fails with a constraint error instead of adding a second row.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ FAVORITE_NEWS_ID + " text primary key, " 
				+ FAVORITE_NEWS_TITLE + " text, " 
				+ FAVORITE_REAL_ID + " text, " 
				+ FAVORITE_CHANNEL_ID + " text, " 
				+ FAVORITE_NEWS_TYPE + " text, "
        		+ FAVORTIE_NEWS_TIME + " text);");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
