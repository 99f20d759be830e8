package com.quaraVo.items.bbs;

/**
 * A BBS picture to cache: its URL and date. imageData stays null here; the downloaded bytes are
 * written later with DBManager.updateBbsImage.
 */
public class BbsImage {

	private String imageUrl = "";
	private byte[] imageData = null;
	private String imageDate = "";

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public byte[] getImageData() {
		return imageData;
	}

	public String getImageDate() {
		return imageDate;
	}

	public void setImageDate(String imageDate) {
		this.imageDate = imageDate;
	}
}
