/*
 * Parses small XML documents with the channel and news-list SAX handlers through parse(), and
 * checks what each handler collects. The last test checks that DBManager stores a channel's news
 * in the order given and appends new items after it.
 */
package com.quaraVo.utils;

import static org.junit.Assert.assertEquals;

import com.quaraVo.items.WebChannelList;
import com.quaraVo.items.WebNewsList;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The channel and news-list handlers on sample documents, and a channel's news stored and read in order. */
@RunWith(RobolectricTestRunner.class)
public class NewsHandlersTest {

	private static void parse(DefaultHandler handler, String xml) throws Exception {
		// A namespace-aware SAX parser reads the string and sends every event to the handler.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	@Test
	public void channelHandlerReadsEveryItem() throws Exception {
		WebChannelListSaxHandler handler = new WebChannelListSaxHandler();
		// The second item has only an id and a name, and it still becomes an entry.
		parse(handler, "<root><item><channel_id>1_0</channel_id><channel_name>头条</channel_name><channel_en>h</channel_en>"
				+ "<channel_pic>p</channel_pic><channel_url>u</channel_url></item>"
				+ "<item><channel_id>2_0</channel_id><channel_name>国内</channel_name></item></root>");
		List<WebChannelList> channels = handler.getWebChannelLists();
		assertEquals(2, channels.size());
		assertEquals("1_0", channels.get(0).getChannelId());
		assertEquals("头条", channels.get(0).getChannelName());
		assertEquals("国内", channels.get(1).getChannelName());
	}

	@Test
	public void newsHandlerReadsItemsIntoTheChannel() throws Exception {
		WebNewsListSaxHandler handler = new WebNewsListSaxHandler();
		// The channel element adds no item; &amp; in the title reads back as &, an empty news_pic
		// reads as "", and the channel passed to the getter is set on the items.
		parse(handler, "<root><channel><title>t</title></channel><item><news_id>7</news_id><title>A&amp;B</title>"
				+ "<news_pic></news_pic><pubDate>2024-06-10 09:30:00</pubDate></item>"
				+ "<item><news_id>8</news_id><title>C</title></item></root>");
		List<WebNewsList> news = handler.getWebNewsLists("2_0");
		assertEquals(2, news.size());
		assertEquals("A&B", news.get(0).getNewsTitle());
		assertEquals("2_0", news.get(0).getNewsChannel());
		assertEquals("", news.get(0).getNewsPic());
		assertEquals("8", news.get(1).getNewsId());

		WebNewsListSaxHandler indented = new WebNewsListSaxHandler();
		// The same values must come back when whitespace stands between the elements.
		parse(indented, "<root>\n  <item>\n    <news_id>7</news_id>\n    <pubDate>2024-06-10 09:30:00</pubDate>\n  </item>\n"
				+ "  <item>\n    <title>C</title>\n  </item>\n</root>\n");
		news = indented.getWebNewsLists("2_0");
		assertEquals(Arrays.asList("7", "2024-06-10 09:30:00", "C"),
				Arrays.asList(news.get(0).getNewsId(), news.get(0).getNewsPubDate(), news.get(1).getNewsTitle()));
	}

	@Test
	public void aChannelsNewsIsStoredAndReadInOrder() {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		List<WebNewsList> news = new ArrayList<WebNewsList>();
		for (String id : new String[] { "3", "1", "2" }) {
			WebNewsList item = new WebNewsList();
			item.setNewsId(id);
			item.setNewsChannel("2_0");
			news.add(item);
		}
		// TYPE_UPDATE keeps 3, 1, 2 in the order given, without sorting, and TYPE_APPEND then adds
		// the first item with its id changed to 4, giving 3, 1, 2, 4.
		db.saveWebNewsLists(news, DBManager.TYPE_UPDATE);
		news.get(0).setNewsId("4");
		db.saveWebNewsLists(news.subList(0, 1), DBManager.TYPE_APPEND);
		List<WebNewsList> stored = db.getWebNewsLists("2_0");
		assertEquals(4, stored.size());
		assertEquals("3", stored.get(0).getNewsId());
		assertEquals("2", stored.get(2).getNewsId());
		assertEquals("4", stored.get(3).getNewsId());
		db.close();
	}
}
