package com.quaraVo.views.helper;

import android.widget.ListView;

import com.quaraVo.R;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.views.CommentListActivity;
import com.quaraVo.views.adapter.CommentListAdapter;

/**
 * The comment page's list, its adapter and which comments it shows (news id, channel, type), for
 * the comment loaders.
 */
public class CommentListHelper {
	private final CommentListActivity activity;
	private final PullToRefreshListView refreshView;
	private final CommentListAdapter adapter;
	private String newsId;
	private String channelId;
	private String type;

	public CommentListHelper(CommentListActivity activity) {
		this.activity = activity;
		refreshView = (PullToRefreshListView) activity.findViewById(R.id.comment_refresh_list);
		adapter = new CommentListAdapter(activity);
	}

	public CommentListActivity getActivity() {
		return activity;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}

	/**
	 * "depth" for an in-depth report, otherwise the article's type ("df" or none)
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public PullToRefreshListView getRefreshView() {
		return refreshView;
	}

	/**
	 * The pull-to-refresh list is the list itself.
	 */
	public ListView getListView() {
		return refreshView;
	}

	public CommentListAdapter getAdapter() {
		return adapter;
	}
}
