/*
 * Defines the people_channel table describing news channels and creates it, or drops it through
 * TableBase with its name.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableNewsChannel extends TableBase {
	public static final String TABLE_NAME = "people_channel";
    
	public static final String NEWS_CHANNEL_ID = "channel_id";
	
	public static final String NEWS_CHANNEL_NAME = "channel_name";
	
	/**
	 * Declared Integer, so sorting by channel_index is numeric: 2 comes before 10.
	 */
	public static final String NEWS_CHANNEL_INDEX = "channel_index";
	
	public static final String NEWS_CHANNEL_ICON_NORMAL = "channel_icon_normal";
	
	public static final String NEWS_CHANNEL_ICON_HIGHLIGHT = "channel_icon_highlight";
	
	public static final String NEWS_CHANNEL_ICON_SELECTED = "channel_icon_selected";
	
	/**
	 * Also stored as Integer, unlike the text columns around it.
	 */
	public static final String NEWS_CHANNEL_IS_SELECTED = "channel_is_selected";
	
	public static final String NEWS_CHANNEL_REQUEST = "channel_request";

	public static final String NEWS_CHANNEL_AD_PID = "channel_ad_pid";
	
	public static final String NEWS_CHANNEL_TYPE = "channel_type";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// Ten columns with no primary key, so the same channel_id can appear in several rows. Only
		// channel_index and channel_is_selected are Integer.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ NEWS_CHANNEL_ID + " text, " 
				+ NEWS_CHANNEL_NAME + " text, " 
				+ NEWS_CHANNEL_INDEX + " Integer, " 
				+ NEWS_CHANNEL_ICON_NORMAL + " text, " 
				+ NEWS_CHANNEL_ICON_HIGHLIGHT + " text, "
				+ NEWS_CHANNEL_ICON_SELECTED + " text, "
				+ NEWS_CHANNEL_IS_SELECTED + " Integer, "
				+ NEWS_CHANNEL_REQUEST + " text, "
				+ NEWS_CHANNEL_AD_PID + " text, "
				+ NEWS_CHANNEL_TYPE + " text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
