/*
 * Defines the people_news_detail table of seventeen text columns and creates it, or drops it
 * through TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableNewsDetail extends TableBase {
    public static final String TABLE_NAME = "people_news_detail";
	
    /**
     * The column is news_title, while the list and top-news tables call their title column title.
     */
    public static final String NEWS_TITLE = "news_title";
	
	public static final String NEWS_CONTENT = "content";
	
	public static final String NEWS_TIMESTAMP = "timestamp";
	
	public static final String NEWS_TIMEFLAG = "timeflag";
	
	public static final String NEWS_PICTURE = "picture";
	
	public static final String NEWS_PICDESC = "picdesc";
	
	public static final String NEWS_PICTURE_FULL = "picture_full";
	
	public static final String NEWS_DATE = "date";
	
	public static final String NEWS_SOURCE = "source";
	
	public static final String NEWS_SHORTURL = "short_url";
	
	public static final String NEWS_ADPLACE_ID = "adplace_id";
	
	public static final String NEWS_CHANNEL_ID = "channel_id";

	/**
	 * Stored as text here, while people_news declares news_id integer. A value such as 42 is
	 * therefore the string "42" in this table.
	 */
	public static final String NEWS_NEWS_ID = "news_id";

	public static final String NEWS_REALTIME_ID = "realtime_id";
	
	public static final String NEWS_IMPORTANT_ID = "important_id";
	
	public static final String NEWS_VIDEO_URL = "video_url";
	
	public static final String NEWS_VIDEO_THUMBNAIL = "video_thumbnail";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Every column is text and there is no key. Storing the same article twice keeps both
		// rows, and timestamp values compare as strings.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_TITLE + " text, "
				+ NEWS_CONTENT + " text, "
				+ NEWS_TIMESTAMP + " text, " 
				+ NEWS_TIMEFLAG + " text, "
				+ NEWS_PICTURE + " text, "
				+ NEWS_PICDESC + " text, "
				+ NEWS_PICTURE_FULL+" text, "
				+ NEWS_DATE + " text, "
				+ NEWS_SOURCE + " text, "
				+ NEWS_SHORTURL + " text, "
				+ NEWS_ADPLACE_ID + " text, "
				+ NEWS_CHANNEL_ID + " text, "
				+ NEWS_NEWS_ID + " text, "
				+ NEWS_REALTIME_ID+" text, "
				+ NEWS_IMPORTANT_ID+" text, "
				+ NEWS_VIDEO_URL+" text, "
				+ NEWS_VIDEO_THUMBNAIL+ " text);");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
