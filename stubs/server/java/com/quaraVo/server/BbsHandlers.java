package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * The BBS hosts of utils/bbs/BbsStaticValues: boards, a board's topics (paged), its two hot lists,
 * one topic and its replies, and posting a topic or a reply. Content comes from the data files
 *   bbs_boards.tsv   id, name, url
 *   bbs_topics.tsv   id, board, title, userId, nickName, createTime, content, pic, clicks
 *   bbs_replies.tsv  id, topic, userId, nickName, createTime, title, content
 * (pic a picture name, see Png, or empty; createTime "yyyy-MM-dd HH:mm:ss"). What the app posts
 * is kept in memory and served with the rest: a new topic comes with parentid "null", a reply with
 * the topic's id as parentid and mostly no title (it then gets the start of its text, since the
 * reply list shows only titles). The user text of a post is GBK percent-encoded; the user name is
 * the login name of the shared blog account (blog_users.tsv, which gives the nickname shown) or
 * "goes" without a login. Each read of a topic counts as a click of the hot list by clicks; the
 * other hot list counts replies.
 */
class BbsHandlers {
	static final String SEARCH = "search.newsportal.example";
	static final String LIST = "bbs1.newsportal.example";
	static final String POST = "bbs.newsportal.example";

	private final Data data;
	private final List<Map<String, String>> postedTopics = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> postedReplies = new ArrayList<Map<String, String>>();
	private final Map<String, Integer> reads = new HashMap<String, Integer>();
	private int lastId = 900000;

