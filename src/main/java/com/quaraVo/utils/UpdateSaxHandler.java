package com.quaraVo.utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the last publish time of a news channel (publish_time.php) or of the picture albums
 * (pic_publish_time.php): <root><time>2012-03-01 08:30:00</time></root>. The value is only
 * compared with the stored one, so any text works; a change means the list is stale.
 */
public class UpdateSaxHandler extends DefaultHandler {

	/** 当前解析的元素标签 */
	private String elementName;
	private String updateTime;

	/** The trimmed text of <time>, or null when the reply has none. */
	public String getUpdateTime() {
		if (updateTime == null) {
			return null;
		}
		return updateTime.trim();
	}

	@Override
	public void startDocument() throws SAXException {
		elementName = "";
		updateTime = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals(Nodes.TIME) && updateTime == null) {
			updateTime = "";
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// Text after a closing tag belongs to no field.
		elementName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (elementName.equals(Nodes.TIME)) {
			updateTime += new String(ch, start, length);
		}
	}
}
