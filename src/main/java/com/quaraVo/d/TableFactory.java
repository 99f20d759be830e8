/*
 * Creates and drops the app's SQLite tables by name. Each entry in TABLES_CLASS_NAME is resolved
 * by reflection to a class in TableBase's package. That class is instantiated and its createTable
 * or dropTable is run against the given database. Dropping also removes a second list of bare
 * table names that have no class here. Each listed class needs a public no-argument constructor
 * and public createTable and dropTable methods taking a SQLiteDatabase.
 */
package com.quaraVo.d;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

import com.quaraVo.d.table.TableBase;

public class TableFactory {
	/**
	 * Simple class names, each prefixed with TableBase's package name at lookup time; tables are
	 * created and dropped in this order.
	 */
	public static final String[] TABLES_CLASS_NAME = new String[] {
		"TableWeather", "TableSystem", "TableNewsChannel", "TableFavorite",
		"TableOneDay", "TableTopNews", "TableNews",
		"TableNewsDetail", "TableDepthSubject", "TableDepthItem", "TableDepthAdv",
		"TableDepthConnect","TableDepthConnectItem","TableDepthEnding","TableDepthLoading",
		"TableDepthPicture","TableDepthText",
		"TableCity","TableApp","TableCityDf","TableLocalNews"
	};
	
	
	/**
	 * Raw table names that get DROP TABLE IF EXISTS after the class-based drops; none of them is
	 * created here.
	 */
	public static final String[] TABLES_LAST_CLASS_NAME = new String[]{
			"web_channel_top_column",
			"web_channel_more_column",
			"web_channel_list",
			"web_news_list",
			"web_news_top",
			"web_news_detail",
			"web_image",
			"web_system_value",
			"album_pic_list",
			"gallery_pic_list",
			"people_daily_news_channel",
		    "people_daily_news_detail",
		    "people_daily_news_image_list",
		    "people_daily_news_image_detail",
		    "favorite",
		    "people_blog_login",
		    "people_blog_user",
		    "people_blog_index",
		    "people_blog_blog",
		    "people_blog_comment",
		    "people_blog_live",
		    "people_blog_image",
		    "people_blog_update",
		    "people_forum_board",
		    "people_forum_message",
		    "people_forum_detail",
		    "people_forum_system",
		    "people_forum_image",
		    "bbs_board",
		    "bbs_topic_list",
		    "bbs_hot_topic_list",
		    "bbs_hot_reply_list",
		    "bbs_topic_detail",
		    "bbs_image",
		    "bbs_system",
		    "people_forum_top_message",
		    "people_forum_reply_message",
		    "people_forum_hot_message"
	};


    public static final void createTables(
    		SQLiteDatabase db) {
		String packageName = TableFactory.class.getPackage().getName();
		try {
			Class<?> clazz = null;
			
			// One try wraps the whole loop, so the first exception stops all remaining tables and
			// is only printed. That exception may be a missing class, a missing method, or an SQL
			// error thrown inside createTable.
			for (String name : TABLES_CLASS_NAME) {
				clazz = Class.forName(
					TableBase.class.getPackage().getName() + "." + name);
				Method createTableMethod= clazz.getMethod("createTable", SQLiteDatabase.class);
				createTableMethod.invoke(clazz.newInstance(), db);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    public static final void dropTables(
    		SQLiteDatabase db) {
		Class<?> clazz = null;
		
		// Each class has its own try, so a failing drop is skipped without a trace and the loop
		// goes on to the next name.
		for (String name : TABLES_CLASS_NAME) {
			try {
				clazz = Class.forName(
					TableBase.class.getPackage().getName() + "." + name);
				Method dropTableMethod= clazz.getMethod("dropTable", SQLiteDatabase.class);
				dropTableMethod.invoke(clazz.newInstance(), db);
			} catch (Exception e) {
			}
		}
		// These statements sit outside any try, so an SQL error here propagates to the caller.
		for (String name1 : TABLES_LAST_CLASS_NAME) {
			String TABLE_NAME= name1;
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME );
		}
	}
}
