package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/*
 * The daily paper of utils/StaticValues: today's pages and the articles of one page. Content comes
 * from the data files
 *   paper_pages.tsv     page, name, pic (the page image; empty for none)
 *   paper_articles.tsv  id, page, title, author, source, pics, pictxt, content
 * where pics is a list of picture names separated by spaces (see Png), empty for none. The paper is
 * always the one of the request's day: PUBDATA is rendered as today's date, and an article's NSDATE
 * as the day asked for.
 */
class PaperHandlers {
	static final String HOST = NewsHandlers.HOST;

	private final Data data;

	private PaperHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		PaperHandlers h = new PaperHandlers(server.data());
		server.route(HOST + "/xianshi_wapnews/daily_pagelist.php", h::pages);
		server.route(HOST + "/xianshi_wapnews/daily_newslist.php", h::articles);
	}

	/** A page image's URL without its extension: the app appends ".jpg". */
	private static String pageImage(Request req, String pic) {
		String url = Png.url(req, pic, 300, 400);
		return url.endsWith(".png") ? url.substring(0, url.length() - 4) : url;
	}

	/** <root><item><PAGENUM/><PAGENAME/><imageURL/><PUBDATA/><NEWSCOUNT/></item>...</root> */
	Reply pages(Request req) throws IOException {
		String today = LocalDate.now().toString();
		Xml xml = new Xml().open("root");
		for (Map<String, String> p : data.read("paper_pages")) {
			int count = data.select("paper_articles", "page", p.get("page")).size();
			xml.open("item")
					.field("PAGENUM", p.get("page"))
					.field("PAGENAME", p.get("name"))
					.field("imageURL", pageImage(req, p.get("pic")))
					.field("PUBDATA", today)
					.field("NEWSCOUNT", String.valueOf(count))
					.close("item");
		}
		return xml.close("root").reply();
	}

	/** The articles of page pid on day (today when it is missing), one REC each; several pictures joined by '#'. */
	Reply articles(Request req) throws IOException {
		String day = req.param("day").isEmpty() ? LocalDate.now().toString() : req.param("day");
		Map<String, String> page = data.find("paper_pages", "page", req.param("pid"));
		Xml xml = new Xml().open("root");
		List<Map<String, String>> articles = data.select("paper_articles", "page", req.param("pid"));
		for (Map<String, String> a : articles) {
			String[] pics = a.get("pics").trim().isEmpty() ? new String[0] : a.get("pics").trim().split(" +");
			StringBuilder urls = new StringBuilder();
			for (String pic : pics) {
				urls.append(urls.length() == 0 ? "" : "#").append(Png.url(req, pic, 300, 200));
			}
			xml.open("REC")
					.field("NSID", a.get("id"))
					.field("TITLE", a.get("title"))
					.field("AUTHOR", a.get("author"))
					.field("CONTENT", a.get("content"))
					.field("NSDATE", day)
					.field("SOURCE", a.get("source"))
					.field("PICCOUNT", String.valueOf(pics.length))
					.field("PICNAME", pics.length == 0 ? "" : pics[0])
					.field("PICURL", urls.toString())
					.field("PICTXT", a.get("pictxt"))
					.field("PAGENUM", a.get("page"))
					.field("PAGENAME", page == null ? "" : page.get("name"))
					.field("PDFLINK", NewsHandlers.WAP + "/paper/" + day + "/" + a.get("page") + ".pdf")
					.close("REC");
		}
		return xml.close("root").reply();
	}
}
