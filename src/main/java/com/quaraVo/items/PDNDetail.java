/*
 * Holds one article's details: id, title, author, body text, picture count and URL, page number
 * and name, day, and a list of PDNImage page entries. The constructor sets every string to "" but
 * leaves detailImages null, so callers must check for null or call setDetailImages before
 * iterating. No value is parsed or validated.
 */
package com.quaraVo.items;

import java.util.List;

/**
 * 人民日报电子版新闻详情
 */

public class PDNDetail {
	private String detailNsId;
	private String detailTitle;
	private String detailAuthor;
	private String detailContent;
	/**
	 * Kept as a separate string; nothing here keeps it equal to the size of detailImages.
	 */
	private String detailPicCount;
	private String detailPicUrl;
	private String detailPageNum;
	private String detailPageName;
	private String detailDay;
	private List<PDNImage> detailImages;
	
	public PDNDetail (){
		detailNsId = "";
		detailTitle = "";
		detailAuthor = "";
		detailContent = "";
		detailPicCount = "";
		detailPicUrl = "";
		detailPageNum = "";
		detailPageName = "";		
		detailDay = "";
	}
	
	public String getDetailNsId() {
		return detailNsId;
	}
	public void setDetailNsId(String detailNsId) {
		this.detailNsId = detailNsId;
	}
	public String getDetailTitle() {
		return detailTitle;
	}
	public void setDetailTitle(String detailTitle) {
		this.detailTitle = detailTitle;
	}
	public String getDetailAuthor() {
		return detailAuthor;
	}
	public void setDetailAuthor(String detailAuthor) {
		this.detailAuthor = detailAuthor;
	}
	public String getDetailContent() {
		return detailContent;
	}
	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}
	public String getDetailPicCount() {
		return detailPicCount;
	}
	public void setDetailPicCount(String detailPicCount) {
		this.detailPicCount = detailPicCount;
	}
	public String getDetailPicUrl() {
		return detailPicUrl;
	}
	public void setDetailPicUrl(String detailPicUrl) {
		this.detailPicUrl = detailPicUrl;
	}
	public String getDetailPageNum() {
		return detailPageNum;
	}
	public void setDetailPageNum(String detailPageNum) {
		this.detailPageNum = detailPageNum;
	}
	public String getDetailPageName() {
		return detailPageName;
	}
	public void setDetailPageName(String detailPageName) {
		this.detailPageName = detailPageName;
	}
	public String getDetailDay() {
		return detailDay;
	}
	public void setDetailDay(String detailDay) {
		this.detailDay = detailDay;
	}
	public List<PDNImage> getDetailImages() {
		return detailImages;
	}
	/**
	 * Stores the list reference as given; getDetailImages returns that same list, so edits made
	 * through either side are shared.
	 */
	public void setDetailImages(List<PDNImage> detailImages) {
		this.detailImages = detailImages;
	}
}
