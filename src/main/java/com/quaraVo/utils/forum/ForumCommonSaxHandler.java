package com.quaraVo.utils.forum;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @category 通用SAX解析器
 *
 */
public class ForumCommonSaxHandler extends DefaultHandler {
	
	private String elementName;
	private String result;
	private String error;// 以防为null
	
	public ForumCommonSaxHandler(){
		// 以防空指针错误
		error = "";
	}
	
	public String getResult(){
		if(result != null){
			if(!result.equals("")){
				return result.trim();
			}
		}
		return "fail";
	}
	
	/**
	 * 在开始解析最初执行
	 */
	public void startDocument() throws SAXException {
		// 初始化
		result = "";
		error = "";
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
	}

	/**
	 * @function 节点结束触发函数
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if(localName.equals(Nodes.FORUM_RESUTL)){
			// 去掉首尾空格
			result = result.replaceAll("<[.[^<]]*>", "").trim();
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
		if(elementName.equals(Nodes.FORUM_RESUTL)){
			result += value;
		}else if(elementName.equals(Nodes.FORUM_ERROR_CODE)){
			error += value;
		}
	}
}
