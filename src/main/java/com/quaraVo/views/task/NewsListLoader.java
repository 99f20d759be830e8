package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.DepthListRequest;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.helper.DepthListNewsHelper;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Loads all in-depth reports from the server into people_depth_subject (they replace the stored
 * ones) and shows them, newest first; then closes the pull indicator. Each start loads them again.
 */
public class NewsListLoader {
	private final DepthListNewsHelper helper;

	public NewsListLoader(DepthListNewsHelper helper) {
		this.helper = helper;
	}

	public void start() {
		final Context context = helper.getActivity();
		RequestExecutor.execute(context, DepthListRequest.class, new HashMap<String, String>(), new RequestCallback() {
			public void onSuccess(JSONObject result) {
				List<ContentValues> rows = TableRows.fromJson(result);
				if (!rows.isEmpty()) {
					TableRows.replace(context, DepthSubjects.TABLE, null, null, rows);
					helper.getAdapter().setRows(DepthSubjects.stored(context, null, null));
				}
				done();
			}

			public void onFailure(String message) {
				done();
			}
		});
	}

	private void done() {
		helper.getRefreshView().setRefreshState(PullToRefreshListView.DONE);
	}
}
