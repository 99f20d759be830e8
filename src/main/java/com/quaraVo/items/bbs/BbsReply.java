/*
 * Holds one of the user's own reply records as five string fields: topic ID, board ID, poster
 * nickname, creation time and post title. Each field has a bare getter and setter. All start as
 * empty strings, so unset fields read as "" rather than null, while a setter passes any value,
 * null included, straight into its field.
 */
package com.quaraVo.items.bbs;

/**
 * 
 * 功能说明：                                         *
 * 
 * BBS我的回复信息       
 *
 */
public class BbsReply {
	
	/**
	 * topic_id: 话题ID
	 */
	private String topicId = "";
	
	/**
	 * topic_board_id:  版块信息ID
	 */
	private String topicBoardId = "";
	
	/**
	 * topic_nick_name: 话题发布人昵称
	 */
	private String topicNickName = "";
	
	/**
	 * topic_create_time: 话题创建时间
	 */
	private String topicCreateTime = "";
	
	/**
	 * topic_post_title:  我的发帖标题
	 */
	private String topicPostTitle = "";

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicBoardId() {
		return topicBoardId;
	}

	public void setTopicBoardId(String topicBoardId) {
		this.topicBoardId = topicBoardId;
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

	public String getTopicPostTitle() {
		return topicPostTitle;
	}

	public void setTopicPostTitle(String topicPostTitle) {
		this.topicPostTitle = topicPostTitle;
	}

}
