/*
 * Reads a login reply made of result, userId and errorCode elements and reduces it to one answer.
 * login returns the user id when result is "success" and BlogStaticValues.FAIL for any other
 * result; it returns null only if no parse has started.
 */
package com.quaraVo.utils.blog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogLoginSaxHandler extends DefaultHandler {
	private String result;
	private String userId;
	private String errorCode;

	private String elementName;

	public String login() {
		if (result == null) {
			return null;
		}
		if (result.equals("success")) {
			return userId;
		} else {
			return BlogStaticValues.FAIL;
		}
	}

	@Override
	public void startDocument() throws SAXException {
		result = "";
		userId = "";
		errorCode = "";
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Never cleared on end tags, so whitespace after a closing child is appended to that
		// child's field; the cleanup when root closes removes it, turning "success\n  " into
		// "success".
		elementName = localName;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("root")) {
			userId = userId.replaceAll("<[.[^<]]*>", "").trim();
			result = result.replaceAll("<[.[^<]]*>", "").trim();
			errorCode = errorCode.replaceAll("<[.[^<]]*>", "").trim();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		if (elementName.equals("result")) {
			result += value;
		} else if (elementName.equals("userId")) {
			userId += value;
		} else if (elementName.equals("errorCode")) {
			errorCode += value;
		}
	}

}
