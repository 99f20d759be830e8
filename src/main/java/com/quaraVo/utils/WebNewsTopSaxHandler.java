/*
 * Turns a headline XML feed into WebNewsList objects using SAX callbacks. startDocument creates a
 * fresh list, and each item start tag creates a new object. characters appends the text of six
 * recognised tags to that object, and the item end tag cleans its fields and adds it.
 * getWebNewsTop sets the given channel on every collected object and returns the list itself.
 */
package com.quaraVo.utils;

import com.quaraVo.items.WebNewsList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebNewsTopSaxHandler extends DefaultHandler {

	/** 当前解析的元素标签 */
	private String elementName;
	private WebNewsList newsTop;
	private List<WebNewsList> newsTops;

	public List<WebNewsList> getWebNewsTop(String newstopchannel) {

		for (int i = 0; i < newsTops.size(); i++) {
			newsTops.get(i).setNewsChannel(newstopchannel);
		}
		return newsTops;
	}

	@Override
	public void startDocument() throws SAXException {
		newsTops = new ArrayList<WebNewsList>();
	}

	public void endDucument() throws SAXException {
	}

	/** 当开始一个标签的时候就调用这个方法 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {

		elementName = localName;
		if (localName.equals("item")) {
			newsTop = new WebNewsList();
		}

	}

	/** 当标签结束的时候调用这个方法 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		elementName = "";
		if (localName.equals("item")) {
			// Each field loses every run from '<' to the next '>' that contains no other '<', then
			// is trimmed. For example, " a<br/>b " becomes "ab", while "a < b" stays as it is
			// because no '>' follows.
			newsTop.setNewsId(newsTop.getNewsId().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsTop.setNewsTitle(newsTop.getNewsTitle().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsTop.setNewsUrl(newsTop.getNewsUrl().replaceAll("<[.[^<]]*>", "")
					.trim());
			newsTop.setNewsPic(newsTop.getNewsPic()
					.replaceAll("<[.[^<]]*>", "").trim());
			newsTop.setNewsPubDate(newsTop.getNewsPubDate().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsTop.setNewsDescription(newsTop.getNewsDescription().replaceAll(
					"<[.[^<]]*>", "").trim());

			newsTops.add(newsTop);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The tag names differ from the news-list feed: news_title fills the title, news_date the
		// publication date and news_content the description. No tag fills the link.
		String data = new String(ch, start, length);

		if (elementName.equals("news_id")) {
			newsTop.setNewsId(newsTop.getNewsId() + data);
		} else if (elementName.equals("news_title")) {
			newsTop.setNewsTitle(newsTop.getNewsTitle() + data);
		} else if (elementName.equals("news_url")) {
			newsTop.setNewsUrl(newsTop.getNewsUrl() + data);
		} else if (elementName.equals("news_pic")) {
			newsTop.setNewsPic(newsTop.getNewsPic() + data);
		} else if (elementName.equals("news_date")) {
			newsTop.setNewsPubDate(newsTop.getNewsPubDate() + data);
		} else if (elementName.equals("news_content")) {
			newsTop.setNewsDescription(newsTop.getNewsDescription() + data);
		}

	}

}
