package com.quaraVo.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A call to the news API: the subclass names its address, and the map handed to RequestExecutor
 * is posted there as a form. Subclasses need a public no-argument constructor.
 */
public abstract class BaseRequest {
	private Map<String, ?> params;

	/**
	 * 请求地址
	 */
	protected abstract String getUrl();

	final void setParams(Map<String, ?> params) {
		this.params = params;
	}

	/**
	 * The map as a UTF-8 form body, e.g. {a=1, b=x y} gives "a=1&b=x+y". Null values are sent
	 * empty, other values as their text (a Boolean as "true" or "false").
	 */
	final String getBody() throws UnsupportedEncodingException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				Object value = entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		}
		return body.toString();
	}
}
