/*
 * Reads a news-detail XML response into one WebNewsDetail through SAX callbacks. Each item start
 * tag replaces newsDetail with a new object, and characters appends the text of seven recognised
 * child tags according to elementName. The item end tag strips tag-like runs from every field.
 * Nothing collects the objects, so after parsing newsDetail holds the last item, which
 * getWebNewsDetail stamps with the given channel and returns.
 */
package com.quaraVo.utils;

import com.quaraVo.items.WebNewsDetail;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebNewsDetailSaxHandler extends DefaultHandler {
	/** 当前解析的元素标签 */
	private String elementName;
	private WebNewsDetail newsDetail;

	/**
	 * Meant to be called after a parse that saw at least one item; before that newsDetail is still
	 * null and the setter call throws NullPointerException.
	 */
	public WebNewsDetail getWebNewsDetail(String detailChannel) {
		newsDetail.setDetailChannel(detailChannel);
		return newsDetail;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	/** 当开始一个标签的时候就调用这个方法 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("item")) {
			newsDetail = new WebNewsDetail();
		}
	}

	/** 当标签结束的时候调用这个方法 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// Cleared at each end tag so that text between elements, such as indentation, is not added
		// to the field just closed.
		elementName = "";
		if (localName.equals("item")) {
			newsDetail.setDetailId(newsDetail.getDetailId().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsDetail.setDetailTitle(newsDetail.getDetailTitle().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsDetail.setDetailPic(newsDetail.getDetailPic().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsDetail.setDetailLink(newsDetail.getDetailLink().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsDetail.setDetailDate(newsDetail.getDetailDate().replaceAll(
					"<[.[^<]]*>", "").trim());
			newsDetail.setDetailSource(newsDetail.getDetailSource()
					.replaceAll("<[.[^<]]*>", "").trim());
			// Content has its tag-like runs removed but, unlike the other fields, is not trimmed,
			// so its leading and trailing whitespace and line breaks stay.
			newsDetail.setDetailContent(newsDetail.getDetailContent()
					.replaceAll("<[.[^<]]*>", ""));
		}
	}

	public void endDucument() throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);
		if (elementName.equals("news_id")) {
			newsDetail.setDetailId(newsDetail.getDetailId() + data);
		} else if (elementName.equals("title")) {
			newsDetail.setDetailTitle(newsDetail.getDetailTitle() + data);
		} else if (elementName.equals("news_pic")) {
			newsDetail.setDetailPic(newsDetail.getDetailPic() + data);
		} else if (elementName.equals("short_url")) {
			newsDetail.setDetailLink(newsDetail.getDetailLink() + data);
		} else if (elementName.equals("news_date")) {
			newsDetail.setDetailDate(newsDetail.getDetailDate() + data);
		} else if (elementName.equals("news_source")) {
			newsDetail.setDetailSource(newsDetail.getDetailSource() + data);
		} else if (elementName.equals("news_content")) {
			newsDetail.setDetailContent(newsDetail.getDetailContent() + data);
		}
	}
}
