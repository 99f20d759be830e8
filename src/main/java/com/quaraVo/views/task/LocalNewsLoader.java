package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;

import com.quaraVo.api.request.LocalNewsRequest;
import com.quaraVo.common.DataManager;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.factory.NewsLocalViewFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The news of the selected local channel: the rows people_local_news holds at once, then the
 * server's, which replace them. Nothing while no channel is selected (location still running).
 * The answer ends a pull refresh and the title bar's progress.
 */
public class LocalNewsLoader {
	private NewsLocalViewFactory factory;

	public LocalNewsLoader(NewsLocalViewFactory factory) {
		this.factory = factory;
	}

	public void load() {
		Context context = factory.getActivity();
		String id = DataManager.getInstance(context).getSelectedLocalId();
		if (CommonUtils.isEmpty(id)) {
			return;
		}
		List<ContentValues> cached = TableRows.query(context, "people_local_news", "channel_id=?",
				new String[] { id }, null);
		if (!cached.isEmpty()) {
			factory.showNews(cached, false);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel_id", id);
		RequestExecutor.execute(context, LocalNewsRequest.class, params, new NewsCallback(id));
	}

	private void finish() {
		factory.getPullListView().setRefreshState(4);
		factory.getProgressBar().setVisibility(View.INVISIBLE);
		factory.getRightButton().setVisibility(View.VISIBLE);
	}

	private class NewsCallback implements RequestCallback {
		private String id;

		NewsCallback(String id) {
			this.id = id;
		}

		public void onSuccess(JSONObject result) {
			Context context = factory.getActivity();
			List<ContentValues> rows = TableRows.fromJson(result);
			TableRows.replace(context, "people_local_news", "channel_id=?", new String[] { id }, rows);
			// The answer for a channel left meanwhile is only stored.
			if (id.equals(DataManager.getInstance(context).getSelectedLocalId())) {
				factory.showNews(rows, true);
			}
			finish();
		}

		public void onFailure(String message) {
			finish();
		}
	}
}
