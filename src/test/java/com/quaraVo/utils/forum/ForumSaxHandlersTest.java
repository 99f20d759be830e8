/*
 * Parses sample documents of the message-board host with the board, thread-list, thread-detail and
 * common-result handlers and checks what they return. The getters take an id from the caller:
 * boards are tagged with the parent id passed in, and threads with the board id. Rows whose id
 * element is empty are dropped, escaped HTML in names and content is stripped to plain text, and a
 * document with no rows gives null.
 */
package com.quaraVo.utils.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quaraVo.items.forum.ForumBoard;
import com.quaraVo.items.forum.ForumDetail;
import com.quaraVo.items.forum.ForumMessage;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The message board's handlers on sample documents of the board host. */
public class ForumSaxHandlersTest {

	/**
	 * Parses the whole string before returning, so the handler's rows are ready when the getter is
	 * called.
	 */
	private static void parse(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}

	@Test
	public void boardsAndThreadListsSkipRowsWithoutIdAndTakeTheAskedParent() throws Exception {
		ForumBoardSaxHandler boards = new ForumBoardSaxHandler();
		// Of three rows, the middle one has an empty fid, so two boards remain.
		parse(boards, "<root><data><fid>3001</fid><name>&lt;b&gt;广州&lt;/b&gt;</name></data>"
				+ "<data><fid></fid><name>none</name></data><data><fid>3002</fid><name>深圳</name></data></root>");
		// The argument becomes each board's parent id, as the check on the second board shows.
		List<ForumBoard> b = boards.getBoards("30");
		assertEquals(2, b.size());
		assertEquals("广州", b.get(0).getName());
		assertEquals("30", b.get(1).getPfid());

		ForumMessageSaxHandler threads = new ForumMessageSaxHandler();
		// The content has escaped paragraph tags and an escaped non-breaking-space entity; both
		// are removed with nothing in their place, as the expected text shows.
		parse(threads, "<root><data><tid>1001</tid><replied>1</replied><subject>路灯</subject>"
				+ "<content>&lt;p&gt;坏了&amp;nbsp;一个月&lt;/p&gt;</content></data>"
				+ "<data><tid></tid><replied>0</replied></data></root>");
		List<ForumMessage> t = threads.getMessage("4");
		assertEquals(1, t.size());
		assertEquals("1", t.get(0).getReplied());
		assertEquals("坏了一个月", t.get(0).getContent());
		assertEquals("4", t.get(0).getFid());

		// Parsing an empty document with the same handler drops the earlier rows, so getMessage
		// returns null instead of the old list.
		parse(threads, "<root></root>");
		assertNull(threads.getMessage("4"));
	}

	@Test
	public void threadPostsKeepTheirDateAndPicture() throws Exception {
		ForumDetailSaxHandler handler = new ForumDetailSaxHandler();
		// The first post has an empty addr, and the second a padded dateline. The image comes from
		// addr, so an empty addr stays empty, and the dateline is trimmed.
		parse(handler, "<root><data><pid>1001</pid><tid>1001</tid><fid>4</fid><first>1</first><isanswer>0</isanswer>"
				+ "<author>网友</author><replyunit></replyunit><useip></useip><subject>路面</subject>"
				+ "<dateline>1715513400</dateline><content>坑洼</content><addr></addr></data>"
				+ "<data><pid>5001</pid><tid>1001</tid><first>0</first><isanswer>1</isanswer>"
				+ "<replyunit>市政管理局</replyunit><dateline> 1715688000 </dateline><content>已修补</content>"
				+ "<addr>http://127.0.0.1:80/img/fa5001.png</addr></data></root>");
		List<ForumDetail> posts = handler.getDetail("1001");
		assertEquals(2, posts.size());
		assertEquals("", posts.get(0).getImage());
		assertEquals("1715688000", posts.get(1).getDateline());
		assertEquals("市政管理局", posts.get(1).getReplyunit());
		assertEquals("http://127.0.0.1:80/img/fa5001.png", posts.get(1).getImage());
	}

	@Test
	public void aPostSucceedsOnlyWhenTheResultSaysSo() throws Exception {
		ForumCommonSaxHandler handler = new ForumCommonSaxHandler();
		// A padded success result is trimmed; a document with no result element reports fail.
		parse(handler, "<root><result> success </result><errorCode></errorCode></root>");
		assertEquals("success", handler.getResult());
		parse(handler, "<root><errorCode>2</errorCode></root>");
		assertEquals("fail", handler.getResult());
	}
}
