package com.quaraVo.utils.blog;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the reply of the blog actions that return only a result (post or delete a comment,
 * delete a post, follow or unfollow): <root><result>success</result></root>.
 */
public class BlogCommonSaxHandler extends DefaultHandler {
	private String result;
	private String elementName;

	/** "success" when the server says so, otherwise "fail"; never null. */
	public String getResult() {
		if (result != null && result.equals(BlogStaticValues.SUCCESS)) {
			return result;
		}
		return BlogStaticValues.FAIL;
	}

	@Override
	public void startDocument() throws SAXException {
		result = "";
		elementName = "";
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("result")) {
			result = result.replaceAll("<[.[^<]]*>", "").trim();
		}
		elementName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		if (elementName.equals("result")) {
			result += value;
		}
	}

}
