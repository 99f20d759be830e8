package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * The blog server of utils/blog/BlogStaticValues (its /phone*.action calls, routed by path on any
 * host): login, the timelines (a user's index of own and followed posts, one user's posts, the
 * live stream, search, one post), comments, profiles and follow lists, and the calls that change
 * them: post (text, or text and a picture as a multipart upload), comment, delete, follow and
 * unfollow. Content comes from the data files
 *   blog_users.tsv     id, name (the login name), password, nickName, sex (男/女), city, info, head
 *   blog_posts.tsv     id, user, time, source, picture, text
 *   blog_comments.tsv  id, post, user, time, source, text
 *   blog_follows.tsv   user, follows (user follows the other)
 * where head and picture are picture names (see Png) or empty, and time is "yyyy-MM-dd HH:mm".
 * What the app posts, deletes, follows and unfollows is kept in memory for the life of the server
 * and shows in later lists; the files stay as they are. Lists are newest first and paged by the
 * start and num parameters. The app percent-encodes the login name and user text as GBK, so
 * parameters are decoded as GBK; the password comes unencoded. A call that changes the store
 * answers "fail" unless userName and password match a user.
 */
class BlogHandlers {
	static final String UPLOAD = "/blog/upload/";
	private static final Comparator<Map<String, String>> NEWEST_FIRST = Comparator
			.comparing((Map<String, String> r) -> r.get("time"))
			.thenComparing(r -> Long.parseLong(r.get("id"))).reversed();

