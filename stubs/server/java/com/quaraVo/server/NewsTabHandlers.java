package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*
 * The news API of the News, local and Home tabs and the city list (host api.newsclient.example,
 * registered by ApiHandlers). Parameters come as a UTF-8 form or query; every answer is
 * {"list":[{column: value, ...}, ...]} keyed by the d/table column names:
 *   /channel/list    -                     -> the channels (people_channel), from api_channels.tsv
 *   /news/top        channel_id[, flag]    -> the channel's headlines (people_topnews, type "news"):
 *                                             its articles of important_id 1; flag "home" asks for
 *                                             the home page's (all news channels when channel_id
 *                                             is empty), flagged "home"
 *   /news/list       channel_id, page      -> page (from 1) of the channel's articles, newest first,
 *                                             PAGE_SIZE a page (people_news)
 *   /ad/list         adplace_id[, flag]    -> the place's ads (people_topnews, type "ad", channel_id
 *                                             the place, flag the kind), from api_ad_list.tsv
 *   /weather         city_name             -> the city's days from today (people_weather)
 *   /city/list       [province_id]         -> the weather cities (people_city), of one province
 *                                             when it is given
 *   /local/channels  -                     -> the local channels (people_city_df)
 *   /local/news      channel_id            -> the local channel's articles (people_local_news)
 *   /oneday/list     channel_id            -> the day's list of the channel, all news channels when
 *                                             empty (people_oneday): news_time is the slice of the
 *                                             article's hour (早间, 午间, 晚间), latest first
 *   /calendar        date (yyyy-MM-dd)     -> people_system rows calendar_date ("6月11日 星期二")
 *                                             and calendar_tip (api_calendar.tsv by weekday)
 * The news are the articles of api_news_detail.tsv (so each opens in the article page): a local
 * channel's articles have its id as channel_id. The day's dates are the request's day.
 */
class NewsTabHandlers {
	static final int PAGE_SIZE = 5;

	private static final String[] WEEKDAYS = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	private final Data data;

