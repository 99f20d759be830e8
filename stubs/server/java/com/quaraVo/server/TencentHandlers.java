package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*
 * The Tencent microblog (share/tencent, share/sina/ShareActivity with type "tentent"): its OAuth 2.0
 * sign-in and its status calls, on host open.t.qq.com. The users are the open.t.qq.com rows of
 * microblog_users.tsv (host, user, password).
 *   /cgi-bin/oauth2/authorize  GET: the sign-in page, a form posted back to the same URL (userId,
 *                   passwd, action). Its answer sends the browser on (a refresh page) to
 *                   redirect_uri#access_token=..&expires_in=..&openid=..&openkey=..&name=.. for a
 *                   known user, to redirect_uri?errorCode=1&errorMsg=access_denied on cancel; a
 *                   wrong password shows the form again with a message
 *   /api/t/add      (form: access_token, openid, content, ...): a new status
 *   /api/t/add_pic_url  the same with pic_url, the address of its picture
 *   /api/t/add_pic  multipart: the same with the picture's bytes as pic
 *                   each answers {"ret":0,"msg":"ok","errcode":0,"data":{"id":..,"time":..}}, or
 *                   ret 3 for a token it did not give out, ret 1 without content
 *   /api/statuses/broadcast_timeline  {"ret":0,"data":{"info":[{id, text, image, openid, name,
 *                   timestamp}, ..]}}: the statuses posted (of the openid when one is given),
 *                   newest first; image is the picture's address, "" for none
 * Tokens and statuses are kept in memory while the server runs; uploaded pictures are served back
 * at /tencent/pic/N on the server's own address.
 */
class TencentHandlers {
	static final String HOST = "open.t.qq.com";
	// seconds a token lasts
	static final int EXPIRES_IN = 604800;

	private final Data data;
	// token -> {openid, name}
	private final Map<String, Map<String, String>> tokens = new LinkedHashMap<String, Map<String, String>>();
	// oldest first
	private final List<Map<String, String>> statuses = new ArrayList<Map<String, String>>();
	private final List<MicroblogHandlers.Part> pictures = new ArrayList<MicroblogHandlers.Part>();

	private TencentHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		TencentHandlers h = new TencentHandlers(server.data());
		server.route(HOST + "/cgi-bin/oauth2/authorize", h::authorize);
		server.route(HOST + "/api/t/add", h::add);
		server.route(HOST + "/api/t/add_pic_url", h::add);
		server.route(HOST + "/api/t/add_pic", h::add);
		server.route(HOST + "/api/statuses/broadcast_timeline", h::timeline);
		server.route("*/tencent/pic/", h::picture);
	}

	Reply authorize(Request req) throws IOException {
		String redirect = req.param("redirect_uri");
		String form = "<form method=\"post\" action=\"" + MicroblogHandlers.attr(req.path + "?" + req.query)
				+ "\">"
				+ "<p>QQ号码/邮箱 <input name=\"userId\"></p><p>密码 <input name=\"passwd\" type=\"password\"></p>"
				+ "<p><button name=\"action\" value=\"submit\">授权并登录</button> "
				+ "<button name=\"action\" value=\"cancel\">取消</button></p></form>";
		if (!"POST".equals(req.method)) {
			return MicroblogHandlers.html(form);
		}
		Map<String, String> fields = MicroblogHandlers.form(req);
		String to;
		if ("cancel".equals(fields.get("action"))) {
			to = redirect + "?errorCode=1&errorMsg=access_denied";
		} else if (!MicroblogHandlers.known(data, HOST, fields.get("userId"), fields.get("passwd"))) {
			return MicroblogHandlers.html("<p>帐号或密码错误</p>" + form);
		} else {
			String token = UUID.randomUUID().toString().replace("-", "");
			Map<String, String> user = new LinkedHashMap<String, String>();
			user.put("openid", hex(fields.get("userId")));
			user.put("name", fields.get("userId"));
			synchronized (tokens) {
				tokens.put(token, user);
			}
			to = redirect + "#access_token=" + token + "&expires_in=" + EXPIRES_IN + "&openid="
					+ user.get("openid") + "&openkey=" + UUID.randomUUID().toString().replace("-", "")
					+ "&name=" + java.net.URLEncoder.encode(user.get("name"), "UTF-8");
		}
		return MicroblogHandlers.html("<meta http-equiv=\"refresh\" content=\"0;url=" + MicroblogHandlers.attr(to)
				+ "\">" + "<a href=\"" + MicroblogHandlers.attr(to) + "\">继续</a>");
	}

	/** t/add, t/add_pic_url (pic_url) and t/add_pic (multipart pic). */
	Reply add(Request req) throws IOException {
		Map<String, MicroblogHandlers.Part> parts = MicroblogHandlers.multipart(req);
		Map<String, String> fields;
		String image = "";
		if (parts.isEmpty()) {
			fields = MicroblogHandlers.form(req);
			if (fields.get("pic_url") != null) {
				image = fields.get("pic_url");
			}
		} else {
			fields = new LinkedHashMap<String, String>();
			for (Map.Entry<String, MicroblogHandlers.Part> p : parts.entrySet()) {
				if (!p.getKey().equals("pic")) {
					fields.put(p.getKey(), p.getValue().text());
				}
			}
			if (parts.containsKey("pic")) {
				synchronized (pictures) {
					pictures.add(parts.get("pic"));
					image = req.self + "/tencent/pic/" + pictures.size();
				}
			}
		}
		Map<String, String> user;
		synchronized (tokens) {
			user = tokens.get(fields.get("access_token"));
		}
		if (user == null || !user.get("openid").equals(fields.get("openid"))) {
			return Reply.json("{\"ret\":3,\"msg\":\"check sign error\",\"errcode\":36}");
		}
		String text = fields.get("content");
		if (text == null || text.isEmpty()) {
			return Reply.json("{\"ret\":1,\"msg\":\"content is empty\",\"errcode\":1}");
		}
		Map<String, String> status = new LinkedHashMap<String, String>();
		long now = System.currentTimeMillis() / 1000;
		synchronized (statuses) {
			status.put("id", String.valueOf(statuses.size() + 1));
			status.put("text", text);
			status.put("image", image);
			status.put("openid", user.get("openid"));
			status.put("name", user.get("name"));
			status.put("timestamp", String.valueOf(now));
			statuses.add(status);
		}
		return Reply.json("{\"ret\":0,\"msg\":\"ok\",\"errcode\":0,\"data\":{\"id\":" + Json.quote(status.get("id"))
				+ ",\"time\":" + now + "}}");
	}

	Reply timeline(Request req) {
		String openid = req.param("openid");
		StringBuilder sb = new StringBuilder("{\"ret\":0,\"data\":{\"info\":[");
		synchronized (statuses) {
			boolean first = true;
			for (int i = statuses.size() - 1; i >= 0; i--) {
				Map<String, String> s = statuses.get(i);
				if (!openid.isEmpty() && !openid.equals(s.get("openid"))) {
					continue;
				}
				sb.append(first ? "" : ",").append(Json.object(s));
				first = false;
			}
		}
		return Reply.json(sb.append("]}}").toString());
	}

	Reply picture(Request req) {
		return MicroblogHandlers.picture(pictures, req);
	}

	/** A fixed openid for a user: the hex of its name's hash. */
	private static String hex(String user) {
		return String.format("%016X", (long) user.hashCode() * 2654435761L);
	}
}
