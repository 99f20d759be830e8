package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/*
 * The news host of utils/StaticValues: update check and download, channel list, publish times,
 * headlines, news lists and articles. Content comes from the data files
 *   version.tsv    versionCode, message (the prompt of the update dialog; no ASCII comma)
 *   channels.tsv   id, name, en, pic, url
 *   news.tsv       id, channel, pubDate, title, pic, source, url, description, content
 *   headlines.tsv  channel, news (an id of news.tsv), pic
 * where pic is a picture name (see Png) or empty for none, and pubDate is "yyyy-MM-dd HH:mm:ss".
 */
class NewsHandlers {
	static final String HOST = "mobile.app.newsclient.example";
	static final String HOST_81 = HOST + ":81";
	// links of articles on the WAP site (short_url, the share text's link)
	static final String WAP = "http://wap.newsclient.example";
	static final int PAGE_SIZE = 20;

	private final Data data;

	private NewsHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		NewsHandlers h = new NewsHandlers(server.data());
		server.route(HOST + "/xianshi_wapnews/app_version2.php", h::version);
		server.route(HOST + "/soft/newsclient2.apk", h::apk);
		server.route(HOST_81 + "/news/channel_android.xml", h::channels);
		server.route(HOST + "/xianshi_wapnews/publish_time.php", h::publishTime);
		server.route(HOST + "/xianshi_wapnews/pic_publish_time.php", h::picPublishTime);
		server.route(HOST + "/xianshi_wapnews/list_top_android_20111025.php", h::headlines);
		server.route(HOST_81 + "/news/news.php?action=channel", h::newsList);
		server.route(HOST_81 + "/news/news.php?action=content", h::article);
	}

	/** "versionCode,message", or just the code when there is no message. */
	Reply version(Request req) throws IOException {
		List<Map<String, String>> versions = data.read("version");
		if (versions.isEmpty()) {
			return Reply.notFound();
		}
		Map<String, String> v = versions.get(0);
		String message = v.get("message");
		return Reply.text(v.get("versionCode") + (message.isEmpty() ? "" : "," + message));
	}

	/** A small zip, so that a download completes. */
	Reply apk(Request req) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write("Download from the stand-in server; not an installable package.\n"
				.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return new Reply(200, "application/vnd.android.package-archive", bytes.toByteArray());
	}

	Reply channels(Request req) throws IOException {
		Xml xml = new Xml().open("root");
		for (Map<String, String> c : data.read("channels")) {
			xml.open("item")
					.field("channel_id", c.get("id"))
					.field("channel_name", c.get("name"))
					.field("channel_en", c.get("en"))
					.field("channel_pic", Png.url(req, c.get("pic"), 48, 48))
					.field("channel_url", c.get("url"))
					.close("item");
		}
		return xml.close("root").reply();
	}

	/** <root><time>latest pubDate of the channel cid</time></root> */
	Reply publishTime(Request req) throws IOException {
		String time = Data.latest(data.select("news", "channel", req.param("cid")), "pubDate");
		return new Xml().open("root").field("time", time).close("root").reply();
	}

	/** As publishTime, over the albums' dates (all news until there is an albums.tsv). */
	Reply picPublishTime(Request req) throws IOException {
		List<Map<String, String>> albums = data.read("albums");
		String time = albums.isEmpty() ? Data.latest(data.read("news"), "pubDate") : Data.latest(albums, "date");
		return new Xml().open("root").field("time", time).close("root").reply();
	}

	/** The headline gallery of channel cid, pictures 2:1. */
	Reply headlines(Request req) throws IOException {
		Xml xml = new Xml().open("root");
		for (Map<String, String> top : data.select("headlines", "channel", req.param("cid"))) {
			Map<String, String> n = data.find("news", "id", top.get("news"));
			if (n == null) {
				continue;
			}
			String pic = top.get("pic").isEmpty() ? n.get("pic") : top.get("pic");
			xml.open("item")
					.field("news_id", n.get("id"))
					.field("news_title", n.get("title"))
					.field("news_url", n.get("url"))
					.field("news_pic", Png.url(req, pic, 320, 160))
					.field("news_date", n.get("pubDate"))
					.field("news_content", n.get("description"))
					.close("item");
		}
		return xml.close("root").reply();
	}

	/**
	 * Channel cid's news, newest first, PAGE_SIZE a page: the first page, or with getid the page
	 * after that item (empty when getid is the last or unknown). Plain XML: StaticValues.getXML
	 * falls back to it when the bytes do not inflate.
	 */
	Reply newsList(Request req) throws IOException {
		List<Map<String, String>> news = new ArrayList<Map<String, String>>(
				data.select("news", "channel", req.param("cid")));
		news.sort(Comparator.comparing((Map<String, String> n) -> n.get("pubDate")).reversed());
		int from = 0;
		String after = req.param("getid");
		if (!after.isEmpty()) {
			from = news.size();
			for (int i = 0; i < news.size(); i++) {
				if (news.get(i).get("id").equals(after)) {
					from = i + 1;
				}
			}
		}
		Xml xml = new Xml().open("root");
		for (Map<String, String> n : news.subList(from, Math.min(news.size(), from + PAGE_SIZE))) {
			xml.open("item")
					.field("news_id", n.get("id"))
					.field("title", n.get("title"))
					.field("news_pic", Png.url(req, n.get("pic"), Png.WIDTH, Png.HEIGHT))
					.field("news_link", WAP + "/n/" + n.get("id") + ".html")
					.field("news_url", n.get("url"))
					.field("pubDate", n.get("pubDate"))
					.field("description", n.get("description"))
					.close("item");
		}
		return xml.close("root").reply();
	}

	/** Article nid; an empty <root/> when there is no such item. */
	Reply article(Request req) throws IOException {
		Xml xml = new Xml().open("root");
		Map<String, String> n = data.find("news", "id", req.param("nid"));
		if (n != null) {
			xml.open("item")
					.field("news_id", n.get("id"))
					.field("title", n.get("title"))
					.field("news_pic", Png.url(req, n.get("pic"), 300, 200))
					.field("short_url", WAP + "/n/" + n.get("id") + ".html")
					.field("news_date", n.get("pubDate"))
					.field("news_source", n.get("source"))
					.field("news_content", n.get("content"))
					.close("item");
		}
		return xml.close("root").reply();
	}
}
