package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.HeadlineRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.factory.OneDayNewsPresenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's headline gallery: people_topnews rows of type "news" flagged "home", the stored
 * ones at once, then the server's for the home channel (all channels when it is empty).
 */
public class OneDayHeaderLoader {
	private static final String WHERE = "type=? AND flag=?";
	private static final String[] ARGS = { "news", "home" };

	private OneDayNewsPresenter factory;

	public OneDayHeaderLoader(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	public void load() {
		final Context context = factory.getActivity();
		factory.showHeadlines(TableRows.query(context, "people_topnews", WHERE, ARGS, HeadlineLoadTask.ORDER));
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel_id", factory.getChannelId());
		params.put("flag", "home");
		RequestExecutor.execute(context, HeadlineRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				List<ContentValues> rows = TableRows.fromJson(result);
				TableRows.replace(context, "people_topnews", WHERE, ARGS, rows);
				factory.showHeadlines(rows);
			}

			public void onFailure(String message) {
			}
		});
	}
}
