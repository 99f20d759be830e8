package com.quaraVo.items.forum;

/**
 * One post of a forum thread: post, thread and board ids, whether it is the first post and
 * whether it is an answer, its author, unit and IP, subject, time, content and picture URL.
 * Every field starts as "".
 */
public class ForumDetail {

	private String pid = "";
	private String tid = "";
	private String fid = "";
	private String first = "";
	private String isanswer = "";
	private String author = "";
	private String replyunit = "";
	private String useip = "";
	private String subject = "";
	private String dateline = "";
	private String content = "";
	private String image = "";

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getIsanswer() {
		return isanswer;
	}

	public void setIsanswer(String isanswer) {
		this.isanswer = isanswer;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getReplyunit() {
		return replyunit;
	}

	public void setReplyunit(String replyunit) {
		this.replyunit = replyunit;
	}

	public String getUseip() {
		return useip;
	}

	public void setUseip(String useip) {
		this.useip = useip;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
