package com.quaraVo.request;

import org.json.JSONObject;

/**
 * Receives the answer of a request on the main thread.
 */
public interface RequestCallback {
	/**
	 * 服务器返回的JSON
	 */
	void onSuccess(JSONObject result);

	/**
	 * 网络错误、HTTP错误或返回的不是JSON对象
	 */
	void onFailure(String message);
}
