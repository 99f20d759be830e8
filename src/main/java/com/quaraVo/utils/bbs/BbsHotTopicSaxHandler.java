/*
 * Collects a board's hot-click topics from XML into BbsHotTopic objects during SAX parsing. Each
 * data element yields one object: startElement creates it, and characters fills id, title, order,
 * usernick, boardid and createtime by appending text. endElement then removes tag-like markup
 * before adding the object to the list made in startDocument. Parsing a second document starts a
 * new list, so a list already returned is not changed.
 */
package com.quaraVo.utils.bbs;

import com.quaraVo.items.bbs.BbsHotTopic;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BbsHotTopicSaxHandler extends DefaultHandler {
	private String elementName; // 元素名称
	private List<BbsHotTopic> bbsHotTopics; // 对象列表
	private BbsHotTopic bbsHotTopic; // 对象

	// 得到解析好的对象列表
	public List<BbsHotTopic> getBbsHotTopics() {
		return bbsHotTopics;
	}

	@Override
	public void startDocument() throws SAXException {
		bbsHotTopics = new ArrayList<BbsHotTopic>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		// Field elements must sit inside a data element, because characters writes to the object
		// created here and none exists before the first data element.
		if (localName.equals("data")) {
			// 遇到data元素时新建一个对象

			bbsHotTopic = new BbsHotTopic();

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		elementName = "";

		if (localName.equals("data")) {
			// For example, an id of "<em>42</em>" becomes "42", while text with no < is left as it
			// is.
			bbsHotTopic.setTopicId(bbsHotTopic.getTopicId().replaceAll("<[.[^<]]*>", ""));
			bbsHotTopic.setTopicTitle(bbsHotTopic.getTopicTitle().replaceAll("<[.[^<]]*>", ""));
			bbsHotTopic.setTopicOrder(bbsHotTopic.getTopicOrder().replaceAll("<[.[^<]]*>", ""));
			bbsHotTopic.setTopicCreateTime(bbsHotTopic.getTopicCreateTime().replaceAll("<[.[^<]]*>", ""));
			bbsHotTopic.setTopicUserNick(bbsHotTopic.getTopicUserNick().replaceAll("<[.[^<]]*>", ""));
			bbsHotTopic.setTopicBoardId(bbsHotTopic.getTopicBoardId().replaceAll("<[.[^<]]*>", ""));

			bbsHotTopics.add(bbsHotTopic);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		String value = new String(ch, start, length);

		if (elementName.equals("id")) {
			bbsHotTopic.setTopicId(bbsHotTopic.getTopicId() + value);

		} else if (elementName.equals("title")) {
			bbsHotTopic.setTopicTitle(bbsHotTopic.getTopicTitle() + value);

		} else if (elementName.equals("order")) {
			bbsHotTopic.setTopicOrder(bbsHotTopic.getTopicOrder() + value);

		} else if (elementName.equals("usernick")) {
			bbsHotTopic.setTopicUserNick(bbsHotTopic.getTopicUserNick() + value);

		} else if (elementName.equals("boardid")) {
			bbsHotTopic.setTopicBoardId(bbsHotTopic.getTopicBoardId() + value);

		} else if (elementName.equals("createtime")) {
			bbsHotTopic.setTopicCreateTime(bbsHotTopic.getTopicCreateTime() + value);

		}
	}
}
