/*
 * Holds one web news item as eight strings: id, title, picture, link, date, source, content and
 * channel. The constructor sets all of them to "". There is no logic beyond getters and setters,
 * so no field is parsed or checked.
 */
package com.quaraVo.items;

/**
 * 网页新闻详情
 */

public class WebNewsDetail {
	private String detailId;
	private String detailTitle;
	private String detailPic;
	private String detailLink;
	/**
	 * Kept as text in the caller's format, so sorting by it compares strings, not dates.
	 */
	private String detailDate;
	private String detailSource;
	private String detailContent;
	/**
	 * A free string; nothing here matches it against any list of channels.
	 */
	private String detailChannel;
	public WebNewsDetail(){
		detailId = "";
		detailTitle = "";
		detailPic = "";
		detailLink = "";
		detailDate = "";
		detailSource = "";
		detailContent = "";
		detailChannel = "";
	}
	
	public String getDetailId() {
		return detailId;
	}
	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}
	public String getDetailTitle() {
		return detailTitle;
	}
	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}
	public String getDetailPic() {
		return detailPic;
	}
	public void setDetailPic(String detailPic) {
		this.detailPic = detailPic;
	}
	public String getDetailDate() {
		return detailDate;
	}
	public void setDetailDate(String detailDate) {
		this.detailDate = detailDate;
	}
	public String getDetailSource() {
		return detailSource;
	}
	public void setDetailSource(String detailSource) {
		this.detailSource = detailSource;
	}
	public String getDetailContent() {
		return detailContent;
	}
	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}
	public String getDetailChannel() {
		return detailChannel;
	}
	public void setDetailChannel(String detailChannel) {
		this.detailChannel = detailChannel;
	}
	public String getDetailLink() {
		return detailLink;
	}
	public void setDetailLink(String detailLink) {
		this.detailLink = detailLink;
	}
}
