/*
 * Turns a news-list XML feed into a list of WebNewsList objects through SAX callbacks.
 * startDocument creates a fresh list, and startElement records the current tag and creates a new
 * object at both channel and item. characters appends the text of seven recognised tags to that
 * object, and the item end tag cleans the fields and adds it. getWebNewsLists stamps every
 * collected object with the caller's channel and returns the same list, so a later call overwrites
 * earlier stamps.
 */
package com.quaraVo.utils;

import com.quaraVo.items.WebNewsList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebNewsListSaxHandler extends DefaultHandler {

	/** 当前解析的元素标签 */
	private String elementName;
	private WebNewsList newsList;
	private List<WebNewsList> newsLists;

	public List<WebNewsList> getWebNewsLists(String newschannel) {
		for (int i = 0; i < newsLists.size(); i++) {
			newsLists.get(i).setNewsChannel(newschannel);
		}
		return newsLists;
	}

	@Override
	public void startDocument() throws SAXException {
		newsLists = new ArrayList<WebNewsList>();
	}

	public void endDucument() throws SAXException {
	}

	/** 当开始一个标签的时候就调用这个方法 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		elementName = localName;
		// Text of recognised tags that sit inside channel but before the first item, such as a
		// channel-level title or description, goes into this object. The first item replaces it,
		// and it is never added to the list.
		if (localName.equals("channel")) {
			newsList = new WebNewsList();
		}
		if (localName.equals("item")) {
			newsList = new WebNewsList();
		}
	}

	/** 当标签结束的时候调用这个方法 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("item")) {
			newsList.setNewsId(newsList.getNewsId().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsList.setNewsTitle(newsList.getNewsTitle().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsList.setNewsPic(newsList.getNewsPic().replaceAll("<[.[^<]]*>",
					"").trim());
			newsList.setNewsLink(newsList.getNewsLink().replaceAll("<[.[^<]]*>",
					"").trim());
			newsList.setNewsUrl(newsList.getNewsUrl().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsList.setNewsPubDate(newsList.getNewsPubDate().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsList.setNewsDescription(newsList.getNewsDescription()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsLists.add(newsList);
			// Reset only at an item end, so whitespace after a field's end tag is still appended
			// to that field; the trim calls above remove it.
			elementName = "";
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String data = new String(ch, start, length);

		if (elementName.equals("news_id")) {
			newsList.setNewsId(newsList.getNewsId() + data);
		} else if (elementName.equals("title")) {
			newsList.setNewsTitle(newsList.getNewsTitle() + data);
		} else if (elementName.equals("news_pic")) {
			newsList.setNewsPic(newsList.getNewsPic() + data);
		} else if (elementName.equals("news_link")) {
			newsList.setNewsLink(newsList.getNewsLink() + data);
		} else if (elementName.equals("news_url")) {
			newsList.setNewsUrl(newsList.getNewsUrl() + data);
		} else if (elementName.equals("pubDate")) {
			newsList.setNewsPubDate(newsList.getNewsPubDate() + data);
		} else if (elementName.equals("description")) {
			newsList.setNewsDescription(newsList.getNewsDescription() + data);
		}
	}

}
