package com.quaraVo.utils.forum;

import com.quaraVo.items.forum.ForumBoard;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @category 版面列表SAX 解析处理函数
 *
 */
public class ForumBoardSaxHandler extends DefaultHandler {
	
	private String elementName;
	private ForumBoard board;
	private List<ForumBoard> boards;
	
	public List<ForumBoard> getBoards(String pfid){
		if(boards != null){
			if(boards.size() > 0){
				for(int i = 0;i < boards.size();i++){
					boards.get(i).setPfid(pfid);
				}
				return boards;
			}
		}
		return null;
	}
	
	/**
	 * 在开始解析最初执行
	 */
	public void startDocument() throws SAXException {
		// 初始化
		boards = new ArrayList<ForumBoard>();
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
			// 如果是版块节点
			board = new ForumBoard();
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
			if(!board.getFid().equals("")){
				// 去掉首尾空格
				board.setFid(board.getFid().trim());
				board.setName(board.getName().replaceAll("<[.[^<]]*>", ""));
				// 添加进入
				boards.add(board);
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
		if(elementName.equals(Nodes.FORUM_FID)){
			// 如果是Fid
			board.setFid(board.getFid() + value);
		}else if(elementName.equals(Nodes.FORUM_NAME)){
			// 如果是Name
			board.setName(board.getName() + value);
		}
	}
}
