/*
 * Builds a list of WebChannelList objects from the SAX events of a channel-list XML feed.
 * startDocument creates a fresh list, and each item start tag creates a new object. characters
 * appends the text of five recognised child tags to that object, and the item end tag cleans its
 * fields and adds it to the list. elementName is the shared state that tells characters which
 * field the current text belongs to. getWebChannelLists returns the list after parsing.
 */
package com.quaraVo.utils;

import com.quaraVo.items.WebChannelList;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WebChannelListSaxHandler extends DefaultHandler {

	/** 当前解析的元素标签 */
	private String elementName;
	private WebChannelList channelList;
	private List<WebChannelList> channelLists;

	public List<WebChannelList> getWebChannelLists() {

		return channelLists;
	}

	@Override
	public void startDocument() throws SAXException {
		channelLists = new ArrayList<WebChannelList>();
	}

	public void endDucument() throws SAXException {

	}

	/** 当开始一个标签的时候就调用这个方法 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("item")) {
			channelList = new WebChannelList();
		}
	}

	/** 当标签结束的时候调用这个方法 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// Cleared at every end tag so that whitespace between elements, which characters also
		// receives, is not appended to the field just closed.
		elementName = "";

		if (localName.equals("item")) {

			// Strips tag-like text, e.g. "x<b>y</b>z" becomes "xyz". Trim removes whitespace
			// around the field text.
			channelList.setChannelId(channelList.getChannelId().replaceAll(
					"<[.[^<]]*>", "").trim());
			channelList.setChannelName(channelList.getChannelName().replaceAll(
					"<[.[^<]]*>", "").trim());
			channelList.setChannelEn(channelList.getChannelEn().replaceAll(
					"<[.[^<]]*>", "").trim());
			channelList.setChannelPic(channelList.getChannelPic().replaceAll(
					"<[.[^<]]*>", "").trim());
			channelList.setChannelUrl(channelList.getChannelUrl().replaceAll(
					"<[.[^<]]*>", "").trim());			
			channelLists.add(channelList);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// A parser may deliver one text node in several characters calls, so each branch appends
		// rather than assigns.
		String data = new String(ch, start, length);

		if (elementName.equals("channel_id")) {
			channelList.setChannelId(channelList.getChannelId() + data);
		} else if (elementName.equals("channel_name")) {

			channelList.setChannelName(channelList.getChannelName() + data);
		} else if (elementName.equals("channel_en")) {

			channelList.setChannelEn(channelList.getChannelEn() + data);
		} else if (elementName.equals("channel_pic")) {

			channelList.setChannelPic(channelList.getChannelPic() + data);
		} else if (elementName.equals("channel_url")) {

			channelList.setChannelUrl(channelList.getChannelUrl() + data);
		}
	}
}
