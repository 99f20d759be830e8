/*
 * Builds a list of BbsHotReply objects from a hot-reply XML feed while a SAX parser walks it. The
 * handler keeps two pieces of shared state: the current element name and the object being filled.
 * A data element opens a new object, and characters appends text to the field named by the current
 * element. The end of data strips tags from each field and adds the object to the list.
 * getBbsHotReplys returns null until startDocument has run.
 */
package com.quaraVo.utils.bbs;

import com.quaraVo.items.bbs.BbsHotReply;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BbsHotReplySaxHandler extends DefaultHandler {
	private String elementName; // 元素名称
	private List<BbsHotReply> bbsHotReplys; // 对象列表
	private BbsHotReply bbsHotReply; // 对象

	// 得到解析好的对象列表
	public List<BbsHotReply> getBbsHotReplys() {
		return bbsHotReplys;
	}

	@Override
	public void startDocument() throws SAXException {
		bbsHotReplys = new ArrayList<BbsHotReply>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("data")) {
			// 遇到data元素时新建一个对象

			bbsHotReply = new BbsHotReply();

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

		// Reset before the data check so that text between sibling elements matches no field.
		elementName = "";
		if (localName.equals("data")) {
			// Unlike the board handler, fields are not trimmed, so whitespace around values in the
			// feed is kept.
			bbsHotReply.setTopicId(bbsHotReply.getTopicId().replaceAll("<[.[^<]]*>", ""));
			bbsHotReply.setTopicTitle(bbsHotReply.getTopicTitle().replaceAll("<[.[^<]]*>", ""));
			bbsHotReply.setTopicOrder(bbsHotReply.getTopicOrder().replaceAll("<[.[^<]]*>", ""));
			bbsHotReply.setTopicCreateTime(bbsHotReply.getTopicCreateTime().replaceAll("<[.[^<]]*>", ""));
			bbsHotReply.setTopicUserNick(bbsHotReply.getTopicUserNick().replaceAll("<[.[^<]]*>", ""));
			bbsHotReply.setTopicBoardId(bbsHotReply.getTopicBoardId().replaceAll("<[.[^<]]*>", ""));

			bbsHotReplys.add(bbsHotReply);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		String value = new String(ch, start, length);

		// Text is appended rather than assigned because SAX may split one element's text across
		// several calls. Names match case-sensitively.
		if (elementName.equals("id")) {
			bbsHotReply.setTopicId(bbsHotReply.getTopicId() + value);

		} else if (elementName.equals("title")) {
			bbsHotReply.setTopicTitle(bbsHotReply.getTopicTitle() + value);

		} else if (elementName.equals("order")) {
			bbsHotReply.setTopicOrder(bbsHotReply.getTopicOrder() + value);

		} else if (elementName.equals("usernick")) {
			bbsHotReply.setTopicUserNick(bbsHotReply.getTopicUserNick() + value);

		} else if (elementName.equals("boardid")) {
			bbsHotReply.setTopicBoardId(bbsHotReply.getTopicBoardId() + value);

		} else if (elementName.equals("createtime")) {
			bbsHotReply.setTopicCreateTime(bbsHotReply.getTopicCreateTime() + value);

		}
	}

}
