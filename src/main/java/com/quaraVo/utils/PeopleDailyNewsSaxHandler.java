/*
 * Parses a news feed with SAX into PeopleDailyNewsDetail records. A REC start tag opens a record,
 * and text from its known child elements is appended to the matching field while that element is
 * open. The REC end tag strips tag text from every field, trims most of them, cuts the picture
 * link at its first '#' and adds the record to the list returned by getPDNDetailLists.
 * startDocument creates that list, so each parse starts empty.
 */
package com.quaraVo.utils;

import com.quaraVo.items.PeopleDailyNewsDetail;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PeopleDailyNewsSaxHandler extends DefaultHandler {

	private List<PeopleDailyNewsDetail> pdnDetailLists;
	private PeopleDailyNewsDetail pdnDetail;

	/**
	 * Holds the name of the element currently open; it is set on each start tag and cleared to ""
	 * on each end tag, so whitespace between tags goes to no field.
	 */
	private String elementName;

	public PeopleDailyNewsSaxHandler() {
	}

	public List<PeopleDailyNewsDetail> getPDNDetailLists() {
		return this.pdnDetailLists;
	}

	@Override
	public void startDocument() throws SAXException {
		pdnDetailLists = new ArrayList<PeopleDailyNewsDetail>();
	}

	public void endDucument() throws SAXException {

	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		elementName = localName;
		if (localName.equals(Nodes.REC)) {
			pdnDetail = new PeopleDailyNewsDetail();
		}
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		elementName = "";
		if (localName.equals(Nodes.REC)) {
			// Each field has its tag-like runs removed and is then trimmed; for example "<p>Page
			// 1</p>" becomes "Page 1".
			pdnDetail.setPdnNsId(pdnDetail.getPdnNsId()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnTitle(pdnDetail.getPdnTitle()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnAuthor(pdnDetail.getPdnAuthor()
					.replaceAll("<[.[^<]]*>", "").trim());
			// Content loses its tag text but is not trimmed, so leading and trailing whitespace
			// and line breaks stay.
			pdnDetail.setPdnContent(pdnDetail.getPdnContent()
					.replaceAll("<[.[^<]]*>", ""));

			pdnDetail.setPdnNsDate(pdnDetail.getPdnNsDate()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnSource(pdnDetail.getPdnSource()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnPicCount(pdnDetail.getPdnPicCount()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnPicName(pdnDetail.getPdnPicName()
					.replaceAll("<[.[^<]]*>", "").trim());

			// The picture link is cleaned only when the count is not exactly "0"; with "0" it
			// keeps its raw text.
			if (!"0".equals(pdnDetail.getPdnPicCount())) {
				String picUrl = pdnDetail.getPdnPicUrl()
						.replaceAll("<[.[^<]]*>", "").trim();
				// 只保留第一个'#'之前的链接
				int hashIndex = picUrl.indexOf("#");
				// For example "a.jpg#b.jpg" becomes "a.jpg"; with no '#' the whole link stays.
				if (hashIndex >= 0) {
					picUrl = picUrl.substring(0, hashIndex);
				}
				pdnDetail.setPdnPicUrl(picUrl);
			}

			pdnDetail.setPdnPicTxt(pdnDetail.getPdnPicTxt()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnPageNum(pdnDetail.getPdnPageNum()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnPageName(pdnDetail.getPdnPageName()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetail.setPdnPdfLink(pdnDetail.getPdnPdfLink()
					.replaceAll("<[.[^<]]*>", "").trim());
			pdnDetailLists.add(pdnDetail);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		String data = new String(ch, start, length);

		// Text may arrive in several chunks per element, so each chunk is appended; matching is
		// exact, so the author element must be "AUTHOR" and the title element "TITLE", both in
		// uppercase.
		if (elementName.equals(Nodes.NSID)) {
			pdnDetail.setPdnNsId(pdnDetail.getPdnNsId() + data);
		} else if (elementName.equals(Nodes.PDNTITLE)) { // 新闻标题
			pdnDetail.setPdnTitle(pdnDetail.getPdnTitle() + data);
		} else if (elementName.equals(Nodes.AUTHOR)) { // 作者
			pdnDetail.setPdnAuthor(pdnDetail.getPdnAuthor() + data);
		} else if (elementName.equals(Nodes.CONTENT)) { // 内容
			pdnDetail.setPdnContent(pdnDetail.getPdnContent() + data);
		} else if (elementName.equals(Nodes.NSDATE)) { // 创建日期
			pdnDetail.setPdnNsDate(pdnDetail.getPdnNsDate() + data);
		} else if (elementName.equals(Nodes.SOURCE)) { // 来源
			pdnDetail.setPdnSource(pdnDetail.getPdnSource() + data);
		} else if (elementName.equals(Nodes.PICCOUNT)) {
			pdnDetail.setPdnPicCount(pdnDetail.getPdnPicCount() + data);
		} else if (elementName.equals(Nodes.PICNAME)) { // 图片名字
			pdnDetail.setPdnPicName(pdnDetail.getPdnPicName() + data);
		} else if (elementName.equals(Nodes.PICURL)) { // 图片链接
			pdnDetail.setPdnPicUrl(pdnDetail.getPdnPicUrl() + data);
		} else if (elementName.equals(Nodes.PICTXT)) { // 图片文字
			pdnDetail.setPdnPicTxt(pdnDetail.getPdnPicTxt() + data);
		} else if (elementName.equals(Nodes.PAGENUM)) { // 版面
			pdnDetail.setPdnPageNum(pdnDetail.getPdnPageNum() + data);
		} else if (elementName.equals(Nodes.PAGENAME)) { // 版名
			pdnDetail.setPdnPageName(pdnDetail.getPdnPageName() + data);
		} else if (elementName.equals(Nodes.PDFLINK)) { // PDF链接
			pdnDetail.setPdnPdfLink(pdnDetail.getPdnPdfLink() + data);
		}

	}

}
