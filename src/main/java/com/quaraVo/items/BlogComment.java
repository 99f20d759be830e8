/*
 * Adds three string fields, userValidate, replyId and yesDel, to BlogBlog; each starts as an empty
 * string, so an unset value reads as "" rather than null.
 */
package com.quaraVo.items;

public class BlogComment extends BlogBlog {
	private String userValidate;
	private String replyId;
	private String yesDel;
	
	public BlogComment(){
		userValidate  = "";
		replyId = "";
		yesDel = "";
	}
	
	public String getUserValidate() {
		return userValidate;
	}
	public void setUserValidate(String userValidate) {
		this.userValidate = userValidate;
	}
	public String getReplyId() {
		return replyId;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public String getYesDel() {
		return yesDel;
	}
	public void setYesDel(String yesDel) {
		this.yesDel = yesDel;
	}
}
