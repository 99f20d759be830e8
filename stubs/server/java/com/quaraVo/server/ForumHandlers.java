package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * The message board host of utils/forum/ForumStaticValues: boards and sub-boards, thread lists
 * (a board's, a province's answered or most read ones), a thread's posts, and new topics posted
 * as multipart/form-data (their picture included), which are kept in memory and listed and served
 * back with the data's threads. Content comes from the data files
 *   forum_boards.tsv   fid, pfid ("0": the root), name
 *   forum_threads.tsv  tid, fid, dateline, views, author, subject, content, pic
 *   forum_posts.tsv    pid, tid, dateline, replyunit, author, isanswer, content, pic, useip
 * where dateline is "yyyy-MM-dd HH:mm" at UTC+8 (sent as unix seconds) and pic a picture name
 * (see Png) or empty. A thread counts as answered ("replied") by its posts with isanswer 1.
 * The board logs in with the blog account; a post that names a user must carry the password
 * of blog_users.tsv (the blog's data file; its nickName is shown as the author), one without a
 * user is a guest's.
 */
class ForumHandlers {
	static final String HOST = "board.example";
	static final String ATTACH = "/forum/attach/";
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Data data;
	// new topics, newest last, and the pictures that came with them by tid
	private final List<Map<String, String>> posted = new ArrayList<Map<String, String>>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

	private ForumHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		ForumHandlers h = new ForumHandlers(server.data());
		server.route(HOST + "/interface/forumlist.php", h::boards);
		server.route(HOST + "/interface/threadlist.php", h::threads);
		server.route(HOST + "/interface/provincetopthreads.php", h::topThreads);
		server.route(HOST + "/interface/viewthread.php", h::thread);
		server.route(HOST + "/interface/sendmessage.php", h::send);
		server.route("*" + ATTACH, h::attachment);
	}

	/** The sub-boards of fid (the root's when fid is missing). */
	Reply boards(Request req) throws IOException {
		String fid = req.param("fid").isEmpty() ? "0" : req.param("fid");
		Xml xml = new Xml().open("root");
		for (Map<String, String> b : page(data.select("forum_boards", "pfid", fid), req.param("begin"),
				req.param("count"))) {
			xml.open("data").field("fid", b.get("fid")).field("name", b.get("name")).close("data");
		}
		return xml.close("root").reply();
	}

	/** A board's threads, newest first. */
	Reply threads(Request req) throws IOException {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : allThreads()) {
			if (t.get("fid").equals(req.param("fid"))) {
				found.add(t);
			}
		}
		found.sort(Comparator.comparing((Map<String, String> t) -> t.get("dateline")).reversed());
		return list(page(found, req.param("begin"), req.param("count")));
	}

	/**
	 * The threads of a board and all its sub-boards: with answer=1 the answered ones, newest
	 * first, else all of them, the most read first.
	 */
	Reply topThreads(Request req) throws IOException {
		List<String> fids = new ArrayList<String>();
		fids.add(req.param("fid"));
		List<Map<String, String>> boards = data.read("forum_boards");
		for (int i = 0; i < fids.size(); i++) {
			for (Map<String, String> b : boards) {
				if (b.get("pfid").equals(fids.get(i))) {
					fids.add(b.get("fid"));
				}
			}
		}
		boolean answered = "1".equals(req.param("answer"));
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : allThreads()) {
			if (fids.contains(t.get("fid")) && (!answered || !t.get("replied").equals("0"))) {
				found.add(t);
			}
		}
		if (answered) {
			found.sort(Comparator.comparing((Map<String, String> t) -> t.get("dateline")).reversed());
		} else {
			found.sort(Comparator.comparing((Map<String, String> t) -> Integer.parseInt(t.get("views"))).reversed());
		}
		return list(page(found, req.param("begin"), req.param("count")));
	}

	/** A thread: its first post, then its answers and replies in time order (paged by start). */
	Reply thread(Request req) throws IOException {
		String tid = req.param("tid");
		Map<String, String> t = null;
		for (Map<String, String> each : allThreads()) {
			if (each.get("tid").equals(tid)) {
				t = each;
			}
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		if (t != null) {
			Map<String, String> first = new LinkedHashMap<String, String>(t);
			first.put("pid", tid);
			first.put("first", "1");
			first.put("isanswer", "0");
			first.put("replyunit", "");
			first.put("useip", "");
			rows.add(first);
			List<Map<String, String>> posts = data.select("forum_posts", "tid", tid);
			posts.sort(Comparator.comparing((Map<String, String> p) -> p.get("dateline")));
			for (Map<String, String> p : posts) {
				Map<String, String> row = new LinkedHashMap<String, String>(p);
				row.put("fid", t.get("fid"));
				row.put("first", "0");
				row.put("subject", "");
				rows.add(row);
			}
		}
		Xml xml = new Xml().open("root");
		for (Map<String, String> r : page(rows, req.param("start"), req.param("count"))) {
			xml.open("data").field("pid", r.get("pid")).field("tid", tid).field("fid", r.get("fid"))
					.field("first", r.get("first")).field("isanswer", r.get("isanswer"))
					.field("author", r.get("author")).field("replyunit", r.get("replyunit"))
					.field("useip", r.get("useip")).field("subject", r.get("subject"))
					.field("dateline", seconds(r.get("dateline"))).field("content", r.get("content"))
					.field("addr", picture(req, r.get("pic"))).close("data");
		}
		return xml.close("root").reply();
	}

	/** A new topic (fid) from the multipart form; replies (tid) are not taken. */
	Reply send(Request req) throws IOException {
		Map<String, byte[]> form = multipart(req.body);
		String subject = text(form.get("subject"));
		String message = text(form.get("message"));
		String fid = text(form.get("fid"));
		String user = text(form.get("username"));
		Map<String, String> account = user.isEmpty() ? null : account(user, raw(form.get("password")));
		String result = "success";
		String error = "";
		if (!"POST".equals(req.method) || fid.isEmpty() || subject.trim().isEmpty()
				|| message.trim().isEmpty() || data.find("forum_boards", "fid", fid) == null) {
			result = "fail";
			error = "1";
		} else if (!user.isEmpty() && account == null) {
			result = "fail";
			error = "2";
		} else {
			synchronized (this) {
				String tid = String.valueOf(9001 + posted.size());
				Map<String, String> t = new LinkedHashMap<String, String>();
				t.put("tid", tid);
				t.put("fid", fid);
				t.put("dateline", LocalDateTime.now(ZoneOffset.ofHours(8)).format(DATE));
				t.put("views", "0");
				t.put("author", account == null ? "" : account.get("nickName"));
				t.put("subject", subject);
				t.put("content", message);
				byte[] picture = form.get("attach");
				if (picture != null && picture.length > 0) {
					pictures.put(tid, picture);
					t.put("pic", ATTACH + tid + ".jpg");
				} else {
					t.put("pic", "");
				}
				posted.add(t);
			}
		}
		return new Xml().open("root").field("result", result).field("errorCode", error).close("root").reply();
	}

	/** A posted picture, as it came. */
	synchronized Reply attachment(Request req) {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1);
		int dot = name.indexOf('.');
		byte[] picture = pictures.get(dot < 0 ? name : name.substring(0, dot));
		return picture == null ? Reply.notFound() : new Reply(200, "image/jpeg", picture);
	}

	/** The data's threads and the posted ones, each with "replied": its number of answers. */
	private List<Map<String, String>> allThreads() throws IOException {
		List<Map<String, String>> all = data.read("forum_threads");
		synchronized (this) {
			for (Map<String, String> t : posted) {
				all.add(new LinkedHashMap<String, String>(t));
			}
		}
		Map<String, Integer> answers = new HashMap<String, Integer>();
		for (Map<String, String> p : data.read("forum_posts")) {
			if ("1".equals(p.get("isanswer"))) {
				answers.merge(p.get("tid"), 1, Integer::sum);
			}
		}
		for (Map<String, String> t : all) {
			t.put("replied", String.valueOf(answers.getOrDefault(t.get("tid"), 0)));
		}
		return all;
	}

	private static Reply list(List<Map<String, String>> threads) {
		Xml xml = new Xml().open("root");
		for (Map<String, String> t : threads) {
			xml.open("data").field("tid", t.get("tid")).field("replied", t.get("replied"))
					.field("subject", t.get("subject")).field("content", t.get("content")).close("data");
		}
		return xml.close("root").reply();
	}

	private static <T> List<T> page(List<T> all, String begin, String count) {
		int from = begin.isEmpty() ? 0 : Math.max(0, Integer.parseInt(begin));
		int n = count.isEmpty() ? all.size() : Math.max(0, Integer.parseInt(count));
		return all.subList(Math.min(from, all.size()), Math.min(all.size(), from + n));
	}

	private static String seconds(String dateline) {
		return String.valueOf(LocalDateTime.parse(dateline, DATE).toEpochSecond(ZoneOffset.ofHours(8)));
	}

	/** A data picture at this server, or a posted one (a path of ATTACH). */
	private static String picture(Request req, String pic) {
		if (pic == null || pic.isEmpty()) {
			return "";
		}
		return pic.startsWith(ATTACH) ? req.self + pic : Png.url(req, pic, 200, 150);
	}

	/** The blog account of that name and password, or null. */
	private Map<String, String> account(String name, String password) throws IOException {
		Map<String, String> u = data.find("blog_users", "name", name);
		return u != null && password.equals(u.get("password")) ? u : null;
	}

	/** A form value as the app sends it: text percent-encoded as GBK. */
	private static String text(byte[] value) {
		if (value == null) {
			return "";
		}
		try {
			return URLDecoder.decode(raw(value), Charset.forName("GBK"));
		} catch (IllegalArgumentException e) {
			return raw(value);
		}
	}

	private static String raw(byte[] value) {
		return value == null ? "" : new String(value, StandardCharsets.ISO_8859_1);
	}

	/**
	 * The parts of a multipart/form-data body by name. The boundary is read from the body's first
	 * line; as RFC 2046 has it, every later delimiter is CRLF "--" boundary, so a part ends only
	 * at a line break before the next delimiter.
	 */
	static Map<String, byte[]> multipart(byte[] body) {
		Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
		int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
		if (eol < 0 || body.length < 2 || body[0] != '-' || body[1] != '-') {
			return parts;
		}
		byte[] delimiter = ("\r\n" + new String(body, 0, eol, StandardCharsets.ISO_8859_1))
				.getBytes(StandardCharsets.ISO_8859_1);
		int at = eol + 2;
		while (at < body.length) {
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
			if (headEnd < 0) {
				break;
			}
			String head = new String(body, at, headEnd - at, StandardCharsets.ISO_8859_1);
			int next = indexOf(body, delimiter, headEnd + 4);
			int end = next < 0 ? body.length : next;
			ByteArrayOutputStream value = new ByteArrayOutputStream();
			value.write(body, headEnd + 4, end - headEnd - 4);
			int n = head.indexOf("name=\"");
			if (n >= 0) {
				parts.put(head.substring(n + 6, head.indexOf('"', n + 6)), value.toByteArray());
			}
			if (next < 0) {
				break;
			}
			at = next + delimiter.length;
			if (at + 1 < body.length && body[at] == '-' && body[at + 1] == '-') {
				break;
			}
			at += 2;
		}
		return parts;
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		for (int i = Math.max(0, from); i + what.length <= in.length; i++) {
			int j = 0;
			while (j < what.length && in[i + j] == what[j]) {
				j++;
			}
			if (j == what.length) {
				return i;
			}
		}
		return -1;
	}
}
