package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.DepthListRequest;
import com.quaraVo.d.table.TableDepthSubject;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The in-depth reports, people_depth_subject rows, newest first. load() hands the stored ones to
 * the callback at once, then asks the server (DepthListRequest with the given parameters), stores
 * each report it sends in place of the stored one of the same deep_id and hands them on.
 */
final class DepthSubjects {
	static final String TABLE = TableDepthSubject.TABLE_NAME;
	static final String ORDER = TableDepthSubject.NEWS_PUBDATE + " DESC";

	private DepthSubjects() {
	}

	/**
	 * 已保存的报道，最新的在前；selection为null时返回全部
	 */
	static List<ContentValues> stored(Context context, String selection, String[] args) {
		return TableRows.query(context, TABLE, selection, args, ORDER);
	}

	static void load(final Context context, String selection, String[] args, Map<String, String> params,
			final RowsCallback callback) {
		callback.onRows(stored(context, selection, args));
		RequestExecutor.execute(context, DepthListRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				List<ContentValues> rows = TableRows.fromJson(result);
				for (ContentValues row : rows) {
					TableRows.replace(context, TABLE, TableDepthSubject.NEWS_DEEP_ID + "=?",
							new String[] { row.getAsString(TableDepthSubject.NEWS_DEEP_ID) },
							Collections.singletonList(row));
				}
				callback.onRows(rows);
			}

			public void onFailure(String message) {
			}
		});
	}
}
