/*
 * Reads the XML for one topic into a single BbsTopicDetail rather than a list. startElement
 * records the current element and creates the object when data opens. characters appends text from
 * id, postTitle, userId, nickName, boardid, createTime, boardName, contentText and pic to the
 * matching field. endElement strips tags from all nine fields when data closes. If the feed holds
 * more than one data element, each replaces the previous object and the last one is returned.
 */
package com.quaraVo.utils.bbs;

import com.quaraVo.items.bbs.BbsTopicDetail;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BbsTopicDetailSaxHandler extends DefaultHandler {
	private String elementName; // 元素名称
	private BbsTopicDetail bbsTopicDetail; // 对象

	// 得到解析好的对象
	public BbsTopicDetail getBbsTopicDetail() {
		// Returns null until a data element has been parsed. startDocument does not reset the
		// field, so a handler reused on a document without data still returns the earlier topic.
		return bbsTopicDetail;
	}

	@Override
	public void startDocument() throws SAXException {
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("data")) {
			// 遇到data元素时新建一个对象

			bbsTopicDetail = new BbsTopicDetail();

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		elementName = "";

		// Nothing is collected here; the object stays in the field for getBbsTopicDetail.
		if (localName.equals("data")) {
			bbsTopicDetail.setTopicId(bbsTopicDetail.getTopicId().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopicDetail.setTopicBoardName(bbsTopicDetail.getTopicBoardName()
					.replaceAll("<[.[^<]]*>", ""));
			bbsTopicDetail.setTopicUserId(bbsTopicDetail.getTopicUserId()
					.replaceAll("<[.[^<]]*>", ""));
			bbsTopicDetail.setTopicTitle(bbsTopicDetail.getTopicTitle()
					.replaceAll("<[.[^<]]*>", ""));
			bbsTopicDetail.setTopicNickName(bbsTopicDetail.getTopicNickName()
					.replaceAll("<[.[^<]]*>", ""));
			bbsTopicDetail.setTopicBoardId(bbsTopicDetail.getTopicBoardId()
					.replaceAll("<[.[^<]]*>", ""));
			// The body loses its markup too; for example, "<p>Hi</p><br/>" becomes "Hi".
			bbsTopicDetail.setTopicContent(bbsTopicDetail.getTopicContent()
					.replaceAll("<[.[^<]]*>", ""));
			bbsTopicDetail.setTopicPic(bbsTopicDetail.getTopicPic().replaceAll(
					"<[.[^<]]*>", ""));
			bbsTopicDetail.setTopicCreateTime(bbsTopicDetail
					.getTopicCreateTime().replaceAll("<[.[^<]]*>", ""));

		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		String value = new String(ch, start, length);

		// Each branch appends because one element's text can arrive in several characters calls.
		if (elementName.equals("id")) {
			bbsTopicDetail.setTopicId(bbsTopicDetail.getTopicId() + value);

		} else if (elementName.equals("postTitle")) {
			bbsTopicDetail.setTopicTitle(bbsTopicDetail.getTopicTitle() + value);

		} else if (elementName.equals("userId")) {
			bbsTopicDetail
					.setTopicUserId(bbsTopicDetail.getTopicUserId() + value);

		} else if (elementName.equals("nickName")) {
			bbsTopicDetail.setTopicNickName(bbsTopicDetail.getTopicNickName()
					+ value);

		} else if (elementName.equals("boardid")) {
			bbsTopicDetail.setTopicBoardId(bbsTopicDetail.getTopicBoardId()
					+ value);

		} else if (elementName.equals("createTime")) {
			bbsTopicDetail.setTopicCreateTime(bbsTopicDetail
					.getTopicCreateTime() + value);

		} else if (elementName.equals("boardName")) {
			bbsTopicDetail.setTopicBoardName(bbsTopicDetail.getTopicBoardName()
					+ value);

		} else if (elementName.equals("contentText")) {
			bbsTopicDetail.setTopicContent(bbsTopicDetail.getTopicContent()
					+ value);

		} else if (elementName.equals("pic")) {
			bbsTopicDetail.setTopicPic(bbsTopicDetail.getTopicPic() + value);

		} 
	}

}
