/*
 * A plain holder whose getters and setters read and replace nine string fields with no checks, so
 * a setter given null stores null over the empty default.
 */
package com.quaraVo.items.bbs;

/**
 * The opening post of a BBS topic. Every field starts as "", so the SAX handler can append
 * text to it; topicPic is the URL of the post's picture, or "" when it has none.
 */
public class BbsTopicDetail {

	private String topicId = "";
	private String topicBoardId = "";
	private String topicUserId = "";
	private String topicNickName = "";
	/**
	 * The creation time is kept as the text received; nothing here parses or checks its format.
	 */
	private String topicCreateTime = "";
	private String topicBoardName = "";
	private String topicTitle = "";
	private String topicContent = "";
	private String topicPic = "";

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		// Each setter replaces the field, so a caller that appends text must pass the old value
		// joined with the new text.
		this.topicId = topicId;
	}

	public String getTopicBoardId() {
		return topicBoardId;
	}

	public void setTopicBoardId(String topicBoardId) {
		this.topicBoardId = topicBoardId;
	}

	public String getTopicUserId() {
		return topicUserId;
	}

	public void setTopicUserId(String topicUserId) {
		this.topicUserId = topicUserId;
	}

	public String getTopicNickName() {
		return topicNickName;
	}

	public void setTopicNickName(String topicNickName) {
		this.topicNickName = topicNickName;
	}

	public String getTopicCreateTime() {
		return topicCreateTime;
	}

	public void setTopicCreateTime(String topicCreateTime) {
		this.topicCreateTime = topicCreateTime;
	}

	public String getTopicBoardName() {
		return topicBoardName;
	}

	public void setTopicBoardName(String topicBoardName) {
		this.topicBoardName = topicBoardName;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicContent() {
		return topicContent;
	}

	public void setTopicContent(String topicContent) {
		// Content is stored exactly as given, with no trimming or unescaping.
		this.topicContent = topicContent;
	}

	public String getTopicPic() {
		return topicPic;
	}

	public void setTopicPic(String topicPic) {
		// Any string is accepted, including an empty one.
		this.topicPic = topicPic;
	}
}
