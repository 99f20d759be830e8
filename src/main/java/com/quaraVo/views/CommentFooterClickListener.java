package com.quaraVo.views;

import android.content.Intent;
import android.view.View;

/**
 * The footer of the comment list: opens the reply page for the same item, with the extras
 * NewsDetailBaseActivity.openReply gives it.
 */
class CommentFooterClickListener implements View.OnClickListener {
	private final CommentListActivity activity;

	CommentFooterClickListener(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent replyIntent = new Intent(activity, ReplyActivity.class);
		replyIntent.putExtra("news_id", activity.newsId);
		replyIntent.putExtra("news_channel_id", activity.channelId);
		replyIntent.putExtra("news_is_depth", "depth".equals(activity.type));
		replyIntent.putExtra("news_type", activity.type);
		activity.startActivity(replyIntent);
	}
}
