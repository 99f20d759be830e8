/*
 * Comment list screen built on MActivity. It reads the news id, channel id and type from the
 * intent, passes them to CommentListHelper and shows the helper's adapter in its list. Type depth
 * selects the depth loaders, and any other value selects the normal ones. Loading and reloading
 * use different loader classes: loadComments uses CommentLoader or DepthCommentLoader2, while
 * refreshComments uses CommentLoader2 or DepthCommentLoader.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quaraVo.R;
import com.quaraVo.model.CommentItem;
import com.quaraVo.pulltorefresh.PullToRefreshListView;
import com.quaraVo.views.adapter.CommentListAdapter;
import com.quaraVo.views.helper.CommentListHelper;
import com.quaraVo.views.task.CommentLoader;
import com.quaraVo.views.task.CommentLoader2;
import com.quaraVo.views.task.DepthCommentLoader;
import com.quaraVo.views.task.DepthCommentLoader2;

public class CommentListActivity extends MActivity {
	CommentListHelper commentHelper;
	private PullToRefreshListView refreshView;
    private LinearLayout footerLayout;
    private ListView listView;
    private CommentListAdapter commentAdapter;
    private CommentLoader commentLoader;
    private DepthCommentLoader2 depthCommentLoader2;
    String newsId;
    String channelId;
    String type;
    CommentLoader2 commentLoader2;
    DepthCommentLoader depthCommentLoader;

    // 重新加载评论,深度新闻与普通新闻使用不同的加载器
    static void refreshComments(CommentListActivity activity) {
    	// Each loader is created on first use and the same object is started again on later calls.
    	// A null type counts as non-depth.
    	if (!"depth".equals(activity.type)) {
    		if (activity.commentLoader2 == null) {
    			activity.commentLoader2 = new CommentLoader2(activity.commentHelper);
    		}
    		activity.commentLoader2.start();
    	} else {
    		if (activity.depthCommentLoader == null) {
    			activity.depthCommentLoader = new DepthCommentLoader(activity.commentHelper);
    		}
    		activity.depthCommentLoader.start();
    	}
    }

    /**
     * Initial load. It uses the other class of each pair, so it never shares a loader object with
     * refreshComments.
     */
    final void loadComments() {
    	if (!"depth".equals(this.type)) {
    		if (this.commentLoader == null) {
    			this.commentLoader = new CommentLoader(this.commentHelper);
    		}
    		this.commentLoader.start();
    	} else {
    		if (this.depthCommentLoader2 == null) {
    			this.depthCommentLoader2 = new DepthCommentLoader2(this.commentHelper);
    		}
    		this.depthCommentLoader2.start();
    	}
    }

	/**
	 * initViews and showEmptyState both close the screen. The header is the comment list layout,
	 * and no separate content view is supplied.
	 */
	@Override
	protected final void initViews() {
		finish();
	}

	@Override
	protected final void setupHeader() {}

	@Override
	protected final View createHeaderView() {
		return this.inflater.inflate(R.layout.quaravo_comment_list, null);
	}

	@Override
	protected final View createContentView() {
		return null;
	}

	@Override
	protected final void loadData() {}

	@Override
	protected final void showEmptyState() {
		finish();
	}
	
	/**
	 * Takes the total from the first adapter item and falls back to 0 when the adapter is missing
	 * or empty or its first item is null. E.g. a first item reporting 37 gives the title 共37条.
	 */
	public final void updateCommentCount() {
		String cmtCnts = "0";
		if (commentAdapter != null) {
			if (commentAdapter.getCount() > 0) {
				CommentItem item = (CommentItem) this.commentAdapter.getItem(0);
				if (item != null) {
					cmtCnts = item.getTotalCount();
				}
			}
		}
		this.showTitle("共" + cmtCnts + "条");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(2130968582, 2130968583);
		this.newsId = this.getIntent().getStringExtra("news_newsid_key");
		this.channelId = this.getIntent().getStringExtra("custom_channel_id");
		this.type = this.getIntent().getStringExtra("type");
		commentHelper = new CommentListHelper(this);
		this.footerLayout = (LinearLayout) findViewById(R.id.comment_footer_limit);
		this.enableGestures();
		this.hideRightButton();
		// The helper gets the ids and the type before its views are fetched and before any loading
		// starts.
		commentHelper.setNewsId(this.newsId);
		commentHelper.setChannelId(this.channelId);
		commentHelper.setType(this.type);
        this.refreshView = commentHelper.getRefreshView();
        this.listView = commentHelper.getListView();
        this.commentAdapter = commentHelper.getAdapter();
        this.listView.setAdapter(this.commentAdapter);
        this.refreshView.setOnRefreshListener(new CommentRefreshListener(this));
        this.footerLayout.setOnClickListener(new CommentFooterClickListener(this));
        this.loadComments();
	}
}
