package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.api.request.NewsListRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.presenter.NewsPresenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The next page of the channel shown. The first page replaces the list (the rows people_news
 * holds for the channel show until the server's arrive); later pages are added below. An empty
 * page means the channel has no more. One page at a time.
 */
public class NewsLazyLoadTask {
	private NewsPresenter presenter;

	public NewsLazyLoadTask(NewsPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		String channelId = presenter.getChannelId();
		if (CommonUtils.isEmpty(channelId) || presenter.isLoading()) {
			if (CommonUtils.isEmpty(channelId)) {
				presenter.getActivity().finishRefresh();
			}
			return;
		}
		Context context = presenter.getActivity();
		int page = presenter.getPage() + 1;
		if (page == 1) {
			presenter.getListAdapter().setRows(TableRows.query(context, "people_news",
					"channel_id=?", new String[] { channelId }, null));
		}
		presenter.setLoading(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("channel_id", channelId);
		params.put("page", String.valueOf(page));
		RequestExecutor.execute(context, NewsListRequest.class, params, new PageCallback(channelId, page));
	}

	private class PageCallback implements RequestCallback {
		private String channelId;
		private int page;

		PageCallback(String channelId, int page) {
			this.channelId = channelId;
			this.page = page;
		}

		/**
		 * False for the answer to a channel or page left meanwhile (the channel changed, or a
		 * refresh began again).
		 */
		private boolean current() {
			return channelId.equals(presenter.getChannelId()) && presenter.getPage() == page - 1
					&& presenter.isLoading();
		}

		public void onSuccess(JSONObject result) {
			if (!current()) {
				return;
			}
			Context context = presenter.getActivity();
			List<ContentValues> rows = TableRows.fromJson(result);
			presenter.setLoading(false);
			presenter.setPage(page);
			presenter.setHasMore(!rows.isEmpty());
			if (page == 1) {
				TableRows.replace(context, "people_news", "channel_id=?", new String[] { channelId }, rows);
				presenter.getListAdapter().setRows(rows);
			} else {
				TableRows.insert(context, "people_news", rows);
				presenter.getListAdapter().addRows(rows);
			}
			presenter.getActivity().finishRefresh();
		}

		public void onFailure(String message) {
			if (current()) {
				presenter.setLoading(false);
			}
			presenter.getActivity().finishRefresh();
		}
	}
}
