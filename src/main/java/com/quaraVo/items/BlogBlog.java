package com.quaraVo.items;

/**
 * The fields every blog message shares: articles, comments and lives. Every field starts as "",
 * so the SAX handlers can append text to it. isContentImage is "1" when the message carries a
 * picture, whose URL is contentImage.
 */
public class BlogBlog {
	private String id;
	private String userId;
	private String contentBody;
	private String nickName;
	private String showTime;
	private String showType;
	private String isContentImage;
	private String contentImage;

	public BlogBlog() {
		id = "";
		userId = "";
		contentBody = "";
		nickName = "";
		showTime = "";
		showType = "";
		isContentImage = "";
		contentImage = "";
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getContentBody() {
		return contentBody;
	}
	public void setContentBody(String contentBody) {
		this.contentBody = contentBody;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getShowTime() {
		return showTime;
	}
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public String getIsContentImage() {
		return isContentImage;
	}
	public void setIsContentImage(String isContentImage) {
		this.isContentImage = isContentImage;
	}
	public String getContentImage() {
		return contentImage;
	}
	public void setContentImage(String contentImage) {
		this.contentImage = contentImage;
	}
}
