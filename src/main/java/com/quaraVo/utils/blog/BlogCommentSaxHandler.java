/*
 * Builds a list of BlogComment objects from an XML stream of comment elements during a SAX parse.
 * startDocument starts an empty list, and startElement opens a comment per comment element and
 * tracks the current element. characters appends text to the matching field, and endElement cleans
 * up and stores the comment; getArticles returns that list after parsing.
 */
package com.quaraVo.utils.blog;

import com.quaraVo.items.BlogComment;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogCommentSaxHandler extends DefaultHandler {

	private List<BlogComment> comments;
	private BlogComment comment;
	private String elementName;

	public List<BlogComment> getArticles() {
		return comments;
	}

	@Override
	public void startDocument() throws SAXException {
		comments = new ArrayList<BlogComment>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("comment")) {
			comment = new BlogComment();
			String id = atts.getValue(0);
			// The comment element's first attribute becomes the reply id, while its contentId
			// child supplies the id.
			comment.setReplyId(id.trim());
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		elementName = "";
		if (localName.equals("comment")) {
			// Only id and contentBody are tidied; the other fields keep any whitespace that
			// surrounded them in the XML.
			comment.setId(comment.getId().trim());
			comment.setContentBody(comment.getContentBody().replaceAll(
					"<[.[^<]]*>", ""));
			comments.add(comment);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Text may arrive in several pieces, so each chunk is appended; validStatus text is
		// matched but dropped.
		String value = new String(ch, start, length);
		if (elementName.equals("contentId")) {
			comment.setId(comment.getId() + value);
		} else if (elementName.equals("userId")) {
			comment.setUserId(comment.getUserId() + value);
		} else if (elementName.equals("replyBody")) {
			comment.setContentBody(comment.getContentBody() + value);
		} else if (elementName.equals("validStatus")) {
			// do nothing
		} else if (elementName.equals("nickName")) {
			comment.setNickName(comment.getNickName() + value);
		} else if (elementName.equals("showTime")) {
			comment.setShowTime(comment.getShowTime() + value);
		} else if (elementName.equals("showType")) {
			comment.setShowType(comment.getShowType() + value);
		} else if (elementName.equals("userValidate")) {
			comment.setUserValidate(comment.getUserValidate() + value);
		} else if (elementName.equals("yesDel")) {
			comment.setYesDel(comment.getYesDel() + value);
		}
	}
}
