package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.quaraVo.d.DatabaseHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Rows of the newer tables (d/table) as ContentValues keyed by the column names, which are also
 * the keys of the news API's JSON. Each call opens the database and closes it again.
 */
public final class TableRows {

	private TableRows() {
	}

	/**
	 * 查询表中的行，selection为null时返回全部
	 */
	public static List<ContentValues> query(Context context, String table, String selection,
			String[] args, String orderBy) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			Cursor cursor = helper.getReadableDatabase().query(table, null, selection, args, null,
					null, orderBy);
			while (cursor.moveToNext()) {
				ContentValues row = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, row);
				rows.add(row);
			}
			cursor.close();
		} finally {
			helper.close();
		}
		return rows;
	}

	/**
	 * Replaces the rows that match where (all rows when where is null) by the given ones, in one
	 * transaction. Keys that are not columns of the table are left out.
	 */
	public static void replace(Context context, String table, String where, String[] args,
			List<ContentValues> rows) {
		write(context, table, true, where, args, rows);
	}

	/**
	 * Adds the rows to those the table holds.
	 */
	public static void insert(Context context, String table, List<ContentValues> rows) {
		write(context, table, false, null, null, rows);
	}

	private static void write(Context context, String table, boolean delete, String where,
			String[] args, List<ContentValues> rows) {
		DatabaseHelper helper = new DatabaseHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			Cursor cursor = db.query(table, null, "0", null, null, null, null);
			List<String> columns = Arrays.asList(cursor.getColumnNames());
			cursor.close();
			db.beginTransaction();
			try {
				if (delete) {
					db.delete(table, where, args);
				}
				for (ContentValues row : rows) {
					ContentValues values = new ContentValues();
					for (String key : row.keySet()) {
						if (columns.contains(key)) {
							values.put(key, row.getAsString(key));
						}
					}
					db.insert(table, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} finally {
			helper.close();
		}
	}

	/**
	 * The objects of the answer's "list" as rows, every value as text; none when it has no list.
	 */
	public static List<ContentValues> fromJson(JSONObject answer) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		JSONArray list = answer.optJSONArray("list");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item == null) {
				continue;
			}
			ContentValues row = new ContentValues();
			Iterator<?> keys = item.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				row.put(key, item.optString(key));
			}
			rows.add(row);
		}
		return rows;
	}
}
