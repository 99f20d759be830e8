package com.quaraVo.views.task;

import com.quaraVo.views.helper.CommentListHelper;

/**
 * 重新加载深度报道的评论（下拉刷新）; the helper's type tells the server which kind of comments.
 */
public class DepthCommentLoader extends CommentLoader {

	public DepthCommentLoader(CommentListHelper helper) {
		super(helper);
	}
}
