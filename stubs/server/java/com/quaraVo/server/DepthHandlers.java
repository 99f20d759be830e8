package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * The in-depth reports of the Video tab (host api.newsclient.example). Parameters come as a UTF-8
 * form or query; the answers are keyed by the d/table/TableDepth* column names:
 *   /depth/list    [flag "top"] [page]  -> {"list":[...]}: the reports (people_depth_subject), newest
 *                                          first; flag "top" gives the featured ones (those with a
 *                                          cover picture), page (from 1) PAGE_SIZE of them
 *   /depth/detail  deep_id              -> {"people_depth_subject":{"list":[the report]},
 *                                          "people_depth_item":{"list":[...]}, and one such entry
 *                                          for each page table}: the report's pages in the order
 *                                          of the data file, each with its type as flag (1 loading,
 *                                          2 text, 3 picture, 4 connect, 5 adv, 6 ending), its
 *                                          order_index and what a share of it carries; the page's
 *                                          own row goes to its type's table, keyed by page_id
 *                                          (content_id for text, picture_id for picture, out_id
 *                                          for connect); {"result":"1"} for an unknown id
 * Content comes from the data files
 *   api_depth_subjects.tsv       the people_depth_subject columns; picture and picture_logo are
 *                                picture names (see Png)
 *   api_depth_pages.tsv          deep_id, page_id, order_index, type, title, deep_title, content,
 *                                picture, source, pubdate, link
 *   api_depth_connect_items.tsv  the people_depth_connect_item columns
 */
class DepthHandlers {
	static final int PAGE_SIZE = 4;

	private static final String[] TYPES = { "loading", "text", "picture", "connect", "adv", "ending" };

	private static final String SHARE_URL = "http://m.news.example/depth/";

	private final Data data;

	private DepthHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		DepthHandlers h = new DepthHandlers(server.data());
		server.route(ApiHandlers.HOST + "/depth/list", h::list);
		server.route(ApiHandlers.HOST + "/depth/detail", h::detail);
	}

	Reply list(Request req) throws IOException {
		Map<String, String> form = ApiHandlers.form(req);
		List<Map<String, String>> all = new ArrayList<Map<String, String>>();
		for (Map<String, String> report : data.read("api_depth_subjects")) {
			if (!"top".equals(form.get("flag")) || !report.get("picture").isEmpty()) {
				all.add(subject(req, report));
			}
		}
		all.sort((a, b) -> b.get("depth_pubdate").compareTo(a.get("depth_pubdate")));
		int page = number(form.get("page"));
		List<Map<String, String>> rows = all;
		if (page > 0) {
			rows = new ArrayList<Map<String, String>>();
			for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
				rows.add(all.get(i));
			}
		}
		return NewsTabHandlers.list(rows);
	}

	Reply detail(Request req) throws IOException {
		String id = ApiHandlers.form(req).get("deep_id") + "";
		Map<String, String> report = data.find("api_depth_subjects", "deep_id", id);
		if (report == null) {
			return Reply.json("{\"result\":\"1\"}");
		}
		Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
		for (String table : new String[] { "subject", "item", "loading", "text", "picture", "connect", "connect_item",
				"adv", "ending" }) {
			tables.put("people_depth_" + table, new ArrayList<Map<String, String>>());
		}
		tables.get("people_depth_subject").add(subject(req, report));
		for (Map<String, String> page : data.select("api_depth_pages", "deep_id", id)) {
			String type = page.get("type");
			String pageId = page.get("page_id");
			String picture = Png.url(req, page.get("picture"), 480, 320);
			Map<String, String> share = new LinkedHashMap<String, String>();
			share.put("share_img", picture.isEmpty() ? Png.url(req, report.get("picture_logo"), 120, 90) : picture);
			share.put("share_text", report.get("title") + (page.get("title").isEmpty() ? "" : "：" + page.get("title")));
			share.put("share_url", SHARE_URL + id + ".html#" + pageId);

			Map<String, String> item = row("page_id", pageId, "flag", String.valueOf(flag(type)),
					"order_index", page.get("order_index"), "deep_id", id);
			item.putAll(share);
			tables.get("people_depth_item").add(item);

			Map<String, String> row;
			if (type.equals("loading")) {
				row = row("picture", picture, "deep_title", page.get("deep_title"), "title", page.get("title"),
						"content", page.get("content"), "page_id", pageId);
			} else if (type.equals("text")) {
				row = row("subject_title", report.get("title"), "subject_id", id, "subject_pic",
						Png.url(req, report.get("picture_logo"), 120, 90), "content_id", pageId, "title", page.get("title"),
						"timestamp", report.get("timestamp"), "pubdate", page.get("pubdate"), "source", page.get("source"),
						"content_list", page.get("content"));
			} else if (type.equals("picture")) {
				row = row("picture_id", pageId, "picture", picture, "content", page.get("content"));
			} else if (type.equals("connect")) {
				row = row("subject_title", report.get("title"), "subject_id", id, "subject_pic",
						Png.url(req, report.get("picture_logo"), 120, 90), "out_id", pageId, "title", page.get("title"),
						"content", page.get("content"));
				for (Map<String, String> c : data.select("api_depth_connect_items", "page_id", pageId)) {
					tables.get("people_depth_connect_item").add(row("title", c.get("title"), "link", c.get("link"),
							"news_id", c.get("news_id"), "flag", c.get("flag"), "page_id", pageId, "deep_id", id));
				}
			} else if (type.equals("adv")) {
				// The advert's share fields are not columns of its table.
				row = row("title", page.get("title"), "picture", picture, "flag", "1", "link", page.get("link"),
						"page_id", pageId);
				share.clear();
			} else {
				row = row("content", page.get("content"), "picture", picture, "page_id", pageId);
			}
			row.put("deep_id", id);
			row.putAll(share);
			tables.get("people_depth_" + type).add(row);
		}
		StringBuilder out = new StringBuilder("{");
		for (Map.Entry<String, List<Map<String, String>>> e : tables.entrySet()) {
			out.append(out.length() > 1 ? "," : "").append(Json.quote(e.getKey())).append(":{\"list\":")
					.append(Json.array(e.getValue())).append('}');
		}
		return Reply.json(out.append('}').toString());
	}

	/** A report as the people_depth_subject row, its pictures at this server. */
	private static Map<String, String> subject(Request req, Map<String, String> report) {
		Map<String, String> row = new LinkedHashMap<String, String>(report);
		row.put("picture", Png.url(req, report.get("picture"), 480, 240));
		row.put("picture_logo", Png.url(req, report.get("picture_logo"), 120, 90));
		return row;
	}

	private static int flag(String type) {
		for (int i = 0; i < TYPES.length; i++) {
			if (TYPES[i].equals(type)) {
				return i + 1;
			}
		}
		return 0;
	}

	private static Map<String, String> row(String... pairs) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
		}
		return row;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}
}
