package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.HeadlineRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.presenter.NewsPresenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The headline gallery of the channel shown: the rows people_topnews holds first, then the
 * server's, which replace them. Ads and the home page's headlines share the table (see type and
 * flag).
 */
public class HeadlineLoadTask {
	/**
	 * A channel's headlines: its rows of type "news" without the home page's flag.
	 */
	static final String WHERE = "channel_id=? AND type=? AND flag=?";
	static final String ORDER = "CAST(news_order AS INTEGER)";

	private NewsPresenter presenter;

	public HeadlineLoadTask(NewsPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		String channelId = presenter.getChannelId();
		if (CommonUtils.isEmpty(channelId)) {
			return;
		}
		Context context = presenter.getActivity();
		presenter.showHeadlines(TableRows.query(context, "people_topnews", WHERE,
				new String[] { channelId, "news", "" }, ORDER));
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel_id", channelId);
		RequestExecutor.execute(context, HeadlineRequest.class, params, new HeadlineCallback(channelId));
	}

	private class HeadlineCallback implements RequestCallback {
		private String channelId;

		HeadlineCallback(String channelId) {
			this.channelId = channelId;
		}

		public void onSuccess(JSONObject result) {
			List<ContentValues> rows = TableRows.fromJson(result);
			TableRows.replace(presenter.getActivity(), "people_topnews", WHERE,
					new String[] { channelId, "news", "" }, rows);
			// An answer for a channel left meanwhile is only stored.
			if (channelId.equals(presenter.getChannelId())) {
				presenter.showHeadlines(rows);
			}
		}

		public void onFailure(String message) {
		}
	}
}
