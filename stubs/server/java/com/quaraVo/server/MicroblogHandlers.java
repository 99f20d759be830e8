package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * The two microblogs the share menus post to (share/sina/Weibo, share/wy/WyWeibo): their sign-in
 * and their status calls. The users are in microblog_users.tsv (host, user, password).
 *   api.weibo.com   /oauth2/authorize  GET: the sign-in page, a form posted back to the same URL
 *                   (userId, passwd, action); its answer sends the browser on (a refresh page) to
 *                   redirect_uri#access_token=..&expires_in=.. for a known user,
 *                   redirect_uri?error=invalid_grant&.. for another, ?error=access_denied on cancel
 *                   /2/statuses/update.json (form: status), /2/statuses/upload.json (multipart:
 *                   status, pic): the new status as JSON
 *   open.t.163.com  /oauth/access_token (xAuth form: x_auth_username, x_auth_password):
 *                   "oauth_token=..&oauth_token_secret=..", 401 for a user not in the file
 *                   /statuses/upload.json (multipart: pic): {"upload_image_url": ..}
 *                   /statuses/update.json (form: status): the new status as JSON
 * and on both hosts GET /statuses/user_timeline.json (first: /2/statuses/...): {"statuses": [..]},
 * the statuses posted to that host, newest first, each with id, text, created_at and, for a
 * picture, original_pic. What is posted is kept in memory while the server runs; pictures are
 * served back at /microblog/pic/N on the server's own address. The Request carries no headers, so
 * the Authorization header is not read: statuses are kept per host, not per user.
 */
class MicroblogHandlers {
	static final String FIRST = "api.weibo.com";
	static final String SECOND = "open.t.163.com";
	// seconds a token of the first microblog lasts
	static final int EXPIRES_IN = 86400;

	private final Data data;
	// host -> statuses, oldest first
	private final Map<String, List<Map<String, String>>> statuses = new LinkedHashMap<String, List<Map<String, String>>>();
	private final List<Part> pictures = new ArrayList<Part>();

