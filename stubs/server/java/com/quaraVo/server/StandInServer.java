package com.quaraVo.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Stand-in for every web host the app calls: the news feeds, their pictures and the update check
 * (later rounds add the daily paper, the albums, blog, BBS, forum, the microblogs' sign-in and the
 * newer screens' data). The app keeps its own URLs; a run or a test points the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort) at this server, so each request names its host in an absolute
 * URI or in the Host header, and a handler is picked by host (port included) and path. Handlers
 * read their content per request from the plain files of the data folder (see Data) and render
 * the response from it and the request's parameters. Unknown URLs get a 404 and are printed to
 * stderr.
 */
public class StandInServer {

	/** Renders the reply to one request. */
	public interface Handler {
		Reply handle(Request req) throws IOException;
	}

	private final HttpServer server;
	private final ExecutorService pool;
	private final Data data;
	// "host[:port]/path", "host[:port]/path?action=X", "*/path" (any host), or a key ending in
	// "/" that serves every path below it
	private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();

	private StandInServer(File dataDir) throws IOException {
		data = new Data(dataDir);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::exchange);
		route("*/img/", Png::serve);
		NewsHandlers.register(this);
		AlbumHandlers.register(this);
		MicroblogHandlers.register(this);
		ForumHandlers.register(this);
		PaperHandlers.register(this);
		BbsHandlers.register(this);
		BlogHandlers.register(this);
		ApiHandlers.register(this);
		TencentHandlers.register(this);
		DepthHandlers.register(this);
	}

	/** Starts a server on 127.0.0.1 and a free port, serving the content of dataDir. */
	public static StandInServer start(File dataDir) {
		try {
			StandInServer s = new StandInServer(dataDir);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	Data data() {
		return data;
	}

	void route(String key, Handler handler) {
		routes.put(key, handler);
	}

	private Handler find(Request req) {
		String action = req.param("action");
		String[] keys = action.isEmpty()
				? new String[] { req.host + req.path, "*" + req.path }
				: new String[] { req.host + req.path + "?action=" + action, req.host + req.path,
						"*" + req.path + "?action=" + action, "*" + req.path };
		for (String key : keys) {
			Handler h = routes.get(key);
			if (h != null) {
				return h;
			}
		}
		for (Map.Entry<String, Handler> e : routes.entrySet()) {
			String key = e.getKey();
			if (key.endsWith("/") && ((req.host + req.path).startsWith(key)
					|| (key.startsWith("*") && req.path.startsWith(key.substring(1))))) {
				return e.getValue();
			}
		}
		return null;
	}

	private void exchange(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request req = new Request(ex);
			Handler h = find(req);
			if (h == null) {
				System.err.println("StandInServer: no handler for " + req);
				reply = Reply.notFound();
			} else {
				reply = h.handle(req);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain; charset=utf-8",
					String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(reply.status, head || reply.body.length == 0 ? -1 : reply.body.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(reply.body);
			out.close();
		}
		ex.close();
	}

	/** One request: host ("name" or "name:port", port 80 left out), path, parameters and body. */
	public static class Request {
		public final String method;
		public final String host;
		public final String path;
		public final String query;
		public final byte[] body;
		/** "http://127.0.0.1:port", this server's own address. */
		public final String self;
		private final Map<String, String> params = new LinkedHashMap<String, String>();

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			self = "http://127.0.0.1:" + ex.getLocalAddress().getPort();
			URI uri = ex.getRequestURI();
			String h;
			if (uri.getHost() != null) {
				h = uri.getPort() == -1 ? uri.getHost() : uri.getHost() + ":" + uri.getPort();
			} else {
				h = ex.getRequestHeaders().getFirst("Host");
				if (h == null) {
					h = "";
				}
			}
			h = h.toLowerCase();
			host = h.endsWith(":80") ? h.substring(0, h.length() - 3) : h;
			path = uri.getRawPath() == null ? "/" : uri.getRawPath();
			query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
			for (String pair : query.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = eq < 0 ? pair : pair.substring(0, eq);
				String value = eq < 0 ? "" : pair.substring(eq + 1);
				if (!params.containsKey(name)) {
					params.put(name, decode(value));
				}
			}
			body = readAll(ex.getRequestBody());
		}

		/** The parameter's value (UTF-8 decoded), "" when it is missing. */
		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		/** "http://host[:port]", to build URLs that point back at this host. */
		public String base() {
			return "http://" + host;
		}

		@Override
		public String toString() {
			return method + " " + base() + path + (query.isEmpty() ? "" : "?" + query);
		}

		private static String decode(String value) {
			try {
				return URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
				return value;
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	/** Status, content type and body of one response. */
	public static class Reply {
		public final int status;
		public final String type;
		public final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply xml(String xml) {
			return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply json(String json) {
			return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply text(String text) {
			return new Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}
}
