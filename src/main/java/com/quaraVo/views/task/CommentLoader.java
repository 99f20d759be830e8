/*
 * Sends the article's id, channel and kind to the comment API and replaces the adapter's items
 * with the parsed list. done() runs on both success and failure, so the title count is updated and
 * the pull indicator closes either way.
 */
package com.quaraVo.views.task;

import com.quaraVo.api.request.CommentListRequest;
import com.quaraVo.model.CommentItem;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.helper.CommentListHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads an article's comments into the comment list ({"total":"N","comments":[{user, date,
 * content}, ...]}), then updates the title's count and closes the pull indicator. Each start
 * loads them again. The other comment loaders are this one under the names their callers use.
 */
public class CommentLoader {
	private final CommentListHelper helper;

	public CommentLoader(CommentListHelper helper) {
		this.helper = helper;
	}

	public void start() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("news_id", helper.getNewsId());
		params.put("news_channel_id", helper.getChannelId());
		// The two kind flags differ in form: for type "df", news_is_depth is false (a Boolean) and
		// news_is_df is "1" (a String).
		params.put("news_is_depth", "depth".equals(helper.getType()));
		params.put("news_is_df", "df".equals(helper.getType()) ? "1" : "0");
		RequestExecutor.execute(helper.getActivity(), CommentListRequest.class, params, new RequestCallback() {
			public void onSuccess(JSONObject result) {
				helper.getAdapter().setItems(toItems(result));
				done();
			}

			public void onFailure(String message) {
				done();
			}
		});
	}

	/**
	 * 服务器返回的评论列表
	 */
	static List<CommentItem> toItems(JSONObject result) {
		List<CommentItem> items = new ArrayList<CommentItem>();
		// The total defaults to "0" and is copied into every item, so each item carries the count
		// for the title.
		String total = result.optString("total", "0");
		JSONArray comments = result.optJSONArray("comments");
		// With no "comments" array the list comes back empty and setItems clears the shown
		// comments.
		for (int i = 0; comments != null && i < comments.length(); i++) {
			JSONObject c = comments.optJSONObject(i);
			if (c != null) {
				items.add(new CommentItem(c.optString("user"), c.optString("date"), c.optString("content"), total));
			}
		}
		return items;
	}

	private void done() {
		// Skipped while the activity is finishing, so a late answer does not touch a closing page.
		if (!helper.getActivity().isFinishing()) {
			helper.getActivity().updateCommentCount();
			helper.getRefreshView().setRefreshState(PullToRefreshListView.DONE);
		}
	}
}
