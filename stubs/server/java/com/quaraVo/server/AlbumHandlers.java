package com.quaraVo.server;

import com.quaraVo.server.StandInServer.Reply;
import com.quaraVo.server.StandInServer.Request;

import java.io.IOException;
import java.util.Map;
import java.util.StringJoiner;

/*
 * The picture albums of utils/StaticValues (port 8080): the album list and one album's photos, in
 * JSON. Content comes from the data files
 *   albums.tsv   id, name, cover, date
 *   photos.tsv   album (an id of albums.tsv), pic
 * where cover and pic are picture names (see Png). The albums' update time is NewsHandlers'
 * pic_publish_time.php.
 */
class AlbumHandlers {
	static final String HOST_8080 = NewsHandlers.HOST + ":8080";

	private final Data data;

	private AlbumHandlers(Data data) {
		this.data = data;
	}

	static void register(StandInServer server) {
		AlbumHandlers h = new AlbumHandlers(server.data());
		server.route(HOST_8080 + "/Service/360picmobile.do?action=list", h::list);
		server.route(HOST_8080 + "/Service/360picmobile.do?action=content", h::content);
	}

	/** [{"setid":..,"setname":..,"clientcover":..},..]; a " in a name is sent as &quot;. */
	Reply list(Request req) throws IOException {
		StringJoiner albums = new StringJoiner(",", "[", "]");
		for (Map<String, String> a : data.read("albums")) {
			albums.add("{\"setid\":" + Json.quote(a.get("id"))
					+ ",\"setname\":" + Json.quote(a.get("name").replace("\"", "&quot;"))
					+ ",\"clientcover\":" + Json.quote(Png.url(req, a.get("cover"), Png.WIDTH, Png.HEIGHT)) + "}");
		}
		return Reply.json(albums.toString());
	}

	/** {"photos":[{"timgurl":..},..]} of album newsId; no photos for an unknown id. */
	Reply content(Request req) throws IOException {
		StringJoiner photos = new StringJoiner(",", "{\"photos\":[", "]}");
		for (Map<String, String> p : data.select("photos", "album", req.param("newsId"))) {
			photos.add("{\"timgurl\":" + Json.quote(Png.url(req, p.get("pic"), 480, 320)) + "}");
		}
		return Reply.json(photos.toString());
	}
}
