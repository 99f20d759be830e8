package com.quaraVo.views.task;

import com.quaraVo.views.helper.CommentListHelper;

/**
 * 重新加载普通新闻的评论（下拉刷新）; the helper's type tells the server which kind of comments.
 */
public class CommentLoader2 extends CommentLoader {

	public CommentLoader2(CommentListHelper helper) {
		super(helper);
	}
}
