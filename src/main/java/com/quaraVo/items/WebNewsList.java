package com.quaraVo.items;

/**
 * One entry of a web news channel list or of the top news gallery. Every field starts as "", so
 * the SAX handlers can append text to it and callers can compare it before a setter runs.
 */
public class WebNewsList {
	private String newsId;
	private String newsTitle;
	private String newsLink;
	private String newsUrl;
	private String newsPubDate;
	private String newsCategory;
	private String newsDescription;
	private String newsChannel;
	private String newsPic;

	public WebNewsList() {
		newsId = "";
		newsTitle = "";
		newsLink = "";
		newsUrl = "";
		newsPubDate = "";
		newsCategory = "";
		newsDescription = "";
		newsChannel = "";
		newsPic = "";
	}
	public String getNewsId() {
		return newsId;
	}
	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsLink() {
		return newsLink;
	}
	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}
	public String getNewsUrl() {
		return newsUrl;
	}
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
	public String getNewsPubDate() {
		return newsPubDate;
	}
	public void setNewsPubDate(String newsPubDate) {
		this.newsPubDate = newsPubDate;
	}
	public String getNewsCategory() {
		return newsCategory;
	}
	public void setNewsCategory(String newsCategory) {
		this.newsCategory = newsCategory;
	}
	public String getNewsDescription() {
		return newsDescription;
	}
	public void setNewsDescription(String newsDescription) {
		this.newsDescription = newsDescription;
	}
	public String getNewsChannel() {
		return newsChannel;
	}
	public void setNewsChannel(String newsChannel) {
		this.newsChannel = newsChannel;
	}
	public String getNewsPic() {
		return newsPic;
	}
	public void setNewsPic(String newsPic) {
		this.newsPic = newsPic;
	}
}
