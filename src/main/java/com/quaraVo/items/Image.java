package com.quaraVo.items;

/**
 * A cached picture: its URL, the downloaded bytes (null until downloaded), a date and the channel
 * it was fetched for. AlbumImage and PDNImage add their own fields to these.
 */
public class Image {
	private String imageUrl;
	private byte[] imageData;
	private String imageDate;
	private String imageChannel;

	public Image() {
		imageUrl = "";
		imageData = null;
		imageDate = "";
		imageChannel = "";
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public byte[] getImageData() {
		return imageData;
	}
	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}
	public String getImageDate() {
		return imageDate;
	}
	public void setImageDate(String imageDate) {
		this.imageDate = imageDate;
	}
	public String getImageChannel() {
		return imageChannel;
	}
	public void setImageChannel(String imageChannel) {
		this.imageChannel = imageChannel;
	}
}
