/*
 * Converts a topic-list XML feed into BbsTopic objects during SAX parsing. startDocument creates
 * the list, each data element starts a new topic, and characters appends the text of nine field
 * elements to that topic. At the end of data, tag-like markup is stripped and the topic is added
 * to the list. The id and board id are also trimmed, while the other fields keep their whitespace.
 */
package com.quaraVo.utils.bbs;

import com.quaraVo.items.bbs.BbsTopic;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BbsTopicSaxHandler extends DefaultHandler {
	private String elementName; // 元素名称
	private List<BbsTopic> bbsTopics; // 对象列表
	private BbsTopic bbsTopic; // 对象

	// 得到解析好的对象列表
	public List<BbsTopic> getBbsTopics() {
		return bbsTopics;
	}

	@Override
	public void startDocument() throws SAXException {
		bbsTopics = new ArrayList<BbsTopic>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("data")) {
			// 遇到data元素时新建一个对象

			bbsTopic = new BbsTopic();

		} else if (localName.equals("userId")) {
			// Opening userId resets the field to "", so the following text is appended to an empty
			// string. If userId repeats inside one data element, only the last value survives.
			bbsTopic.setTopicUserId("");
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Reset so that whitespace between one field's closing tag and the next start tag matches
		// no branch.
		elementName = "";

		if (localName.equals("data")) {
			// Trimmed after stripping: " <i>7</i> " becomes " 7 " and then "7".
			bbsTopic.setTopicId(bbsTopic.getTopicId()
					.replaceAll("<[.[^<]]*>", "").trim());
			bbsTopic.setTopicTitle(bbsTopic.getTopicTitle().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopic.setTopicUserId(bbsTopic.getTopicUserId().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopic.setTopicCreateTime(bbsTopic.getTopicCreateTime()
					.replaceAll("<[.[^<]]*>", ""));
			bbsTopic.setTopicNickName(bbsTopic.getTopicNickName().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopic.setTopicParentId(bbsTopic.getTopicParentId().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopic.setTopicThreadId(bbsTopic.getTopicThreadId().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopic.setTopicBoardName(bbsTopic.getTopicBoardName().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopic.setTopicBoardId(bbsTopic.getTopicBoardId().replaceAll(
					"<[.[^<]]*>", "").trim());

			bbsTopics.add(bbsTopic);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		String value = new String(ch, start, length);

		// Element names mix cases: userId and nickName are camel case and the rest are lowercase,
		// and equals is case-sensitive.
		if (elementName.equals("id")) {
			bbsTopic.setTopicId(bbsTopic.getTopicId() + value);

		} else if (elementName.equals("title")) {
			bbsTopic.setTopicTitle(bbsTopic.getTopicTitle() + value);

		} else if (elementName.equals("userId")) {
			bbsTopic.setTopicUserId(bbsTopic.getTopicUserId() + value);

		} else if (elementName.equals("nickName")) {
			bbsTopic.setTopicNickName(bbsTopic.getTopicNickName() + value);

		} else if (elementName.equals("parentid")) {
			bbsTopic.setTopicParentId(bbsTopic.getTopicParentId() + value);

		} else if (elementName.equals("threadid")) {
			bbsTopic.setTopicThreadId(bbsTopic.getTopicThreadId() + value);

		} else if (elementName.equals("boardname")) {
			bbsTopic.setTopicBoardName(bbsTopic.getTopicBoardName() + value);

		} else if (elementName.equals("boardid")) {
			bbsTopic.setTopicBoardId(bbsTopic.getTopicBoardId() + value);

		} else if (elementName.equals("createtime")) {
			bbsTopic.setTopicCreateTime(bbsTopic.getTopicCreateTime() + value);

		}
	}
}