	private final Data data;
	private final List<Map<String, String>> addedPosts = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> addedComments = new ArrayList<Map<String, String>>();
	private final Set<String> deleted = new HashSet<String>();
	// "user>other" pairs followed or unfollowed through the app
	private final Set<String> followed = new HashSet<String>();
	private final Set<String> unfollowed = new HashSet<String>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	private BlogHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		BlogHandlers h = new BlogHandlers(server.data());
		server.route("*/phonelogin.action", h::login);
		server.route("*/phoneuserindex.action", h::index);
		server.route("*/phoneuserhome.action", h::home);
		server.route("*/phonelive.action", h::live);
		server.route("*/phonesearch.action", h::search);
		server.route("*/phonesingle.action", h::single);
		server.route("*/phonecomment.action", h::comments);
		server.route("*/phoneuserinfo.action", h::userInfo);
		server.route("*/phonefoucson.action", h::following);
		server.route("*/phonefollow.action", h::followers);
		server.route("*/phonepublishMB.action", h::publish);
		server.route("*/phonepublishMBpro.action", h::publish);
		server.route("*/phonepublishC.action", h::comment);
		server.route("*/phonedelMB.action", h::deletePost);
		server.route("*/phonedelC.action", h::deleteComment);
		server.route("*/phoneaddfoucson.action", h::follow);
		server.route("*/phonedelfoucson.action", h::unfollow);
		server.route("*" + UPLOAD, h::upload);
	}

	/** <root><result>success</result><userId>id</userId>...</root>, or result fail. */
	synchronized Reply login(Request req) throws IOException {
		Map<String, String> u = user(params(req));
		return new Xml().open("root").field("result", u == null ? "fail" : "success")
				.field("userId", u == null ? "" : u.get("id"))
				.field("errorCode", u == null ? "1" : "").close("root").reply();
	}

	/** The posts of myuid and of the users myuid follows. */
	synchronized Reply index(Request req) throws IOException {
		Map<String, String> p = params(req);
		String me = p.get("myuid");
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> post : posts()) {
			if (post.get("user").equals(me) || follows(me, post.get("user"))) {
				found.add(post);
			}
		}
		return msgs(req, page(found, p), me, true);
	}

	/** The posts of queryuid. */
	synchronized Reply home(Request req) throws IOException {
		Map<String, String> p = params(req);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> post : posts()) {
			if (post.get("user").equals(p.get("queryuid"))) {
				found.add(post);
			}
		}
		return msgs(req, page(found, p), p.get("myuid"), true);
	}

	/** Everybody's posts, without isMe. */
	synchronized Reply live(Request req) throws IOException {
		return msgs(req, page(posts(), params(req)), "", false);
	}

	/** The posts whose text holds searchinput. */
	synchronized Reply search(Request req) throws IOException {
		Map<String, String> p = params(req);
		String text = p.get("searchinput").trim();
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> post : posts()) {
			if (!text.isEmpty() && post.get("text").contains(text)) {
				found.add(post);
			}
		}
		return msgs(req, page(found, p), p.get("myuid"), true);
	}

	/** Post contentid alone; an empty root when there is none. */
	synchronized Reply single(Request req) throws IOException {
		Map<String, String> p = params(req);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		Map<String, String> post = post(p.get("contentid"));
		if (post != null) {
			found.add(post);
		}
		return msgs(req, found, p.get("myuid"), true);
	}

	/** The comments of post contentid; yesDel is 1 where myuid may delete the comment. */
	synchronized Reply comments(Request req) throws IOException {
		Map<String, String> p = params(req);
		String me = p.get("myuid");
		Map<String, String> post = post(p.get("contentid"));
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : comments()) {
			if (c.get("post").equals(p.get("contentid"))) {
				found.add(c);
			}
		}
		Xml xml = new Xml().open("root");
		for (Map<String, String> c : page(found, p)) {
			Map<String, String> author = find(users(), c.get("user"));
			boolean mayDelete = c.get("user").equals(me) || (post != null && post.get("user").equals(me));
			// the id must be the first attribute (the handler reads atts.getValue(0))
			xml.open("comment id=\"" + c.get("id") + "\"")
					.field("contentId", c.get("post"))
					.field("userId", c.get("user"))
					.field("replyBody", c.get("text"))
					.field("validStatus", "1")
					.field("nickName", author == null ? "" : author.get("nickName"))
					.field("showTime", c.get("time"))
					.field("showType", c.get("source"))
					.field("userValidate", "0")
					.field("yesDel", mayDelete ? "1" : "0")
					.close("comment");
		}
		return xml.close("root").reply();
	}

	/** The profile of queryuid as myuid sees it. */
	synchronized Reply userInfo(Request req) throws IOException {
		Map<String, String> p = params(req);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		Map<String, String> u = find(users(), p.get("queryuid"));
		if (u != null) {
			found.add(u);
		}
		return usersReply(req, found, p.get("myuid"));
	}

	/** The users userId follows. */
	synchronized Reply following(Request req) throws IOException {
		Map<String, String> p = params(req);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : users()) {
			if (follows(p.get("userId"), u.get("id"))) {
				found.add(u);
			}
		}
		return usersReply(req, page(found, p), p.get("myUserId"));
	}

	/** The users who follow userId. */
	synchronized Reply followers(Request req) throws IOException {
		Map<String, String> p = params(req);
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> u : users()) {
			if (follows(u.get("id"), p.get("userId"))) {
				found.add(u);
			}
		}
		return usersReply(req, page(found, p), p.get("myUserId"));
	}

	/**
	 * A new post of the user with the message; the multipart call adds the picture of its
	 * "upload" part, served back at UPLOAD. Answers the new post's id as contentId.
	 */
	synchronized Reply publish(Request req) throws IOException {
		Map<String, String> p = params(req);
		Map<String, String> u = user(p);
		String text = p.get("message").trim();
		String id = nextId();
		String picture = "";
		if (req.path.endsWith("MBpro.action")) {
			byte[] image = upload(req.body);
			if (image == null) {
				u = null;
			} else {
				picture = req.self + UPLOAD + id + ".jpg";
				uploads.put(id + ".jpg", image);
			}
		}
		if (u == null || text.isEmpty()) {
			return result("fail");
		}
		Map<String, String> post = new LinkedHashMap<String, String>();
		post.put("id", id);
		post.put("user", u.get("id"));
		post.put("time", now());
		post.put("source", "手机客户端");
		post.put("picture", picture);
		post.put("text", text);
		addedPosts.add(post);
		return new Xml().open("root").field("result", "success").field("contentId", post.get("id"))
				.close("root").reply();
	}

	/** A comment on post contentId. */
	synchronized Reply comment(Request req) throws IOException {
		Map<String, String> p = params(req);
		Map<String, String> u = user(p);
		String text = p.get("comment").trim();
		if (u == null || text.isEmpty() || post(p.get("contentId")) == null) {
			return result("fail");
		}
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("id", nextId());
		c.put("post", p.get("contentId"));
		c.put("user", u.get("id"));
		c.put("time", now());
		c.put("source", "手机客户端");
		c.put("text", text);
		addedComments.add(c);
		return result("success");
	}

	/** Deletes post contentId of the user. */
	synchronized Reply deletePost(Request req) throws IOException {
		Map<String, String> p = params(req);
		Map<String, String> u = user(p);
		Map<String, String> post = post(p.get("contentId"));
		if (u == null || post == null || !post.get("user").equals(u.get("id"))) {
			return result("fail");
		}
		deleted.add(post.get("id"));
		return result("success");
	}

	/** Deletes comment commentId of post contentId: the comment's author or the post's may. */
	synchronized Reply deleteComment(Request req) throws IOException {
		Map<String, String> p = params(req);
		Map<String, String> u = user(p);
		Map<String, String> post = post(p.get("contentId"));
		Map<String, String> c = find(comments(), p.get("commentId"));
		if (u == null || post == null || c == null || !c.get("post").equals(post.get("id"))
				|| !(c.get("user").equals(u.get("id")) || post.get("user").equals(u.get("id")))) {
			return result("fail");
		}
		deleted.add(c.get("id"));
		return result("success");
	}

	synchronized Reply follow(Request req) throws IOException {
		return changeFollow(params(req), true);
	}

	synchronized Reply unfollow(Request req) throws IOException {
		return changeFollow(params(req), false);
	}

	/** A picture the app posted. */
	synchronized Reply upload(Request req) {
		byte[] image = uploads.get(req.path.substring(req.path.lastIndexOf('/') + 1));
		return image == null ? Reply.notFound() : new Reply(200, "image/jpeg", image);
	}

	private Reply changeFollow(Map<String, String> p, boolean on) throws IOException {
		Map<String, String> u = user(p);
		String other = p.get("followUserId");
		if (u == null || find(users(), other) == null || other.equals(u.get("id"))) {
			return result("fail");
		}
		String pair = u.get("id") + ">" + other;
		(on ? followed : unfollowed).add(pair);
		(on ? unfollowed : followed).remove(pair);
		return result("success");
	}

	private Reply msgs(Request req, List<Map<String, String>> posts, String me, boolean withIsMe)
			throws IOException {
		List<Map<String, String>> users = users();
		Xml xml = new Xml().open("root");
		for (Map<String, String> post : posts) {
			Map<String, String> author = find(users, post.get("user"));
			String picture = post.get("picture");
			xml.open("msg id=\"" + post.get("id") + "\"")
					.field("userId", post.get("user"))
					.field("contentBody", post.get("text"))
					.field("nickName", author == null ? "" : author.get("nickName"))
					.field("showTime", post.get("time"))
					.field("showType", post.get("source"))
					.field("msgUserImage", author == null ? "" : Png.url(req, author.get("head"), 48, 48));
			if (withIsMe) {
				xml.field("isMe", String.valueOf(post.get("user").equals(me)));
			}
			xml.field("isPicture", picture.isEmpty() ? "0" : "1")
					.field("msgImage", Png.url(req, picture, 200, 150))
					.close("msg");
		}
		return xml.close("root").reply();
	}

	private Reply usersReply(Request req, List<Map<String, String>> users, String me) throws IOException {
		List<Map<String, String>> all = users();
		List<Map<String, String>> posts = posts();
		Xml xml = new Xml().open("root");
		for (Map<String, String> u : users) {
			String id = u.get("id");
			int followers = 0;
			int following = 0;
			for (Map<String, String> other : all) {
				followers += follows(other.get("id"), id) ? 1 : 0;
				following += follows(id, other.get("id")) ? 1 : 0;
			}
			int count = 0;
			for (Map<String, String> post : posts) {
				count += post.get("user").equals(id) ? 1 : 0;
			}
			xml.open("user id=\"" + id + "\"")
					.field("nickName", u.get("nickName"))
					.field("homeCityName", u.get("city"))
					.field("followerNum", String.valueOf(followers))
					.field("focusonNum", String.valueOf(following))
					.field("msgNum", String.valueOf(count))
					.field("sex", u.get("sex"))
					.field("isValidate", "0")
					.field("isOnLine", "0")
					.field("userInfo", u.get("info"))
					.field("userHead", Png.url(req, u.get("head"), 64, 64))
					.field("isMyFocuson", follows(me, id) ? "1" : "0")
					.close("user");
		}
		return xml.close("root").reply();
	}

	private static Reply result(String result) {
		return new Xml().open("root").field("result", result).close("root").reply();
	}

	private List<Map<String, String>> users() throws IOException {
		return data.read("blog_users");
	}

	/** The user whose name and password the parameters carry, or null. */
	private Map<String, String> user(Map<String, String> p) throws IOException {
		Map<String, String> u = data.find("blog_users", "name", p.get("userName").trim());
		return u != null && u.get("password").equals(p.get("password").trim()) ? u : null;
	}

	/** The data's posts and the added ones, less the deleted, newest first. */
	private List<Map<String, String>> posts() throws IOException {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> post : data.read("blog_posts")) {
			all.add(post);
		}
		all.addAll(addedPosts);
		all.removeIf(post -> deleted.contains(post.get("id")));
		all.sort(NEWEST_FIRST);
		return all;
	}

	private Map<String, String> post(String id) throws IOException {
		return find(posts(), id);
	}

	private List<Map<String, String>> comments() throws IOException {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(data.read("blog_comments"));
		all.addAll(addedComments);
		all.removeIf(c -> deleted.contains(c.get("id")));
		all.sort(NEWEST_FIRST);
		return all;
	}

	private boolean follows(String user, String other) throws IOException {
		String pair = user + ">" + other;
		if (followed.contains(pair)) {
			return true;
		}
		if (unfollowed.contains(pair)) {
			return false;
		}
		for (Map<String, String> f : data.select("blog_follows", "user", user)) {
			if (f.get("follows").equals(other)) {
				return true;
			}
		}
		return false;
	}

	/** One id past every post and comment id there is, so that ids never repeat. */
	private String nextId() throws IOException {
		long max = 0;
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(data.read("blog_posts"));
		all.addAll(data.read("blog_comments"));
		all.addAll(addedPosts);
		all.addAll(addedComments);
		for (Map<String, String> r : all) {
			max = Math.max(max, Long.parseLong(r.get("id")));
		}
		return String.valueOf(max + 1);
	}

	private static Map<String, String> find(List<Map<String, String>> records, String id) {
		for (Map<String, String> r : records) {
			if (r.get("id").equals(id)) {
				return r;
			}
		}
		return null;
	}

	private static List<Map<String, String>> page(List<Map<String, String>> all, Map<String, String> p) {
		int start = number(p.get("start"), 0);
		int num = number(p.get("num"), 20);
		return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + num));
	}

	private static int number(String s, int otherwise) {
		try {
			return Math.max(0, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The query's parameters decoded as GBK, "" for a missing one. */
	private static Map<String, String> params(Request req) {
		Map<String, String> params = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				String value = super.get(key);
				return value == null ? "" : value;
			}
		};
		for (String pair : req.query.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty() || params.containsKey(eq < 0 ? pair : pair.substring(0, eq))) {
				continue;
			}
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "GBK");
			} catch (IllegalArgumentException | UnsupportedEncodingException e) {
				// kept as it came
			}
			params.put(eq < 0 ? pair : pair.substring(0, eq), value);
		}
		return params;
	}

	/**
	 * The data of the single part of a multipart body: after the part's blank line, up to the line
	 * break before the closing delimiter (the boundary is the body's first line). Null when the
	 * body holds no part.
	 */
	private static byte[] upload(byte[] body) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int eol = text.indexOf("\r\n");
		int from = text.indexOf("\r\n\r\n");
		if (!text.startsWith("--") || eol < 0 || from < 0) {
			return null;
		}
		int to = text.lastIndexOf("\r\n" + text.substring(0, eol));
		if (to < from + 4) {
			return null;
		}
		byte[] image = new byte[to - from - 4];
		System.arraycopy(body, from + 4, image, 0, image.length);
		return image.length == 0 ? null : image;
	}
}