	private MicroblogHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		MicroblogHandlers h = new MicroblogHandlers(server.data());
		server.route(FIRST + "/oauth2/authorize", h::authorize);
		server.route(FIRST + "/2/statuses/update.json", h::update);
		server.route(FIRST + "/2/statuses/upload.json", h::update);
		server.route(FIRST + "/2/statuses/user_timeline.json", h::timeline);
		server.route(SECOND + "/oauth/access_token", h::accessToken);
		server.route(SECOND + "/statuses/upload.json", h::upload);
		server.route(SECOND + "/statuses/update.json", h::update);
		server.route(SECOND + "/statuses/user_timeline.json", h::timeline);
		server.route("*/microblog/pic/", h::picture);
	}

	/** The sign-in page, and the answer to its form. */
	Reply authorize(Request req) throws IOException {
		String redirect = req.param("redirect_uri");
		if (!"POST".equals(req.method)) {
			return html("<form method=\"post\" action=\"" + attr(req.path + "?" + req.query) + "\">"
					+ "<p>帐号 <input name=\"userId\"></p><p>密码 <input name=\"passwd\" type=\"password\"></p>"
					+ "<p><button name=\"action\" value=\"submit\">授权</button> "
					+ "<button name=\"action\" value=\"cancel\">取消</button></p></form>");
		}
		Map<String, String> form = form(req);
		String to;
		if ("cancel".equals(form.get("action"))) {
			to = redirect + "?error=access_denied&error_code=21330";
		} else if (!known(data, FIRST, form.get("userId"), form.get("passwd"))) {
			to = redirect + "?error=invalid_grant&error_code=21324&error_description=wrong+user+or+password";
		} else {
			to = redirect + "#access_token=" + UUID.randomUUID().toString().replace("-", "")
					+ "&expires_in=" + EXPIRES_IN + "&remind_in=" + EXPIRES_IN;
		}
		return html("<meta http-equiv=\"refresh\" content=\"0;url=" + attr(to) + "\">"
				+ "<a href=\"" + attr(to) + "\">继续</a>");
	}

	/** xAuth: the user's name and password for a token and its secret. */
	Reply accessToken(Request req) throws IOException {
		Map<String, String> form = form(req);
		if (!known(data, SECOND, form.get("x_auth_username"), form.get("x_auth_password"))) {
			return new Reply(401, "text/plain; charset=utf-8",
					"wrong user or password".getBytes(StandardCharsets.UTF_8));
		}
		return Reply.text("oauth_token=" + UUID.randomUUID().toString().replace("-", "")
				+ "&oauth_token_secret=" + UUID.randomUUID().toString().replace("-", ""));
	}

	/** Keeps the picture of a multipart post; its URL. */
	Reply upload(Request req) throws IOException {
		Part pic = multipart(req).get("pic");
		if (pic == null) {
			return new Reply(400, "application/json", "{\"error\":\"no pic\"}".getBytes(StandardCharsets.UTF_8));
		}
		return Reply.json("{\"upload_image_url\":" + Json.quote(keep(req, pic)) + "}");
	}

	/** A new status, from a form or (with a picture) a multipart post. */
	Reply update(Request req) throws IOException {
		Map<String, String> status = new LinkedHashMap<String, String>();
		Map<String, Part> parts = multipart(req);
		if (parts.isEmpty()) {
			status.put("text", form(req).get("status"));
		} else {
			status.put("text", parts.containsKey("status") ? parts.get("status").text() : null);
			if (parts.containsKey("pic")) {
				status.put("original_pic", keep(req, parts.get("pic")));
			}
		}
		if (status.get("text") == null || status.get("text").isEmpty()) {
			return new Reply(400, "application/json", "{\"error\":\"no status\"}".getBytes(StandardCharsets.UTF_8));
		}
		synchronized (statuses) {
			List<Map<String, String>> list = statuses.computeIfAbsent(req.host, k -> new ArrayList<Map<String, String>>());
			status.put("id", String.valueOf(list.size() + 1));
			status.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", java.util.Locale.ENGLISH).format(new Date()));
			list.add(status);
		}
		return Reply.json(Json.object(status));
	}

	Reply timeline(Request req) {
		StringBuilder sb = new StringBuilder("{\"statuses\":[");
		synchronized (statuses) {
			List<Map<String, String>> list = statuses.getOrDefault(req.host, new ArrayList<Map<String, String>>());
			for (int i = list.size() - 1; i >= 0; i--) {
				sb.append(Json.object(list.get(i))).append(i > 0 ? "," : "");
			}
		}
		return Reply.json(sb.append("]}").toString());
	}

	Reply picture(Request req) {
		return picture(pictures, req);
	}

	/** The picture kept at the place (from 1) the path's last part names. */
	static Reply picture(List<Part> pictures, Request req) {
		String n = req.path.substring(req.path.lastIndexOf('/') + 1);
		synchronized (pictures) {
			for (int i = 0; i < pictures.size(); i++) {
				if (n.equals(String.valueOf(i + 1))) {
					return new Reply(200, pictures.get(i).type, pictures.get(i).bytes);
				}
			}
		}
		return Reply.notFound();
	}

	/** Whether microblog_users.tsv has the user with the password on the host. */
	static boolean known(Data data, String host, String user, String password) throws IOException {
		for (Map<String, String> u : data.select("microblog_users", "host", host)) {
			if (u.get("user").equals(user) && u.get("password").equals(password)) {
				return true;
			}
		}
		return false;
	}

	private String keep(Request req, Part pic) {
		synchronized (pictures) {
			pictures.add(pic);
			return req.self + "/microblog/pic/" + pictures.size();
		}
	}

	/** The fields of a form post (application/x-www-form-urlencoded). */
	static Map<String, String> form(Request req) throws IOException {
		Map<String, String> form = new LinkedHashMap<String, String>();
		for (String pair : new String(req.body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** The parts of a multipart/form-data body by name; none for another body. The boundary is its first line. */
	static Map<String, Part> multipart(Request req) {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		// ISO-8859-1 keeps one char per byte, so the picture's bytes come back as they were
		String body = new String(req.body, StandardCharsets.ISO_8859_1);
		if (!body.startsWith("--")) {
			return parts;
		}
		String boundary = body.substring(0, body.indexOf("\r\n"));
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (end < 0 || name < 0 || name > end) {
				continue;
			}
			String head = part.substring(0, end);
			int type = head.indexOf("Content-Type: ");
			String content = part.substring(end + 4, part.length() - 2);
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), new Part(
					type < 0 ? "text/plain" : head.substring(type + 14).trim(),
					content.getBytes(StandardCharsets.ISO_8859_1)));
		}
		return parts;
	}

	/** An HTML page with body, UTF-8. */
	static Reply html(String body) {
		return new Reply(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"></head><body>"
				+ body + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	/** s as the value of an HTML attribute. */
	static String attr(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	/** One part of a multipart body. */
	static class Part {
		final String type;
		final byte[] bytes;

		Part(String type, byte[] bytes) {
			this.type = type;
			this.bytes = bytes;
		}

		String text() {
			return new String(bytes, StandardCharsets.UTF_8);
		}
	}
}
