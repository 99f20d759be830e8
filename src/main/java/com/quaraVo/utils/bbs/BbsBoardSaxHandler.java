/*
 * Turns an XML feed of forum boards into a list of BbsBoard objects as a SAX parser streams it.
 * startDocument makes a fresh list, and each data element starts a new board. Text inside boardid,
 * boardname and boardurl is appended to the matching field, and the closing data tag cleans the
 * fields and adds the board.
 */
package com.quaraVo.utils.bbs;

import com.quaraVo.items.bbs.BbsBoard;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BbsBoardSaxHandler extends DefaultHandler {
	private String elementName; // 元素名称
	private List<BbsBoard> bbsBoards; // 对象列表
	private BbsBoard bbsBoard; // 对象

	// 得到解析好的对象列表
	public List<BbsBoard> getBbsBoards() {
		return bbsBoards;
	}

	@Override
	public void startDocument() throws SAXException {
		bbsBoards = new ArrayList<BbsBoard>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("data")) {
			// 遇到data元素时新建一个对象

			bbsBoard = new BbsBoard();

		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Cleared so that whitespace after a field's closing tag is not appended to that field.
		elementName = "";

		if (localName.equals("data")) {
			// The pattern removes any tag-like run from < to >. For example, "<b>Sports</b> "
			// becomes "Sports " and trim then gives "Sports".
			bbsBoard.setBoardId(bbsBoard.getBoardId().replaceAll("<[.[^<]]*>", "").trim());
			bbsBoard.setBoardName(bbsBoard.getBoardName().replaceAll("<[.[^<]]*>", "").trim());
			bbsBoard.setBoardUrl(bbsBoard.getBoardUrl().replaceAll("<[.[^<]]*>", "").trim());
			bbsBoards.add(bbsBoard);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

		String value = new String(ch, start, length);

		if (elementName.equals("boardid")) {
			bbsBoard.setBoardId(bbsBoard.getBoardId() + value);

		} else if (elementName.equals("boardname")) {
			bbsBoard.setBoardName(bbsBoard.getBoardName() + value);

		} else if (elementName.equals("boardurl")) {
			bbsBoard.setBoardUrl(bbsBoard.getBoardUrl() + value);

		}
	}
}
