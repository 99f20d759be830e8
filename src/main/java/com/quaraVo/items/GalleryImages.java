package com.quaraVo.items;

/**
 * One photo of an album's gallery: the album id, the full picture URL and the thumbnail URL.
 */
public class GalleryImages {
	private String imageId;
	private String imageUrl;
	private String thumbUrl;

	public GalleryImages() {
		imageId = "";
		imageUrl = "";
		thumbUrl = "";
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
}
