/*
 * Builds a list of page-list records from a SAX parse. Each item element opens a new
 * PeopleDailyNewsChannel, and character data from its child elements is appended to the matching
 * field. On the item's end tag the fields are cleaned of tag text and whitespace and the record is
 * added to the list. startDocument must run before getPageLists returns anything, and it replaces
 * the list on each new parse.
 */
package com.quaraVo.utils;

import com.quaraVo.items.PeopleDailyNewsChannel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PageListSaxHandler extends DefaultHandler {

	private List<PeopleDailyNewsChannel> pageLists;
	private PeopleDailyNewsChannel pageList;
	private String elementName;

	public PageListSaxHandler() {
	}

	public List<PeopleDailyNewsChannel> getPageLists() {
		return this.pageLists;
	}

	public void startDocument() throws SAXException {
		this.pageLists = new ArrayList<PeopleDailyNewsChannel>();
	}

	public void endDocument() throws SAXException {

	}

	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// This name is cleared when any element closes, so text between tags is not appended to
		// a field.
		this.elementName = localName;
		if (localName.equals(Nodes.ITEM)) {
			this.pageList = new PeopleDailyNewsChannel();
		}
	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		this.elementName = "";
		if (localName.equals(Nodes.ITEM)) {
			// The pattern removes each run from '<' to the next '>' that contains no other '<';
			// for example "<b>12</b>" becomes "12" before trimming.
			this.pageList.setPdnChannelPageNum(this.pageList
					.getPdnChannelPageNum()
					.replaceAll("<[.[^<]]*>", "").trim());
			this.pageList.setPdnChannelPageName(this.pageList
					.getPdnChannelPageName().replaceAll("<[.[^<]]*>", "").trim());
			// Newlines are removed before ".jpg" is appended, e.g. " img/p1 \n" becomes
			// "img/p1.jpg"; an empty imageURL (no image) stays "".
			String image = this.pageList.getPdnChannelImage()
					.replaceAll("<[.[^<]]*>", "").trim().replaceAll("\\n|\\r", "");
			this.pageList.setPdnChannelImage(image.equals("") ? "" : image + ".jpg");
			this.pageList.setPdnChannelDay(this.pageList.getPdnChannelDay()
					.replaceAll("<[.[^<]]*>", "").trim());
			this.pageList.setPdnChannelArticleNum(this.pageList
					.getPdChannelArticleNum().replaceAll("<[.[^<]]*>", "")
					.trim().replaceAll("\\n|\\r", ""));
			// The record joins the list only after all its fields are normalised.
			this.pageLists.add(this.pageList);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);

		// The parser may split one element's text across several calls, so each chunk is appended
		// rather than assigned; the names checked are all different, so at most one field grows
		// per call.
		if (elementName.equals(Nodes.PAGENUM)) {
			this.pageList.setPdnChannelPageNum(this.pageList
					.getPdnChannelPageNum() + data);
		}

		if (elementName.equals(Nodes.PAGENAME)) {
			this.pageList.setPdnChannelPageName(this.pageList
					.getPdnChannelPageName() + data);
		}

		if (elementName.equals(Nodes.IMAGEURL)) {
			this.pageList.setPdnChannelImage(this.pageList
					.getPdnChannelImage() + data);
		}

		if (elementName.equals(Nodes.PDNPUBDATA)) {
			this.pageList.setPdnChannelDay(this.pageList.getPdnChannelDay()
					+ data);
		}
		if (elementName.equals(Nodes.NEWSCOUNT)) {
			this.pageList.setPdnChannelArticleNum(this.pageList
					.getPdChannelArticleNum() + data);
		}
	}
}
