package com.quaraVo.model;

/**
 * One comment of an article's comment list. Every item carries the list's total count.
 */
public class CommentItem {
	private final String user;
	private final String date;
	private final String content;
	private final String totalCount;

	public CommentItem(String user, String date, String content, String totalCount) {
		this.user = user;
		this.date = date;
		this.content = content;
		this.totalCount = totalCount;
	}

	public String getUser() {
		return user;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 评论总数
	 */
	public String getTotalCount() {
		return totalCount;
	}
}
