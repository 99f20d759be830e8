package com.quaraVo.items.forum;

/**
 * A forum thread in a board's list: thread id, board id, subject and content. replied is "0"
 * while the message has no answer. Every field starts as "".
 */
public class ForumMessage {

	private String tid = "";
	private String fid = "";
	private String replied = "";
	private String subject = "";
	private String content = "";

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

	public String getReplied() {
		return replied;
	}

	public void setReplied(String replied) {
		this.replied = replied;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
