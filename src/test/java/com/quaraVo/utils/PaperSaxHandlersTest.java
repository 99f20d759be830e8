/*
 * Feeds small XML documents through the paper's page-list and article SAX handlers and checks the
 * lists they build. A shared helper parses each string with a namespace-aware SAX parser, and each
 * test then reads the handler's list and compares fields. The cases cover padded values that are
 * trimmed, a suffix added to page images, an empty image left empty, and picture URLs cut at '#'
 * for an article with pictures but kept whole when the count is zero.
 */
package com.quaraVo.utils;

import static org.junit.Assert.assertEquals;

import com.quaraVo.items.PeopleDailyNewsChannel;
import com.quaraVo.items.PeopleDailyNewsDetail;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The daily paper's page and article handlers on sample documents. */
public class PaperSaxHandlersTest {

	/**
	 * Parses the whole string before returning, so the handler's lists are complete when a test
	 * reads them; a parse error surfaces as an exception and fails the test.
	 */
	private static void parse(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	@Test
	public void pageHandlerReadsPagesAndNamesTheirImages() throws Exception {
		PageListSaxHandler handler = new PageListSaxHandler();
		// The first page pads its number, image and count with spaces and a newline to show the
		// handler trims them; the second page has an empty image element.
		parse(handler, "<root><item><PAGENUM> 1\n</PAGENUM><PAGENAME>要闻</PAGENAME><imageURL> http://h/img/p1\n</imageURL>"
				+ "<PUBDATA>2024-06-10</PUBDATA><NEWSCOUNT>3\n</NEWSCOUNT></item>"
				+ "<item><PAGENUM>4</PAGENUM><PAGENAME>副刊</PAGENAME><imageURL></imageURL><PUBDATA>2024-06-10</PUBDATA>"
				+ "<NEWSCOUNT>1</NEWSCOUNT></item></root>");
		List<PeopleDailyNewsChannel> pages = handler.getPageLists();
		assertEquals(2, pages.size());
		PeopleDailyNewsChannel p = pages.get(0);
		assertEquals("1", p.getPdnChannelPageNum());
		assertEquals("要闻", p.getPdnChannelPageName());
		// After trimming, the image value gains a .jpg suffix.
		assertEquals("http://h/img/p1.jpg", p.getPdnChannelImage());
		assertEquals("2024-06-10", p.getPdnChannelDay());
		assertEquals("3", p.getPdChannelArticleNum());
		// a page without an image keeps an empty URL
		assertEquals("", pages.get(1).getPdnChannelImage());
	}

	@Test
	public void articleHandlerKeepsTheFirstPictureAndTheRawText() throws Exception {
		PeopleDailyNewsSaxHandler handler = new PeopleDailyNewsSaxHandler();
		// The second record has a picture count of zero and a padded '#'-joined URL, so it takes
		// the no-picture path.
		parse(handler, "<root><REC><NSID>p1</NSID><TITLE> 标题 </TITLE><AUTHOR>记者</AUTHOR>"
				+ "<CONTENT>　　第一段\n　　第二段\n</CONTENT><NSDATE>2024-06-10</NSDATE><SOURCE>本报</SOURCE>"
				+ "<PICCOUNT>2</PICCOUNT><PICNAME>a</PICNAME><PICURL>http://h/a.png#http://h/b.png</PICURL>"
				+ "<PICTXT>图</PICTXT><PAGENUM>1</PAGENUM><PAGENAME>要闻</PAGENAME><PDFLINK>http://h/1.pdf</PDFLINK></REC>"
				+ "<REC><NSID>p2</NSID><PICCOUNT>0</PICCOUNT><PICURL> x#y </PICURL></REC></root>");
		List<PeopleDailyNewsDetail> articles = handler.getPDNDetailLists();
		assertEquals(2, articles.size());
		PeopleDailyNewsDetail a = articles.get(0);
		assertEquals("p1", a.getPdnNsId());
		// The title loses its surrounding spaces, while the content keeps its leading full-width
		// spaces and newlines exactly.
		assertEquals("标题", a.getPdnTitle());
		assertEquals("　　第一段\n　　第二段\n", a.getPdnContent());
		// With a count of 2, only the part before the first '#' is kept.
		assertEquals("http://h/a.png", a.getPdnPicUrl());
		assertEquals("2", a.getPdnPicCount());
		assertEquals("1", a.getPdnPageNum());
		assertEquals("要闻", a.getPdnPageName());
		// no picture: the URL is left as it came
		assertEquals(" x#y ", articles.get(1).getPdnPicUrl());
	}
}
