/*
 * Builds BlogUser objects from an XML stream of user elements as a SAX parser reports them.
 * startDocument makes a new list, and startElement opens a user per user element and tracks the
 * current element. characters appends each text chunk to the field it names, and endElement trims
 * several fields and adds the user to the list that getUsers returns.
 */
package com.quaraVo.utils.blog;

import com.quaraVo.items.BlogUser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogUserSaxHandler extends DefaultHandler {
	private List<BlogUser> users;
	private BlogUser user;
	private String elementName;

	public List<BlogUser> getUsers() {
		return users;
	}

	@Override
	public void startDocument() throws SAXException {
		users = new ArrayList<BlogUser>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals("user")) {
			user = new BlogUser();
			// The first attribute, whatever its name, becomes the id; a user element without
			// attributes gives null here, and trim throws.
			String id = atts.getValue(0);
			user.setId(id.trim());
		} else if (localName.equals("userHead") || localName.equals("userHeadSmall")) {
			// one image name: a second head element replaces the first
			user.setImageName("");
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if (localName.equals("user")) {
			// Only the id, image name, sex, isValidate, isOnLine and isMyFocusOn are trimmed;
			// names, counts and user info keep their raw whitespace.
			user.setId(user.getId().trim());
			user.setImageName(user.getImageName().trim());
			user.setSex(user.getSex().trim());
			user.setIsValidate(user.getIsValidate().trim());
			user.setIsOnLine(user.getIsOnLine().trim());
			user.setIsMyFocusOn(user.getIsMyFocusOn().trim());
			users.add(user);
		}
		// Cleared after the user check so that text between elements is not appended to the last
		// field.
		elementName = "";
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// The parser may split one text node over several calls, so every field is built by
		// appending.
		String value = new String(ch, start, length);
		if (elementName.equals("nickName")) {
			user.setNickName(user.getNickName() + value);
		} else if (elementName.equals("homeCityName")) {
			user.setHomeCity(user.getHomeCity() + value);
		} else if (elementName.equals("followerNum")) {
			user.setFollowerNum(user.getFollowerNum() + value);
		} else if (elementName.equals("sex")) {
			user.setSex(user.getSex() + value);
		} else if (elementName.equals("isValidate")) {
			user.setIsValidate(user.getIsValidate() + value);
		} else if (elementName.equals("userHead")) {
			// With userHead "a.jpg" followed by userHeadSmall "b.jpg", the reset on each start tag
			// leaves imageName as "b.jpg".
			user.setImageName(user.getImageName() + value);
		} else if (elementName.equals("isOnLine")) {
			user.setIsOnLine(user.getIsOnLine() + value);
		} else if (elementName.equals("userHeadSmall")) {
			user.setImageName(user.getImageName() + value);
		} else if (elementName.equals("userInfo")) {
			user.setUserInfo(user.getUserInfo()+value);
		} else if (elementName.equals("focusonNum")) {
			user.setFocusonNum(user.getFocusonNum()+value);
		} else if (elementName.equals("msgNum")) {
			user.setMsgNum(user.getMsgNum()+value);
		} else if (elementName.equals("isMyFocuson")) {
			user.setIsMyFocusOn(user.getIsMyFocusOn()+value);
		}
	}

}
