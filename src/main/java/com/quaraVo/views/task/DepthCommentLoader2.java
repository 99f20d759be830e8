package com.quaraVo.views.task;

import com.quaraVo.views.helper.CommentListHelper;

/**
 * 首次加载深度报道的评论; the helper's type tells the server which kind of comments.
 */
public class DepthCommentLoader2 extends CommentLoader {

	public DepthCommentLoader2(CommentListHelper helper) {
		super(helper);
	}
}
