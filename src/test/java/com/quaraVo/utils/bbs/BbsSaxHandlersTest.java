/*
 * Runs the BBS board, topic, hot-list, detail, reply and post-result SAX handlers over sample
 * documents under Robolectric, and stores board topic lists through DBManager to check when a save
 * replaces rows and when it appends. Each handler is parsed through the shared helper and its
 * result is read back. Escaped markup is stripped from names, ids are trimmed, and missing fields
 * read as empty strings. The database test needs the Android application that the Robolectric
 * runner supplies.
 */
package com.quaraVo.utils.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.quaraVo.items.bbs.BbsBoard;
import com.quaraVo.items.bbs.BbsHotReply;
import com.quaraVo.items.bbs.BbsReply;
import com.quaraVo.items.bbs.BbsTopic;
import com.quaraVo.items.bbs.BbsTopicDetail;
import com.quaraVo.utils.DBManager;
import com.quaraVo.utils.StaticValues;
import com.quaraVo.utils.forum.ForumCommonSaxHandler;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The BBS handlers on sample documents, and a board's topics stored and read back. */
@RunWith(RobolectricTestRunner.class)
public class BbsSaxHandlersTest {

	/**
	 * Parses the whole string before returning, so the handler's result is complete when the test
	 * reads it.
	 */
	private static void parse(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	/**
	 * Gives a topic only an id, a board and the title 't' plus its id, which is enough to tell
	 * rows apart and to check their order by title.
	 */
	private static BbsTopic topic(String id, String board) {
		BbsTopic t = new BbsTopic();
		t.setTopicId(id);
		t.setTopicBoardId(board);
		t.setTopicTitle("t" + id);
		return t;
	}

	@Test
	public void listHandlersReadBoardsTopicsAndHotListsWithoutMarkup() throws Exception {
		BbsBoardSaxHandler boards = new BbsBoardSaxHandler();
		// The first board name carries escaped bold tags that the handler must strip; the second
		// board has only an id, so its name reads as an empty string rather than null.
		parse(boards, "<root><data><boardid>101</boardid><boardname>时事&lt;b&gt;热点&lt;/b&gt;</boardname>"
				+ "<boardurl>http://h/l?boardId=101</boardurl></data><data><boardid>102</boardid></data></root>");
		List<BbsBoard> b = boards.getBbsBoards();
		assertEquals(2, b.size());
		assertEquals("时事热点", b.get(0).getBoardName());
		assertEquals("http://h/l?boardId=101", b.get(0).getBoardUrl());
		assertEquals("", b.get(1).getBoardName());
		// The same handler parses a second document with indentation between elements; the first
		// board of the new list shows that whitespace text does not leak into the id or URL.
		parse(boards, "<root>\n  <data>\n    <boardid>101</boardid>\n    <boardurl>http://h/l?boardId=101</boardurl>\n  </data>\n</root>\n");
		assertEquals(Arrays.asList("101", "http://h/l?boardId=101"),
				Arrays.asList(boards.getBbsBoards().get(0).getBoardId(), boards.getBbsBoards().get(0).getBoardUrl()));

		BbsTopicSaxHandler topics = new BbsTopicSaxHandler();
		// The id is padded with a space and a newline and the board id with spaces; the literal
		// text 'null' in parentid is kept as a plain string.
		parse(topics, "<root><data><id> 1001\n</id><title>标题</title><userId>2001</userId><nickName>春风</nickName>"
				+ "<parentid>null</parentid><threadid>1001</threadid><boardname>时事热点</boardname>"
				+ "<boardid> 101 </boardid><createtime>2024-06-10 22:00:00</createtime></data></root>");
		BbsTopic t = topics.getBbsTopics().get(0);
		// ids are trimmed: they go into URLs and database lookups
		assertEquals("1001", t.getTopicId());
		assertEquals("101", t.getTopicBoardId());
		assertEquals(Arrays.asList("标题", "2001", "春风", "null", "时事热点", "2024-06-10 22:00:00"),
				Arrays.asList(t.getTopicTitle(), t.getTopicUserId(), t.getTopicNickName(), t.getTopicParentId(),
						t.getTopicBoardName(), t.getTopicCreateTime()));

		BbsHotReplySaxHandler hot = new BbsHotReplySaxHandler();
		parse(hot, "<root><data><id>1003</id><title>便民</title><order>6</order><usernick>望江楼</usernick>"
				+ "<boardid>101</boardid><createtime>2024-06-10 20:14:00</createtime></data></root>");
		BbsHotReply h = hot.getBbsHotReplys().get(0);
		assertEquals(Arrays.asList("1003", "便民", "6", "望江楼", "101", "2024-06-10 20:14:00"), Arrays.asList(h.getTopicId(),
				h.getTopicTitle(), h.getTopicOrder(), h.getTopicUserNick(), h.getTopicBoardId(), h.getTopicCreateTime()));
	}

	@Test
	public void topicRepliesAndPostResultHandlers() throws Exception {
		BbsTopicDetailSaxHandler detail = new BbsTopicDetailSaxHandler();
		// contentText holds an escaped line-break tag followed by a real newline; the handler
		// drops the tag and keeps the newline, which gives two lines.
		parse(detail, "<root><data><id>1001</id><postTitle>标题</postTitle><userId>2001</userId><nickName>春风</nickName>"
				+ "<boardid>101</boardid><createTime>2024-06-10 22:00:00</createTime><boardName>时事热点</boardName>"
				+ "<contentText>第一行&lt;br/&gt;\n第二行</contentText><pic>http://h/img/p1001.png</pic></data></root>");
		BbsTopicDetail d = detail.getBbsTopicDetail();
		assertEquals(Arrays.asList("1001", "标题", "春风", "101", "2024-06-10 22:00:00", "时事热点", "第一行\n第二行",
				"http://h/img/p1001.png"), Arrays.asList(d.getTopicId(), d.getTopicTitle(), d.getTopicNickName(),
				d.getTopicBoardId(), d.getTopicCreateTime(), d.getTopicBoardName(), d.getTopicContent(), d.getTopicPic()));
		// no topic: no detail (the screen then shows the error)
		BbsTopicDetailSaxHandler none = new BbsTopicDetailSaxHandler();
		// A root with no data element yields a null detail instead of an empty object.
		parse(none, "<root></root>");
		assertNull(none.getBbsTopicDetail());

		BbsReplySaxHandler replies = new BbsReplySaxHandler();
		// The second reply has only an id and still appears, so each data element adds a reply.
		parse(replies, "<root><data><id>5001</id><boardid>101</boardid><nickName>小书虫</nickName>"
				+ "<createTime>2024-06-11 08:03:00</createTime><postTitle>支持</postTitle></data><data><id>5002</id></data></root>");
		List<BbsReply> r = replies.getBbsReplys();
		assertEquals(2, r.size());
		assertEquals(Arrays.asList("支持", "小书虫", "2024-06-11 08:03:00"), Arrays.asList(r.get(0).getTopicPostTitle(),
				r.get(0).getTopicNickName(), r.get(0).getTopicCreateTime()));

		ForumCommonSaxHandler post = new ForumCommonSaxHandler();
		// The padded result is trimmed to 'success'; parsing the same handler again with an empty
		// result reports 'fail'.
		parse(post, "<root><result> success\n</result></root>");
		assertEquals("success", post.getResult());
		parse(post, "<root><result></result></root>");
		assertEquals("fail", post.getResult());
	}

	@Test
	public void aBoardsTopicsAreReplacedOrAppendedAndKeptApartFromOtherBoards() throws Exception {
		// Each test gets a fresh Robolectric application, so the database has no rows for board
		// 101 yet, and both getters report null.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		assertNull(db.getBbsTopicLists("101"));
		assertEquals(null, db.getBbsTopicUpdate("101"));
		// The second argument works as a page flag: 0 replaces the board's rows and 1 appends. Two
		// rows are saved for 101, one for 102, then one is appended to 101, giving 3.
		db.saveBbsTopicList(Arrays.asList(topic("1", "101"), topic("2", "101")), 0);
		db.saveBbsTopicList(Arrays.asList(topic("9", "102")), 0);
		db.saveBbsTopicList(Arrays.asList(topic("3", "101")), 1);
		assertEquals(3, db.getBbsTopicLists("101").size());
		// Appended rows follow the existing ones, so index 2 holds topic 3.
		assertEquals("t3", db.getBbsTopicLists("101").get(2).getTopicTitle());
		// a fresh first page replaces the board's rows only
		db.saveBbsTopicList(Arrays.asList(topic("4", "101")), 0);
		assertEquals(1, db.getBbsTopicLists("101").size());
		assertEquals(1, db.getBbsTopicLists("102").size());
		// the save stamps the board: the list counts as fresh for forum_message_interval
		assertFalse(StaticValues.isOutOfTime(db.getBbsTopicUpdate("101"), "300000"));
		db.close();
	}
}
