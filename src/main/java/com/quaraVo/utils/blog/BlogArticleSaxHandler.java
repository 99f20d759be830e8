/*
 * Turns an XML stream of msg elements into a list of BlogArticle objects while a SAX parser calls
 * back into it. startDocument starts an empty list, and startElement opens a new article for each
 * msg and records the current element. characters appends text to the matching field, and
 * endElement tidies the fields and stores the article. Because the handler holds the current
 * article and element name, it serves one parse at a time, and getArticles returns the list
 * afterwards.
 */
package com.quaraVo.utils.blog;

import com.quaraVo.items.BlogArticle;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogArticleSaxHandler extends DefaultHandler {

	private List<BlogArticle> articles;
	private BlogArticle article;
	/**
	 * Names the element whose text characters() should capture; it is cleared on every end tag so
	 * that whitespace between child elements is not added to any field.
	 */
	private String elementName;

	public List<BlogArticle> getArticles() {
		return articles;
	}

	@Override
	public void startDocument() throws SAXException {
		articles = new ArrayList<BlogArticle>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("msg")) {
			article = new BlogArticle();
			// Takes the first attribute's value whatever its name; a msg with no attributes makes
			// getValue(0) return null, and trim then throws.
			String id = atts.getValue(0);
			article.setId(id.trim());
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		elementName = "";
		if (localName.equals("msg")) {
			 article.setId(article.getId().trim());
			 article.setUserId(article.getUserId().trim());
			 article.setNickName(article.getNickName().trim());
			 article.setShowTime(article.getShowTime().trim());
			 article.setShowType(article.getShowType().trim());
			 // Removes each run from a '<' to a '>' with no other '<' inside, so "hi <b>there</b>"
			 // becomes "hi there"; unlike the other fields, the body is not trimmed.
			 article.setContentBody(article.getContentBody().replaceAll("<[.[^<]]*>", ""));
			 article.setMsgImageName(article.getMsgImageName().trim());
			 article.setIsMe(article.getIsMe().trim());
			 article.setIsContentImage(article.getIsContentImage().trim());
			 article.setContentImage(article.getContentImage().trim());
			 articles.add(article);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// A SAX parser may split one text node over several calls, so each chunk is appended to
		// the field rather than assigned.
		String value = new String(ch, start, length);
		if (elementName.equals("userId")) {
			article.setUserId(article.getUserId() + value);
		} else if (elementName.equals("contentBody")) {
			article.setContentBody(article.getContentBody() + value);
		} else if (elementName.equals("nickName")) {
			article.setNickName(article.getNickName() + value);
		} else if (elementName.equals("showTime")) {
			article.setShowTime(article.getShowTime() + value);
		} else if (elementName.equals("showType")) {
			article.setShowType(article.getShowType() + value);
		} else if (elementName.equals("msgUserImage")) {
			article.setMsgImageName(article.getMsgImageName() + value);
		} else if (elementName.equals("isMe")) {
			article.setIsMe(article.getIsMe() + value);
		} else if (elementName.equals("isPicture")) {
			article.setIsContentImage(article.getIsContentImage()+value);
		} else if(elementName.equals("msgImage")) {
			article.setContentImage(article.getContentImage()+value);
		}
	}

}
