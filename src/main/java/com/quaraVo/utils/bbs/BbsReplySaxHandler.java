/*
 * Parses a reply-list XML feed into BbsReply objects with SAX. A data element starts a new reply,
 * and text in id, boardid, nickName, createTime and postTitle is appended to the matching field.
 * Closing data strips tags and adds the reply to the list created by startDocument. Element names
 * here are camel case, so a feed using lowercase createtime would fill nothing.
 */
package com.quaraVo.utils.bbs;

import com.quaraVo.items.bbs.BbsReply;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BbsReplySaxHandler extends DefaultHandler {
	private String elementName; // 元素名称
	private List<BbsReply> bbsReplys; // 对象列表
	private BbsReply bbsReply; // 对象

	// 得到解析好的对象列表
	public List<BbsReply> getBbsReplys() {
		return bbsReplys;
	}

	@Override
	public void startDocument() throws SAXException {
		bbsReplys = new ArrayList<BbsReply>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("data")) {
			// 遇到data元素时新建一个对象

			bbsReply = new BbsReply();

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Clearing here means only text directly inside a field element is kept; for example, the
		// newline after </id> is dropped.
		elementName = "";

		if (localName.equals("data")) {
			// Tags are removed but whitespace is not trimmed, so "<b>Re</b>" becomes "Re".
			bbsReply.setTopicId(bbsReply.getTopicId().replaceAll("<[.[^<]]*>", ""));
			bbsReply.setTopicBoardId(bbsReply.getTopicBoardId().replaceAll("<[.[^<]]*>", ""));
			bbsReply.setTopicNickName(bbsReply.getTopicNickName().replaceAll("<[.[^<]]*>", ""));
			bbsReply.setTopicCreateTime(bbsReply.getTopicCreateTime().replaceAll("<[.[^<]]*>", ""));
			bbsReply.setTopicPostTitle(bbsReply.getTopicPostTitle().replaceAll("<[.[^<]]*>", ""));

			bbsReplys.add(bbsReply);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		// Only the given slice of the buffer is copied, since the parser may reuse ch.
		String value = new String(ch, start, length);

		if (elementName.equals("id")) {
			bbsReply.setTopicId(bbsReply.getTopicId() + value);

		} else if (elementName.equals("boardid")) {
			bbsReply.setTopicBoardId(bbsReply.getTopicBoardId() + value);

		} else if (elementName.equals("nickName")) {
			bbsReply.setTopicNickName(bbsReply.getTopicNickName() + value);

		} else if (elementName.equals("createTime")) {
			bbsReply.setTopicCreateTime(bbsReply.getTopicCreateTime() + value);

		} else if (elementName.equals("postTitle")) {
			bbsReply.setTopicPostTitle(bbsReply.getTopicPostTitle() + value);

		}
	}
}
