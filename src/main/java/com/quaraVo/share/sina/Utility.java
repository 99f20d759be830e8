package com.quaraVo.share.sina;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * HTTP requests to the microblog servers, and the URL helpers they need.
 */
public class Utility {
	private static final int CONNECT_TIMEOUT = 20000;
	private static final int READ_TIMEOUT = 60000;
	private static final String BOUNDARY = "7cd4a6d158c";

	/** Writes the Authorization header of Weibo's requests; until set, the OAuth 2.0 one. */
	private static HttpHeaderFactory sAuth = new Oauth2AccessTokenHeader();

	public static void setAuthorization(HttpHeaderFactory auth) {
		sAuth = auth;
	}

	/**
	 * Sends a request with the header writer set by setAuthorization.
	 */
	public static String openUrl(Context context, String url, String method,
			WeiboParameters params, Token token) throws WeiboException {
		return openUrl(context, url, method, params, sAuth, token);
	}

	/**
	 * Sends one request and returns the body of the answer. GET sends params in the query; POST
	 * sends them as a form, or as multipart/form-data when they hold "pic": the path of a
	 * picture file, whose bytes are sent.
	 *
	 * @throws WeiboException on a network error, or an answer other than 200 (with the
	 *             server's error text)
	 */
	public static String openUrl(Context context, String url, String method,
			WeiboParameters params, HttpHeaderFactory auth, Token token) throws WeiboException {
		if (params == null) {
			params = new WeiboParameters();
		}
		String pic = params.getValue("pic");
		boolean multipart = "POST".equals(method) && pic != null;
		HttpURLConnection conn = null;
		try {
			// a multipart body is not signed
			String header = auth == null ? null : auth.getWeiboAuthHeader(method, url,
					multipart ? new WeiboParameters() : params, token);
			if ("GET".equals(method) && params.size() > 0) {
				url = url + (url.indexOf('?') < 0 ? "?" : "&") + encodeUrl(params);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod(method);
			if (header != null) {
				conn.setRequestProperty("Authorization", header);
			}
			if ("POST".equals(method)) {
				byte[] body;
				if (multipart) {
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					body = multipartBody(params, pic);
				} else {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					body = encodeUrl(params).getBytes("UTF-8");
				}
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			String response = in == null ? "" : new String(read(in), "UTF-8");
			if (status != HttpURLConnection.HTTP_OK) {
				throw new WeiboException(errorMessage(response, status));
			}
			return response;
		} catch (IOException e) {
			throw new WeiboException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * @return the parameters as "k1=v1&k2=v2", URL-encoded in UTF-8
	 */
	public static String encodeUrl(WeiboParameters params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getValue(i), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
		}
		return sb.toString();
	}

	/**
	 * @return the pairs of "k1=v1&k2=v2", decoded
	 */
	public static Bundle decodeUrl(String s) {
		Bundle values = new Bundle();
		if (s != null) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					try {
						values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
					}
				}
			}
		}
		return values;
	}

	/**
	 * @return the pairs of the URL's query and of its fragment (where an OAuth 2.0 redirect
	 *         puts the token)
	 */
	public static Bundle parseUrl(String url) {
		int hash = url.indexOf('#');
		String fragment = hash < 0 ? null : url.substring(hash + 1);
		String rest = hash < 0 ? url : url.substring(0, hash);
		int query = rest.indexOf('?');
		Bundle values = decodeUrl(query < 0 ? null : rest.substring(query + 1));
		values.putAll(decodeUrl(fragment));
		return values;
	}

	private static byte[] multipartBody(WeiboParameters params, String pic) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < params.size(); i++) {
			if (!"pic".equals(params.getKey(i))) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
						+ params.getKey(i) + "\"\r\n\r\n" + params.getValue(i) + "\r\n").getBytes("UTF-8"));
			}
		}
		File file = new File(pic);
		String type = file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
				+ file.getName() + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes("UTF-8"));
		FileInputStream in = new FileInputStream(file);
		body.write(read(in));
		body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return body.toByteArray();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * The "error" field of a JSON answer, else the answer itself, after the HTTP status.
	 */
	private static String errorMessage(String response, int status) {
		String error = response;
		try {
			error = new JSONObject(response).optString("error", response);
		} catch (JSONException e) {
		}
		return status + ": " + error;
	}
}
