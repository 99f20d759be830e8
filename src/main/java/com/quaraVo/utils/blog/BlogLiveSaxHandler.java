/*
 * Collects BlogLive entries from an XML stream of msg elements during a SAX parse, in the same way
 * as the article handler but with fewer fields. startElement begins a BlogLive per msg and records
 * the current element, and characters appends text to its matching field. endElement strips tags
 * from the body, trims the id and image fields, and adds the entry to the list that getLive
 * returns.
 */
package com.quaraVo.utils.blog;

import com.quaraVo.items.BlogLive;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogLiveSaxHandler extends DefaultHandler {
	private List<BlogLive> lives;
	private BlogLive live;
	private String elementName;

	public List<BlogLive> getLive() {
		return lives;
	}

	@Override
	public void startDocument() throws SAXException {
		lives = new ArrayList<BlogLive>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("msg")) {
			live = new BlogLive();
			// Uses the first attribute as the id regardless of its name; if there is none, this is
			// null and trim throws.
			String id = atts.getValue(0);
			live.setId(id.trim());
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		// Cleared before the msg check so that text between elements is ignored until the next
		// start tag.
		elementName = "";
		if (localName.equals("msg")) {
			live.setId(live.getId().trim());
			live.setContentBody(live.getContentBody().replaceAll(
					"<[.[^<]]*>", ""));
			live.setMsgImageName(live.getMsgImageName().trim());
			live.setIsContentImage(live.getIsContentImage().trim());
			live.setContentImage(live.getContentImage().trim());
			lives.add(live);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// Chunks of one text node are concatenated, because the parser may deliver them
		// separately.
		String value = new String(ch, start, length);
		if (elementName.equals("userId")) {
			live.setUserId(live.getUserId() + value);
		} else if (elementName.equals("contentBody")) {
			live.setContentBody(live.getContentBody() + value);
		} else if (elementName.equals("nickName")) {
			live.setNickName(live.getNickName() + value);
		} else if (elementName.equals("showTime")) {
			live.setShowTime(live.getShowTime() + value);
		} else if (elementName.equals("showType")) {
			live.setShowType(live.getShowType() + value);
		} else if (elementName.equals("msgUserImage")) {
			live.setMsgImageName(live.getMsgImageName() + value);
		} else if (elementName.equals("isPicture")) {
			live.setIsContentImage(live.getIsContentImage() + value);
		} else if (elementName.equals("msgImage")) {
			live.setContentImage(live.getContentImage() + value);
		}
	}

}
