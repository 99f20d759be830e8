package com.quaraVo.items.forum;

/**
 * A forum board: its id (fid), its name and the id of its parent board (pfid). Every field
 * starts as "".
 */
public class ForumBoard {

	private String fid = "";
	private String name = "";
	private String pfid = "";

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPfid() {
		return pfid;
	}

	public void setPfid(String pfid) {
		this.pfid = pfid;
	}
}
