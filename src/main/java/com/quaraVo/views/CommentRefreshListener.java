package com.quaraVo.views;

import com.quaraVo.pulltorefresh.PullToRefreshListView;

/**
 * Pulling the comment list down loads the comments again.
 */
class CommentRefreshListener implements PullToRefreshListView.OnRefreshListener {
	private final CommentListActivity activity;

	CommentRefreshListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		CommentListActivity.refreshComments(activity);
	}
}
