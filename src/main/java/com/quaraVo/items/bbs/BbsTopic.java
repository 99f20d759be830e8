/*
 * Holds one forum topic as nine string fields: its ID, poster ID and nickname, title, creation
 * time, parent and thread IDs, and board name and ID. Each field is read and written only through
 * its own getter and setter, which do no validation or conversion. Every field starts as an empty
 * string, so unset values read as "" and become null only if a setter stores null.
 */
package com.quaraVo.items.bbs;

/**
 * 
 * 功能说明：                                         *
 * 
 * BBS话题信息       
 *
 */
public class BbsTopic {

	/**
	 * topic_id: 话题ID
	 */
	private String topicId = "";
	
	/**
	 * topic_user_id：话题发布人ID
	 */
	private String topicUserId ="";

	/**
	 * topic_title: 话题标题
	 */
	private String topicTitle = "";

	/**
	 * topic_nick_name: 话题发布人昵称
	 */
	private String topicNickName = "";

	/**
	 * topic_create_time: 话题创建时间
	 */
	private String topicCreateTime = "";

	/**
	 * topic_parent_id: 话题父ID
	 */
	private String topicParentId = "";

	/**
	 * topic_thread_id: 话题线程ID
	 */
	private String topicThreadId = "";

	/**
	 * topic_board_name: 版块信息名
	 */
	private String topicBoardName = "";

	/**
	 * topic_board_id:  版块信息ID
	 */
	private String topicBoardId = "";
	
	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicTitle() {
		return topicTitle;
	}

	public void setTopicTitle(String topicTitle) {
		this.topicTitle = topicTitle;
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

	public String getTopicBoardName() {
		return topicBoardName;
	}

	public void setTopicBoardName(String topicBoardName) {
		this.topicBoardName = topicBoardName;
	}

	public String getTopicNickName() {
		return topicNickName;
	}

	public void setTopicNickName(String topicNickName) {
		this.topicNickName = topicNickName;
	}

	/**
	 * Parent and thread IDs are kept as plain text; nothing in this class links one topic object
	 * to another by them.
	 */
	public String getTopicParentId() {
		return topicParentId;
	}

	public void setTopicParentId(String topicParentId) {
		this.topicParentId = topicParentId;
	}

	public String getTopicThreadId() {
		return topicThreadId;
	}

	public void setTopicThreadId(String topicThreadId) {
		this.topicThreadId = topicThreadId;
	}

	/**
	 * The poster ID and nickname are set independently, and nothing here keeps the two consistent.
	 */
	public String getTopicUserId() {
		return topicUserId;
	}

	public void setTopicUserId(String topicUserId) {
		this.topicUserId = topicUserId;
	}
}
