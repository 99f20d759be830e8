/*
 * Parses a thread-detail XML response into a list of ForumDetail objects, one per data element.
 * startDocument creates the list, startElement opens a new entry on each data element and records
 * the current element name, characters appends text to the field that name selects, and endElement
 * cleans the fields and stores the entry. The element name and the entry being built are shared
 * between callbacks, so one instance handles one parse at a time.
 */
package com.quaraVo.utils.forum;

import com.quaraVo.items.forum.ForumDetail;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ForumDetailSaxHandler extends DefaultHandler {

	private String elementName;
	private ForumDetail detail;
	private List<ForumDetail> details;

	/**
	 * Returns the list from the last parse, or null when no parse has run or no data element was
	 * seen; the tid argument does not change the result.
	 */
	public List<ForumDetail> getDetail(String tid) {
		if(details != null){
			if(details.size() > 0){
				return details;
			}
		}
		return null;
	}

	/**
	 * 在开始解析最初执行
	 */
	public void startDocument() throws SAXException {
		// 初始化
		details = new ArrayList<ForumDetail>();
	}

	/**
	 * 解析结束最后执行
	 */
	public void endDucument() throws SAXException {

	}

	/**
	 * @function 节点开始触发函数
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param atts
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals(Nodes.FORUM_DATA)) {
			// 如果是数据节点
			detail = new ForumDetail();
		} else if (localName.equals(Nodes.FORUM_ADDR)) {
			// Each addr start clears the image text, so if a data element holds several addr
			// elements only the last one's text is kept; a data element must already have started,
			// or detail is unset.
			detail.setImage("");
		}
	}

	/**
	 * @function 节点结束触发函数
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		elementName = "";
		if (localName.equals(Nodes.FORUM_DATA)) {
			// 去掉首尾空格
			detail.setContent(detail.getContent().replaceAll("(<[.[^<]]*>)|(\\&[^;]+\\;)", ""));
			detail.setDateline(detail.getDateline().trim());
			detail.setFid(detail.getFid().trim());
			detail.setFirst(detail.getFirst().trim());
			detail.setImage(detail.getImage().replaceAll("<[.[^<]]*>", "").trim());
			detail.setIsanswer(detail.getIsanswer().trim());
			detail.setAuthor(detail.getAuthor().replaceAll("<[.[^<]]*>", "").trim());
			detail.setReplyunit(detail.getReplyunit().replaceAll("<[.[^<]]*>", "").trim());
			detail.setPid(detail.getPid().trim());
			detail.setSubject(detail.getSubject().replaceAll("<[.[^<]]*>", ""));
			detail.setTid(detail.getTid().trim());
			detail.setUseip(detail.getUseip().trim());
			// 添加进入
			details.add(detail);
		}
	}

	/**
	 * @function 截获字符函数
	 * @param ch
	 * @param start
	 * @param length
	 */
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch, start, length);
		// SAX may split one text node across several calls, so each branch appends; elementName is
		// cleared in endElement, so text after a closing tag goes nowhere.
		if(elementName.equals(Nodes.FORUM_PID)){
			// 如果是pid
			detail.setPid(detail.getPid() + value);
		}else if(elementName.equals(Nodes.FORUM_TID)){
			// 如果是tid
			detail.setTid(detail.getTid() + value);
		}else if(elementName.equals(Nodes.FORUM_FID)){
			// 如果是fid
			detail.setFid(detail.getFid() + value);
		}else if(elementName.equals(Nodes.FORUM_FIRST)){
			// 如果是first
			detail.setFirst(detail.getFirst() + value);
		}else if(elementName.equals(Nodes.FORUM_IS_ANSWER)){
			// 如果是Isanswer
			detail.setIsanswer(detail.getIsanswer() + value);
		}else if(elementName.equals(Nodes.FORUM_AUTHOR)){
			// 如果是author
			detail.setAuthor(detail.getAuthor() + value);
		}else if(elementName.equals(Nodes.FORUM_REPLYUNIT)){
			// 如果是replyunit
			detail.setReplyunit(detail.getReplyunit() + value);
		}else if(elementName.equals(Nodes.FORUM_USEIP)){
			// 如果是useip
			detail.setUseip(detail.getUseip() + value);
		}else if(elementName.equals(Nodes.FORUM_SUBJECT)){
			// 如果是subject
			detail.setSubject(detail.getSubject() + value);
		}else if(elementName.equals(Nodes.FORUM_DATELINE)){
			// 如果是dateline
			detail.setDateline(detail.getDateline() + value);
		}else if(elementName.equals(Nodes.FORUM_CONTENT)){
			// 如果是content
			detail.setContent(detail.getContent() + value);
		}else if(elementName.equals(Nodes.FORUM_ADDR)){
			// 如果是图片地址
			detail.setImage(detail.getImage() + value);
		}
	}
}
