/*
 * Adds a picture name, the picture's raw bytes and an isMe string to BlogBlog; the strings start
 * empty and the byte array starts null.
 */
package com.quaraVo.items;

public class BlogArticle extends BlogBlog {
	private String msgImageName;
	private byte[] msgImage;
	private String isMe;		
	public BlogArticle(){
		msgImageName = "";
		msgImage = null;
		isMe = "";
	}		
	public String getMsgImageName() {
		return msgImageName;
	}
	public void setMsgImageName(String msgImageName) {
		this.msgImageName = msgImageName;
	}
	public byte[] getMsgImage() {
		return msgImage;
	}
	/**
	 * Stores the caller's array itself, and getMsgImage hands back that same reference, so a
	 * change through either one shows in both.
	 */
	public void setMsgImage(byte[] msgImage) {
		this.msgImage = msgImage;
	}
	public String getIsMe() {
		return isMe;
	}
	public void setIsMe(String isMe) {
		this.isMe = isMe;
	}	
}
