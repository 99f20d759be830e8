/*
 * Extracts the code element from a registration reply. getResult returns that code once the root
 * element has closed, an empty string while parsing, and null before any parse.
 */
package com.quaraVo.utils.blog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogRegisterSaxHandler extends DefaultHandler {
	private String result;
	private String code;
	private String userId;
	
	private String elementName;

	public String getResult() {
		return result;
	}
	
	@Override
	public void startDocument() throws SAXException {
		result = "";
		code = "";
		userId = "";
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		// Not reset on end tags, so whitespace after a closing element is added to the previous
		// field until the next start tag; the trim when root closes removes it.
		elementName = localName;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("root")) {
			code = code.replaceAll("<[.[^<]]*>", "").trim();
			userId = userId.replaceAll("<[.[^<]]*>", "").trim();
			result = code;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		if (elementName.equals("code")) {
			code += value;
		} else if (elementName.equals("userId")) {
			userId += value;
		}
	}


}
