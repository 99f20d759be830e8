/*
 * Interprets a reply to a post: after parsing, post returns the collected id when the result
 * element reads "success", and "fail" otherwise.
 */
package com.quaraVo.utils.blog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogPostSaxHandler extends DefaultHandler {
	private String result;
	private String id;
	private String elementName;

	/**
	 * A parse must have run startDocument first, because result starts as null.
	 */
	public String post() {
		if (result.equals("success")) {
			return id;
		} else {
			return "fail";
		}
	}

	@Override
	public void startDocument() throws SAXException {
		result = "";
		id = "";
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("root")) {
			id = id.replaceAll("<[.[^<]]*>", "").trim();
			result = result.replaceAll("<[.[^<]]*>", "").trim();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		if (elementName.equals("result")) {
			result += value;
		} else if (elementName.equals("replyId")) {
			id += value;
		} else if (elementName.equals("contentId")) {
			id += value;
		}
	}

}
