/*
 * Defines the people_depth_item table and creates it, or drops it through TableBase with its name.
 * Its three share constants also name columns in other depth tables.
 */
package com.quaraVo.d.table;

import android.database.sqlite.SQLiteDatabase;

public class TableDepthItem extends TableBase {
	public static final String TABLE_NAME = "people_depth_item";

	public static final String DEPTH_ITEM_PAGEID = "page_id";

	public static final String DEPTH_ITEM_FLAG = "flag";
	
	public static final String DEPTH_ITEM_ORDERINDEX = "order_index";
	
	public static final String DEPTH_ITEM_DEEPID = "deep_id";
	
	/**
	 * These three share names are reused by TableDepthConnect, TableDepthEnding,
	 * TableDepthLoading, TableDepthPicture and TableDepthText. A change here therefore alters the
	 * schema of six tables.
	 */
	public static final String DEPTH_SHARE_IMG ="share_img";
	
	public static final String DEPTH_SHARE_TEXT ="share_text";
	
	public static final String DEPTH_SHARE_URL ="share_url";
	
	@Override
	public void createTable(SQLiteDatabase db) {
		// flag and order_index are the only Integer columns; page_id and deep_id stay text.
		db.execSQL("create table " + TABLE_NAME + " ( "
				+ DEPTH_ITEM_PAGEID + " text, " 
				+ DEPTH_ITEM_FLAG + " Integer, " 
				+ DEPTH_ITEM_ORDERINDEX + " Integer, " 
				+ DEPTH_ITEM_DEEPID + " text, "
		        +DEPTH_SHARE_IMG+" text, "
		        +DEPTH_SHARE_TEXT+" text, "
		        +DEPTH_SHARE_URL+" text );");
	}

	@Override
	public void dropTable(SQLiteDatabase db) {
		super.dropTable(db, TABLE_NAME);
	}
}
