/*
 * Defines the people_oneday table, whose rows carry channel, news, count and link fields. It
 * creates the table, or drops it through TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableOneDay extends TableBase {
	public static final String TABLE_NAME = "people_oneday";

	public static final String NEWS_CHANNEL_ID = "channel_id";
	
	public static final String NEWS_CHANNEL_NAME = "channel_name";
	
	/**
	 * news_id is text in this table, unlike the integer news_id of people_news.
	 */
	public static final String NEWS_NEWS_ID = "news_id";
	
	public static final String NEWS_TITLE = "title";
	
	public static final String NEWS_ABSTRACTION = "abstraction";

	public static final String NEWS_PICTURE = "picture";
	
	public static final String NEWS_TIMESTAMP = "timestamp";
	
	/**
	 * realtime_id is the only integer column here, so comparisons on it are numeric.
	 */
	public static final String NEWS_REALTIME_ID = "realtime_id";
	
	public static final String NEWS_NEWS_DATE = "news_date";
	
	/**
	 * The constant maps to the column browser_count.
	 */
	public static final String NEWS_BROSWER_COUNT = "browser_count";
	
	public static final String NEWS_COMMENT_COUNT = "comment_count";
	
	public static final String NEWS_NEWS_TIME = "news_time";
	
	public static final String NEWS_SOURCE = "news_source";
	
	public static final String NEWS_INFOTYPE = "infotype";

	public static final String NEWS_LINKTYPE = "linktype";
	
	public static final String NEWS_WAPURL = "wapurl";
	
	public static final String NEWS_ISSOLE = "issole";
	
	public static final String NEWS_KIND = "kind";
	
	public static final String NEWS_LINK = "link";


	@Override
	public void createTable(SQLiteDatabase db) {
		// Column order in the statement differs from the order of the constants above. Because the
		// columns are named, this matters only for positional access such as SELECT *. Counts such
		// as browser_count are text, so "9" sorts after "10".
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_NEWS_ID + " text, " 
				+ NEWS_TITLE + " text, " 
				+ NEWS_ABSTRACTION + " text, " 
				+ NEWS_TIMESTAMP + " text, " 
				+ NEWS_PICTURE + " text, "
				+ NEWS_REALTIME_ID + " integer, "
				+ NEWS_CHANNEL_ID + " text, " 
				+ NEWS_CHANNEL_NAME + " text, "
				+ NEWS_BROSWER_COUNT + " text, "
				+ NEWS_COMMENT_COUNT + " text, "
				+ NEWS_NEWS_DATE + " text, "
				+ NEWS_NEWS_TIME + " text, "
				+ NEWS_SOURCE + " text, "
				+ NEWS_INFOTYPE+" text, "
				+ NEWS_LINKTYPE+" text, "
				+ NEWS_WAPURL+" text, "
				+ NEWS_ISSOLE+" text, "
				+ NEWS_KIND + " text, "
				+ NEWS_LINK + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
