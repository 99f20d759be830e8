/*
 * Static helpers with no shared state: each call opens its own DatabaseHelper connection, runs one
 * query or write, and closes the connection in a finally block. saveDetail and readDetail pair up
 * through ContentValues keyed by column name, so whatever saveDetail stores comes back from
 * readDetail with every column as text. The favourite methods all select rows by news id.
 */
package com.quaraVo.d;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaraVo.d.table.TableFavorite;
import com.quaraVo.d.table.TableNewsDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The article page's rows: the stored articles (people_news_detail, one row per news id) and the
 * favourites (people_favorite).
 */
public class ArticleStore {

	/**
	 * 保存新闻正文，同一新闻ID的旧记录先删除
	 */
	public static void saveDetail(Context context, ContentValues values) {
		// A new helper is made on each call; the finally below closes the database even when
		// delete or insert throws.
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			// Deleting rows with the same news id first means a second save of an article
			// overwrites the first instead of adding a duplicate row.
			db.delete(TableNewsDetail.TABLE_NAME, TableNewsDetail.NEWS_NEWS_ID + "=?",
					new String[] { values.getAsString(TableNewsDetail.NEWS_NEWS_ID) });
			db.insert(TableNewsDetail.TABLE_NAME, null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * 读取保存的新闻正文，没有时返回null
	 */
	public static ContentValues readDetail(Context context, String newsId) {
		// A null id returns null before any database is opened.
		if (newsId == null) {
			return null;
		}
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TableNewsDetail.TABLE_NAME, null, TableNewsDetail.NEWS_NEWS_ID + "=?",
					new String[] { newsId }, null, null, null);
			if (!cursor.moveToFirst()) {
				return null;
			}
			ContentValues values = new ContentValues();
			// Every column is read with getString, so a numeric column comes back as text (an
			// integer 5 as "5"), and only the first matching row is copied.
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				values.put(cursor.getColumnName(i), cursor.getString(i));
			}
			return values;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	public static boolean isFavorite(Context context, String newsId) {
		if (newsId == null) {
			return false;
		}
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TableFavorite.TABLE_NAME, new String[] { TableFavorite.FAVORITE_NEWS_ID },
					TableFavorite.FAVORITE_NEWS_ID + "=?", new String[] { newsId }, null, null, null);
			// True when at least one row matches; the query fetches only the news id column
			// because nothing else is read.
			return cursor.moveToFirst();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * 收藏新闻，已收藏的替换为新的记录
	 */
	public static void addFavorite(Context context, String newsId, String title, String realId,
			String channelId, String type) {
		ContentValues values = new ContentValues();
		values.put(TableFavorite.FAVORITE_NEWS_ID, newsId);
		values.put(TableFavorite.FAVORITE_NEWS_TITLE, title);
		values.put(TableFavorite.FAVORITE_REAL_ID, realId);
		values.put(TableFavorite.FAVORITE_CHANNEL_ID, channelId);
		values.put(TableFavorite.FAVORITE_NEWS_TYPE, type);
		// The save time is local time to the minute, in the default time zone, as the pattern
		// gives it.
		values.put(TableFavorite.FAVORTIE_NEWS_TIME, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			db.replace(TableFavorite.TABLE_NAME, null, values);
		} finally {
			db.close();
		}
	}

	public static void removeFavorite(Context context, String newsId) {
		SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
		try {
			// Removes every row with this news id; when none matches, nothing changes and no error
			// is raised.
			db.delete(TableFavorite.TABLE_NAME, TableFavorite.FAVORITE_NEWS_ID + "=?", new String[] { newsId });
		} finally {
			db.close();
		}
	}
}
