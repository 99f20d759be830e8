package com.quaraVo.items.bbs;

/**
 * A BBS board: its id, name and the URL of its topic list. Every field starts as "".
 */
public class BbsBoard {

	private String boardId = "";
	private String boardName = "";
	private String boardUrl = "";

	public String getBoardId() {
		return boardId;
	}

	public void setBoardId(String boardId) {
		this.boardId = boardId;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	public String getBoardUrl() {
		return boardUrl;
	}

	public void setBoardUrl(String boardUrl) {
		this.boardUrl = boardUrl;
	}
}
