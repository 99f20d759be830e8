package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.OneDayListRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.factory.OneDayNewsPresenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The day's list of the home channel: what people_oneday holds at once, then the server's, which
 * replaces it. The answer ends a pull refresh and closes the "more" overlay.
 */
public class OneDayNewsLoader {
	private OneDayNewsPresenter factory;

	public OneDayNewsLoader(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	public void load() {
		final Context context = factory.getActivity();
		List<ContentValues> cached = TableRows.query(context, "people_oneday", null, null, null);
		if (!cached.isEmpty()) {
			factory.getNewsAdapter().setRows(cached);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel_id", factory.getChannelId());
		RequestExecutor.execute(context, OneDayListRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				List<ContentValues> rows = TableRows.fromJson(result);
				TableRows.replace(context, "people_oneday", null, null, rows);
				factory.getNewsAdapter().setRows(rows);
				finish();
			}

			public void onFailure(String message) {
				finish();
			}
		});
	}

	private void finish() {
		factory.getPullListView().setRefreshState(4);
		factory.hideProcess();
	}
}