	private BbsHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		BbsHandlers h = new BbsHandlers(server.data());
		server.route(SEARCH + "/MobileClient/bbs/getBoardInfo.jsp", h::boards);
		server.route(LIST + "/mobileclient/postList.jsp", h::topics);
		server.route(SEARCH + "/MobileClient/bbs/getHotPostList.jsp", h::hot);
		server.route(SEARCH + "/MobileClient/bbs/getSinglePost.jsp", h::topic);
		server.route(SEARCH + "/MobileClient/bbs/getReplyList.jsp", h::replies);
		server.route(POST + "/mobileclient/postFormAction.jsp", h::post);
	}

	/** All boards (boardid=0). */
	Reply boards(Request req) throws IOException {
		Xml xml = new Xml().open("root");
		for (Map<String, String> b : data.read("bbs_boards")) {
			xml.open("data")
					.field("boardid", b.get("id"))
					.field("boardname", b.get("name"))
					.field("boardurl", b.get("url"))
					.close("data");
		}
		return xml.close("root").reply();
	}

	/** Topics of boardId, newest first, page pageNo (from 1) of pageSize. */
	Reply topics(Request req) throws IOException {
		List<Map<String, String>> topics = topicsOf(req.param("boardId"));
		int size = number(req.param("pageSize"), 20);
		int from = Math.max(0, (number(req.param("pageNo"), 1) - 1) * size);
		String boardName = boardName(req.param("boardId"));
		Xml xml = new Xml().open("root");
		for (Map<String, String> t : topics.subList(Math.min(from, topics.size()), Math.min(topics.size(), from + size))) {
			xml.open("data")
					.field("id", t.get("id"))
					.field("title", t.get("title"))
					.field("userId", t.get("userId"))
					.field("nickName", t.get("nickName"))
					.field("parentid", "null")
					.field("threadid", t.get("id"))
					.field("boardname", boardName)
					.field("boardid", t.get("board"))
					.field("createtime", t.get("createTime"))
					.close("data");
		}
		return xml.close("root").reply();
	}

	/** The max topics of boardid with the most clicks (posttype HotClick) or replies (HotReply). */
	Reply hot(Request req) throws IOException {
		boolean byReplies = "HotReply".equals(req.param("posttype"));
		List<Map<String, String>> topics = topicsOf(req.param("boardid"));
		Map<String, Integer> order = new HashMap<String, Integer>();
		for (Map<String, String> t : topics) {
			order.put(t.get("id"), byReplies ? repliesOf(t.get("id")).size() : clicks(t));
		}
		topics.sort(Comparator.comparing((Map<String, String> t) -> order.get(t.get("id"))).reversed());
		Xml xml = new Xml().open("root");
		for (Map<String, String> t : topics.subList(0, Math.min(topics.size(), number(req.param("max"), 50)))) {
			xml.open("data")
					.field("id", t.get("id"))
					.field("title", t.get("title"))
					.field("order", String.valueOf(order.get(t.get("id"))))
					.field("usernick", t.get("nickName"))
					.field("boardid", t.get("board"))
					.field("createtime", t.get("createTime"))
					.close("data");
		}
		return xml.close("root").reply();
	}

	/** Topic id with its text and picture; an empty <root/> for an unknown id. */
	Reply topic(Request req) throws IOException {
		Xml xml = new Xml().open("root");
		Map<String, String> t = find(req.param("id"));
		if (t != null) {
			synchronized (this) {
				Integer n = reads.get(t.get("id"));
				reads.put(t.get("id"), n == null ? 1 : n + 1);
			}
			xml.open("data")
					.field("id", t.get("id"))
					.field("postTitle", t.get("title"))
					.field("userId", t.get("userId"))
					.field("nickName", t.get("nickName"))
					.field("boardid", t.get("board"))
					.field("createTime", t.get("createTime"))
					.field("boardName", boardName(t.get("board")))
					.field("contentText", t.get("content"))
					.field("pic", Png.url(req, t.get("pic"), 320, 240))
					.close("data");
		}
		return xml.close("root").reply();
	}

	/** Replies of topic id, oldest first, page pageno (from 1) of pagesize. */
	Reply replies(Request req) throws IOException {
		Map<String, String> t = find(req.param("id"));
		List<Map<String, String>> replies = t == null ? new ArrayList<Map<String, String>>() : repliesOf(t.get("id"));
		int size = number(req.param("pagesize"), 20);
		int from = Math.max(0, (number(req.param("pageno"), 1) - 1) * size);
		Xml xml = new Xml().open("root");
		for (Map<String, String> r : replies.subList(Math.min(from, replies.size()), Math.min(replies.size(), from + size))) {
			xml.open("data")
					.field("id", r.get("id"))
					.field("boardid", t.get("board"))
					.field("nickName", r.get("nickName"))
					.field("createTime", r.get("createTime"))
					.field("postTitle", r.get("title"))
					.close("data");
		}
		return xml.close("root").reply();
	}

	/**
	 * A new topic (parentid "null": boardid a board, title and content not blank) or a reply
	 * (parentid a topic, content not blank); "success" when stored, else "fail".
	 */
	Reply post(Request req) throws IOException {
		String title = gbk(req, "title").trim();
		String content = gbk(req, "content").trim();
		String user = gbk(req, "username").trim();
		String parent = req.param("parentid");
		boolean stored = false;
		// the shared blog account (blog_users.tsv) gives the poster's id and nickname
		Map<String, String> account = data.find("blog_users", "name", user);
		Map<String, String> p = new LinkedHashMap<String, String>();
		p.put("userId", account == null ? "" : account.get("id"));
		p.put("nickName", account == null ? user : account.get("nickName"));
		p.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		p.put("content", content);
		if ("null".equals(parent) || parent.isEmpty()) {
			if (!boardName(req.param("boardid")).isEmpty() && !title.isEmpty() && !content.isEmpty()) {
				p.put("board", req.param("boardid"));
				p.put("title", title);
				p.put("pic", "");
				p.put("clicks", "0");
				synchronized (this) {
					p.put("id", String.valueOf(++lastId));
					postedTopics.add(p);
				}
				stored = true;
			}
		} else if (find(parent) != null && !content.isEmpty()) {
			p.put("topic", parent);
			p.put("title", title.isEmpty() ? (content.length() > 40 ? content.substring(0, 40) + "…" : content) : title);
			synchronized (this) {
				p.put("id", String.valueOf(++lastId));
				postedReplies.add(p);
			}
			stored = true;
		}
		return new Xml().open("root").field("result", stored ? "success" : "fail").close("root").reply();
	}

	private List<Map<String, String>> topicsOf(String board) throws IOException {
		List<Map<String, String>> topics = new ArrayList<Map<String, String>>(data.select("bbs_topics", "board", board));
		synchronized (this) {
			for (Map<String, String> t : postedTopics) {
				if (t.get("board").equals(board)) {
					topics.add(t);
				}
			}
		}
		topics.sort(Comparator.comparing((Map<String, String> t) -> t.get("createTime")).reversed());
		return topics;
	}

	private List<Map<String, String>> repliesOf(String topic) throws IOException {
		List<Map<String, String>> replies = new ArrayList<Map<String, String>>(data.select("bbs_replies", "topic", topic));
		synchronized (this) {
			for (Map<String, String> r : postedReplies) {
				if (r.get("topic").equals(topic)) {
					replies.add(r);
				}
			}
		}
		replies.sort(Comparator.comparing((Map<String, String> r) -> r.get("createTime")));
		return replies;
	}

	private Map<String, String> find(String id) throws IOException {
		Map<String, String> t = data.find("bbs_topics", "id", id);
		if (t == null) {
			synchronized (this) {
				for (Map<String, String> p : postedTopics) {
					if (p.get("id").equals(id)) {
						t = p;
					}
				}
			}
		}
		return t;
	}

	/** The board's name, "" for no such board. */
	private String boardName(String id) throws IOException {
		Map<String, String> b = data.find("bbs_boards", "id", id);
		return b == null ? "" : b.get("name");
	}

	private synchronized int clicks(Map<String, String> t) {
		Integer n = reads.get(t.get("id"));
		return number(t.get("clicks"), 0) + (n == null ? 0 : n);
	}

	private static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}

	/** A parameter the app percent-encodes as GBK (StaticValues.formatURL), "" when missing. */
	private static String gbk(Request req, String name) {
		for (String pair : req.query.split("&")) {
			if (pair.startsWith(name + "=")) {
				try {
					return URLDecoder.decode(pair.substring(name.length() + 1), "GBK");
				} catch (Exception e) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return "";
	}
}
