package com.quaraVo.share.sina;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Builds the Authorization header of a request. This base class writes an OAuth 1.0 header;
 * subclasses give the auth fields, the parameters to sign and the signature.
 */
public abstract class HttpHeaderFactory {

	/**
	 * @param method "GET" or "POST"
	 * @param url the URL without the request parameters; a query it has is signed too
	 * @param params the GET or form parameters (none for a multipart post)
	 * @param token null before the user has signed in
	 * @return the header value, or null for none
	 */
	public String getWeiboAuthHeader(String method, String url, WeiboParameters params,
			Token token) throws WeiboException {
		long timestamp = System.currentTimeMillis() / 1000;
		long nonce = timestamp + new Random().nextInt(Integer.MAX_VALUE);
		WeiboParameters authParams = generateAuthParameters(nonce, timestamp, token);
		WeiboParameters signatureParams = generateSignatureParameters(authParams, params, url);
		int query = url.indexOf('?');
		String baseUrl = query < 0 ? url : url.substring(0, query);
		// OAuth 1.0 base string: METHOD&url&sorted parameters, each part percent-encoded
		String base = method.toUpperCase() + "&" + encodeParameter(baseUrl) + "&"
				+ encodeParameter(join(signatureParams, "&", false));
		authParams.add("oauth_signature", generateSignature(base, token));
		return "OAuth " + join(authParams, ",", true);
	}

	/**
	 * All parameters that go into the signature, in signing order.
	 */
	protected abstract WeiboParameters generateSignatureParameters(WeiboParameters authParams,
			WeiboParameters params, String url) throws WeiboException;

	/**
	 * The oauth_* fields of the header, without the signature.
	 */
	protected abstract WeiboParameters generateAuthParameters(long nonce, long timestamp, Token token);

	/**
	 * Signs the OAuth base string.
	 */
	protected abstract String generateSignature(String data, Token token) throws WeiboException;

	/**
	 * Adds the parameters of the URL's query to params, decoded.
	 */
	protected void parseUrlParameters(String url, WeiboParameters params) throws WeiboException {
		int query = url.indexOf('?');
		if (query < 0) {
			return;
		}
		try {
			for (String pair : url.substring(query + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.add(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		} catch (UnsupportedEncodingException e) {
			throw new WeiboException(e);
		}
	}

	/**
	 * @return the parameters sorted by key, then by value, as OAuth 1.0 signs them
	 */
	protected WeiboParameters generateSignatureList(WeiboParameters params) throws WeiboException {
		ArrayList<String[]> pairs = new ArrayList<String[]>();
		for (int i = 0; i < params.size(); i++) {
			pairs.add(new String[] { params.getKey(i), params.getValue(i) });
		}
		Collections.sort(pairs, new Comparator<String[]>() {
			public int compare(String[] a, String[] b) {
				int c = a[0].compareTo(b[0]);
				return c != 0 ? c : a[1].compareTo(b[1]);
			}
		});
		WeiboParameters sorted = new WeiboParameters();
		for (String[] pair : pairs) {
			sorted.add(pair[0], pair[1]);
		}
		return sorted;
	}

	/**
	 * Percent-encodes as OAuth 1.0 asks: space is %20, and only letters, digits and -._~ stay.
	 */
	protected static String encodeParameter(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A")
					.replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private static String join(WeiboParameters params, String separator, boolean quote) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			String value = encodeParameter(params.getValue(i));
			sb.append(encodeParameter(params.getKey(i))).append('=')
					.append(quote ? "\"" + value + "\"" : value);
		}
		return sb.toString();
	}
}
