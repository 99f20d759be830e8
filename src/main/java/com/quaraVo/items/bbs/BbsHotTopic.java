/*
 * Holds one hot-topic entry with the same six string fields as the hot-reply record (topic ID,
 * order, title, poster nickname, creation time and board ID), each behind a bare getter and
 * setter. Fields start as empty strings, so unset values read as "" and not null. A setter stores
 * its argument as given, including null, with no trimming or validation.
 */
package com.quaraVo.items.bbs;

/**
 * 
 * 功能说明：                                         *
 * 
 * 热门帖子信息      
 *
 */
public class BbsHotTopic {

	/**
	 * topic_id: 本帖ID
	 */
	private String topicId = "";

	/**
	 * topic_order: 本帖序号
	 */
	private String topicOrder = "";

	/**
	 * topic_title: 本帖标题
	 */
	private String topicTitle = "";

	/**
	 * topic_user_nick: 本帖发表者昵称
	 */
	private String topicUserNick = "";

	/**
	 * topic_create_time: 本帖发表时间
	 */
	private String topicCreateTime = "";

	/**
	 * topic_board_id: 本帖所属版块ID
	 */
	private String topicBoardId = "";

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicOrder() {
		return topicOrder;
	}

	public void setTopicOrder(String topicOrder) {
		this.topicOrder = topicOrder;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
	}

	public String getTopicUserNick() {
		return topicUserNick;
	}

	public void setTopicUserNick(String topicUserNick) {
		this.topicUserNick = topicUserNick;
	}

	public String getTopicCreateTime() {
		return topicCreateTime;
	}

	public void setTopicCreateTime(String topicCreateTime) {
		this.topicCreateTime = topicCreateTime;
	}

	public String getTopicBoardId() {
		return topicBoardId;
	}

	public void setTopicBoardId(String topicBoardId) {
		this.topicBoardId = topicBoardId;
	}

}