	private NewsTabHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		NewsTabHandlers h = new NewsTabHandlers(server.data());
		String host = ApiHandlers.HOST;
		server.route(host + "/channel/list", h::channels);
		server.route(host + "/news/top", h::headlines);
		server.route(host + "/news/list", h::news);
		server.route(host + "/ad/list", h::ads);
		server.route(host + "/weather", h::weather);
		server.route(host + "/city/list", h::cities);
		server.route(host + "/local/channels", h::localChannels);
		server.route(host + "/local/news", h::localNews);
		server.route(host + "/oneday/list", h::oneDay);
		server.route(host + "/calendar", h::calendar);
	}

	Reply localChannels(Request req) throws IOException {
		return list(data.read("api_local_channels"));
	}

	Reply channels(Request req) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> channel : data.read("api_channels")) {
			Map<String, String> row = new LinkedHashMap<String, String>(channel);
			for (Map.Entry<String, String> e : row.entrySet()) {
				if (e.getKey().startsWith("channel_icon_") && !e.getValue().isEmpty()) {
					e.setValue(Png.url(req, e.getValue(), 48, 48));
				}
			}
			rows.add(row);
		}
		return list(rows);
	}

	Reply headlines(Request req) throws IOException {
		Map<String, String> form = ApiHandlers.form(req);
		boolean home = "home".equals(form.get("flag"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : articles(form.get("channel_id"), home)) {
			if (!"1".equals(a.get("important_id"))) {
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("news_order", String.valueOf(rows.size() + 1));
			row.put("news_id", a.get("news_id"));
			row.put("title", a.get("news_title"));
			row.put("browser_count", "0");
			row.put("type", "news");
			row.put("timestamp", a.get("timestamp"));
			row.put("news_date", day(a));
			row.put("picture", Png.url(req, a.get("picture"), 480, 240));
			row.put("link", a.get("short_url"));
			row.put("flag", home ? "home" : "");
			row.put("channel_id", a.get("channel_id"));
			row.put("channel_name", channelName(a.get("channel_id")));
			row.put("infotype", "");
			row.put("issole", "");
			rows.add(row);
		}
		return list(rows);
	}

	Reply news(Request req) throws IOException {
		Map<String, String> form = ApiHandlers.form(req);
		int page = Math.max(1, number(form.get("page")));
		List<Map<String, String>> all = articles(form.get("channel_id"), false);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = (page - 1) * PAGE_SIZE; i < all.size() && i < page * PAGE_SIZE; i++) {
			Map<String, String> row = newsRow(req, all.get(i));
			row.put("important_id", all.get(i).get("important_id"));
			row.put("infotype", "");
			row.put("linktype", "");
			row.put("wapurl", all.get(i).get("short_url"));
			row.put("issole", "");
			rows.add(row);
		}
		return list(rows);
	}

	Reply localNews(Request req) throws IOException {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : articles(ApiHandlers.form(req).get("channel_id"), false)) {
			rows.add(newsRow(req, a));
		}
		return list(rows);
	}

	Reply oneDay(Request req) throws IOException {
		String today = LocalDate.now().toString();
		List<Map<String, String>> found = articles(ApiHandlers.form(req).get("channel_id"), true);
		found.sort((a, b) -> time(b).compareTo(time(a)));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : found) {
			Map<String, String> row = newsRow(req, a);
			int hour = number(time(a).substring(0, 2));
			row.put("news_date", today);
			row.put("news_time", hour < 12 ? "早间" : hour < 18 ? "午间" : "晚间");
			row.put("realtime_id", a.get("realtime_id"));
			row.put("channel_name", channelName(a.get("channel_id")));
			row.put("infotype", "");
			row.put("linktype", "");
			row.put("wapurl", a.get("short_url"));
			row.put("issole", "");
			rows.add(row);
		}
		return list(rows);
	}

	Reply ads(Request req) throws IOException {
		Map<String, String> form = ApiHandlers.form(req);
		String flag = form.get("flag");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> ad : data.select("api_ad_list", "adplace_id", form.get("adplace_id") + "")) {
			if (flag != null && !flag.isEmpty() && !flag.equals(ad.get("flag"))) {
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("news_order", String.valueOf(rows.size() + 1));
			row.put("news_id", ad.get("ad_id"));
			row.put("title", ad.get("title"));
			row.put("type", "ad");
			row.put("picture", Png.url(req, ad.get("picture"), 640, 100));
			row.put("link", ad.get("link"));
			row.put("flag", ad.get("flag"));
			row.put("channel_id", ad.get("adplace_id"));
			rows.add(row);
		}
		return list(rows);
	}

	Reply weather(Request req) throws IOException {
		LocalDate today = LocalDate.now();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> day : data.select("api_weather", "city_name", ApiHandlers.form(req).get("city_name") + "")) {
			Map<String, String> row = new LinkedHashMap<String, String>(day);
			row.remove("day");
			row.put("update_date", today.toString());
			row.put("weather_day", today.plusDays(number(day.get("day"))).toString());
			rows.add(row);
		}
		return list(rows);
	}

	Reply cities(Request req) throws IOException {
		String province = ApiHandlers.form(req).get("province_id");
		return list(province == null || province.isEmpty() ? data.read("api_cities")
				: data.select("api_cities", "city_province_id", province));
	}

	Reply calendar(Request req) throws IOException {
		LocalDate date;
		try {
			date = LocalDate.parse(ApiHandlers.form(req).get("date") + "");
		} catch (Exception e) {
			date = LocalDate.now();
		}
		int weekday = date.getDayOfWeek().getValue();
		Map<String, String> tip = data.find("api_calendar", "weekday", String.valueOf(weekday));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(system("calendar_date", date.getMonthValue() + "月" + date.getDayOfMonth() + "日 " + WEEKDAYS[weekday - 1]));
		rows.add(system("calendar_tip", tip == null ? "" : tip.get("tip")));
		return list(rows);
	}

	/**
	 * The articles of a channel, newest first; with all, those of every news channel when the
	 * channel is empty.
	 */
	private List<Map<String, String>> articles(String channel, boolean all) throws IOException {
		List<String> channels = new ArrayList<String>();
		if (all && (channel == null || channel.isEmpty())) {
			for (Map<String, String> c : data.read("api_channels")) {
				channels.add(c.get("channel_id"));
			}
		} else {
			channels.add(channel == null ? "" : channel);
		}
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> a : data.read("api_news_detail")) {
			if (channels.contains(a.get("channel_id"))) {
				found.add(a);
			}
		}
		found.sort((a, b) -> b.get("date").compareTo(a.get("date")));
		return found;
	}

	/** An article as a row of the news lists (the columns people_news and people_local_news share). */
	private Map<String, String> newsRow(Request req, Map<String, String> a) throws IOException {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("news_id", a.get("news_id"));
		row.put("title", a.get("news_title"));
		String content = a.get("content").replace("　", "").trim();
		row.put("abstraction", content.contains("\n") ? content.substring(0, content.indexOf('\n')) : content);
		row.put("timestamp", a.get("timestamp"));
		row.put("picture", Png.url(req, a.get("picture"), 160, 120));
		row.put("channel_id", a.get("channel_id"));
		row.put("browser_count", "0");
		row.put("comment_count", String.valueOf(data.select("api_comments", "news_id", a.get("news_id")).size()));
		row.put("news_date", day(a));
		row.put("news_source", a.get("source"));
		row.put("news_time", time(a));
		row.put("kind", "");
		row.put("link", "");
		row.put("video_type", a.get("video_url").isEmpty() ? "" : "1");
		return row;
	}

	private String channelName(String id) throws IOException {
		Map<String, String> channel = data.find("api_channels", "channel_id", id + "");
		return channel == null ? "" : channel.get("channel_name");
	}

	/** "2024-06-10" of "2024-06-10 09:30". */
	private static String day(Map<String, String> a) {
		String date = a.get("date");
		return date.length() >= 10 ? date.substring(0, 10) : date;
	}

	/** "09:30" of "2024-06-10 09:30". */
	private static String time(Map<String, String> a) {
		String date = a.get("date");
		return date.length() >= 16 ? date.substring(11, 16) : "00:00";
	}

	private static Map<String, String> system(String key, String value) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("system_key", key);
		row.put("system_value", value);
		return row;
	}

	private static int number(String text) {
		try {
			return Integer.parseInt(text);
		} catch (Exception e) {
			return 0;
		}
	}

	/** {"list":[{...}, ...]} of the rows, every value a string. */
	static Reply list(List<Map<String, String>> rows) {
		return Reply.json("{\"list\":" + Json.array(rows) + "}");
	}
}
