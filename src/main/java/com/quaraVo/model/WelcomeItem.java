package com.quaraVo.model;

import org.json.JSONObject;

/**
 * The welcome screen's item, an ad or a news item, as the server sends it: news_id, title,
 * picture, link and type (the people_topnews columns), open_type ("0" none, "1" article, "2"
 * in-app browser, "3" external browser), ad_id (empty unless it is an ad) and target (the article
 * id or address it opens). Missing fields read as "".
 */
public class WelcomeItem {
	private final String newsId;
	private final String title;
	private final String imageUrl;
	private final String linkUrl;
	private final String topType;
	private final String openType;
	private final String adId;
	private final String target;

	public WelcomeItem(JSONObject json) {
		newsId = json.optString("news_id");
		title = json.optString("title");
		imageUrl = json.optString("picture");
		linkUrl = json.optString("link");
		topType = json.optString("type");
		openType = json.optString("open_type");
		adId = json.optString("ad_id");
		target = json.optString("target");
	}

	public String getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTopType() {
		return topType;
	}

	public String getOpenType() {
		return openType;
	}

	public String getAdId() {
		return adId;
	}

	public String getTarget() {
		return target;
	}
}
