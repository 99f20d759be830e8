/*
 * Defines the people_topnews table and creates it, or drops it through TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableTopNews extends TableBase {
	public static final String TABLE_NAME = "people_topnews";

	public static final String NEWS_ORDER = "news_order";
	
	public static final String NEWS_TYPE = "type";
	
	public static final String NEWS_FLAG = "flag";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// news_order is text, so ordering by it is lexical: "10" sorts before "9". Only
		// news_order, type and flag have constants; the other names are literals.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_ORDER + " text, " 
				+ "news_id text, " 
				+ "title text, " 
				+ "browser_count text, " 
				+ NEWS_TYPE + " text, "
				+ "timestamp text, " 
                + "news_date text, "
                + "picture text, "
                + "link text, "
                + NEWS_FLAG + " text, "
                + "channel_id text, "
                + "channel_name text, "
                + "infotype text, "
				+ "issole text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
