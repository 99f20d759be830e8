package com.quaraVo.items;

/**
 * One message of the blog's live stream: the shared blog fields plus the name and bytes of the
 * author's picture. msgImage stays null until bytes are set.
 */
public class BlogLive extends BlogBlog {
	private String msgImageName;
	private byte[] msgImage;

	public BlogLive() {
		msgImageName = "";
		msgImage = null;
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
	public void setMsgImage(byte[] msgImage) {
		this.msgImage = msgImage;
	}
}
