/*
 * Parses a thread-list XML response into ForumMessage objects, one per data element that has a
 * non-empty tid. startElement begins an entry on data and tracks the current element name,
 * characters appends tid, replied, subject and content text to it, and endElement cleans and
 * stores the entry; getMessage then stamps the board id onto the result.
 */
package com.quaraVo.utils.forum;

import com.quaraVo.items.forum.ForumMessage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @category 版面信息列表SAX解析器
 *
 */
public class ForumMessageSaxHandler extends DefaultHandler {
	
	private String elementName;
	private ForumMessage message;
	private List<ForumMessage> messages;
	
	/**
	 * Sets fid on every stored message in place and returns that same list, or null when the last
	 * parse stored none.
	 */
	public List<ForumMessage> getMessage(String fid){
		if(messages != null){
			if(messages.size() > 0){
				// 提取版面主要信息
				for(int i = 0;i < messages.size();i++){
					messages.get(i).setFid(fid);
				}
				return messages;
			}
		}
		return null;
	}

	/**
	 * 在开始解析最初执行
	 */
	public void startDocument() throws SAXException {
		// 初始化
		messages = new ArrayList<ForumMessage>();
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
		if(localName.equals(Nodes.FORUM_DATA)){
			// 如果是数据节点
			message = new ForumMessage();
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
		if(localName.equals(Nodes.FORUM_DATA)){
			// 说明曾经有过值
			if(!message.getTid().equals("")){
				// 去掉首尾空格 
				message.setContent(message.getContent().replaceAll("(<[.[^<]]*>)|(\\&[^;]+\\;)", ""));
				message.setReplied(message.getReplied().trim());
				message.setSubject(message.getSubject().replaceAll("<[.[^<]]*>", ""));
				message.setTid(message.getTid().trim());
				// 添加进入
				messages.add(message);
			}
		}
	}

	/**
	 * @function 截获字符函数
	 * @param ch
	 * @param start
	 * @param length
	 */
	public void characters(char[] ch, int start, int length) {
		String value = new String(ch,start,length);
		// Appends because SAX can deliver one text node in several chunks.
		if(elementName.equals(Nodes.FORUM_TID)){
			// 如果是tid
			message.setTid(message.getTid() + value);
		}else if(elementName.equals(Nodes.FORUM_REPLIED)){
			// 如果是Replied
			message.setReplied(message.getReplied() + value);
		}else if(elementName.equals(Nodes.FORUM_SUBJECT)){
			// 如果是Subject
			message.setSubject(message.getSubject() + value);
		}else if(elementName.equals(Nodes.FORUM_CONTENT)){
			// 如果是Content
			message.setContent(message.getContent() + value);
		}
	}
}
