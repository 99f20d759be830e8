/*
 * Holds one article from the digital edition: id, title, author, content, date, source, a picture
 * count, name, URL and text, the page number and name, and a PDF link. All thirteen fields are
 * strings that the constructor sets to "", so an unset field reads as empty rather than null.
 * Unlike PDNDetail, pictures are described by flat fields instead of a list of page objects. The
 * class does no parsing or validation.
 */
package com.quaraVo.items;

/**
 * 人民日报数字报新闻详情
 */
public class PeopleDailyNewsDetail {
	   private String pdnNsId;
	    private String pdnTitle;
	    private String pdnAuthor;
	    private String pdnContent;
	    /**
	     * The date is kept as text in whatever format the caller supplies; nothing here parses or
	     * checks it.
	     */
	    private String pdnNsDate;
	    private String pdnSource;
	    /**
	     * Nothing here ties this count to the pdnPicName, pdnPicUrl and pdnPicTxt values.
	     */
	    private String pdnPicCount;
	    private String pdnPicName;
	    private String pdnPicUrl;
	    private String pdnPicTxt;
	    private String pdnPageNum;
	    private String pdnPageName;
	    /**
	     * Stored only as a string; its form as a link is not checked.
	     */
	    private String pdnPdfLink;
	    public PeopleDailyNewsDetail(){
	    	pdnNsId = "";
	    	pdnTitle = "";
	    	pdnAuthor = "";
	    	pdnContent = "";
	    	pdnNsDate = "";
	    	pdnSource = "";
	    	pdnPicCount = "";
	    	pdnPicName = "";
	    	 pdnPicUrl = "";
	    	 pdnPicTxt = "";
	    	pdnPageNum = "";
	    	pdnPageName = "";
	    	pdnPdfLink = "";
	    }
		public String getPdnNsId() {
			return pdnNsId;
		}
		public void setPdnNsId(String pdnNsId) {
			this.pdnNsId = pdnNsId;
		}
		public String getPdnTitle() {
			return pdnTitle;
		}
		public void setPdnTitle(String pdnTitle) {
			this.pdnTitle = pdnTitle;
		}
		public String getPdnAuthor() {
			return pdnAuthor;
		}
		public void setPdnAuthor(String pdnAuthor) {
			this.pdnAuthor = pdnAuthor;
		}
		public String getPdnContent() {
			return pdnContent;
		}
		public void setPdnContent(String pdnContent) {
			this.pdnContent = pdnContent;
		}
		public String getPdnNsDate() {
			return pdnNsDate;
		}
		public void setPdnNsDate(String pdnNsDate) {
			this.pdnNsDate = pdnNsDate;
		}
		public String getPdnSource() {
			return pdnSource;
		}
		public void setPdnSource(String pdnSource) {
			this.pdnSource = pdnSource;
		}
		public String getPdnPicCount() {
			return pdnPicCount;
		}
		public void setPdnPicCount(String pdnPicCount) {
			this.pdnPicCount = pdnPicCount;
		}
		public String getPdnPicName() {
			return pdnPicName;
		}
		public void setPdnPicName(String pdnPicName) {
			this.pdnPicName = pdnPicName;
		}
		public String getPdnPicUrl() {
			return pdnPicUrl;
		}
		public void setPdnPicUrl(String pdnPicUrl) {
			this.pdnPicUrl = pdnPicUrl;
		}
		public String getPdnPicTxt() {
			return pdnPicTxt;
		}
		public void setPdnPicTxt(String pdnPicTxt) {
			this.pdnPicTxt = pdnPicTxt;
		}
		public String getPdnPageNum() {
			return pdnPageNum;
		}
		public void setPdnPageNum(String pdnPageNum) {
			this.pdnPageNum = pdnPageNum;
		}
		public String getPdnPageName() {
			return pdnPageName;
		}
		public void setPdnPageName(String pdnPageName) {
			this.pdnPageName = pdnPageName;
		}
		public String getPdnPdfLink() {
			return pdnPdfLink;
		}
		public void setPdnPdfLink(String pdnPdfLink) {
			this.pdnPdfLink = pdnPdfLink;
		}
	       
}
