package com.quaraVo.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends requests of the newer screens on a background thread and hands the JSON answer to the
 * callback on the main thread.
 */
public class RequestExecutor {
	/**
	 * 新版接口地址
	 */
	public static final String API_URL = "http://api.newsclient.example";

	private static final int CONNECT_TIMEOUT = 10000;

	private static final int READ_TIMEOUT = 20000;

	/**
	 * Posts params to the address of requestClass. Each call runs on a thread of its own; the
	 * callback may be null when the answer is not needed.
	 */
	public static void execute(Context context, Class<? extends BaseRequest> requestClass,
			Map<String, ?> params, RequestCallback callback) {
		new Thread(new SendRunnable(requestClass, params, callback)).start();
	}

	/**
	 * Sends one request and returns the answer as JSON. Any failure is thrown with its message.
	 */
	static JSONObject send(Class<? extends BaseRequest> requestClass, Map<String, ?> params)
			throws Exception {
		BaseRequest request = requestClass.newInstance();
		request.setParams(params);
		byte[] body = request.getBody().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		try {
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				answer.write(buffer, 0, count);
			}
			in.close();
			return new JSONObject(answer.toString("UTF-8").trim());
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Runs on the background thread, then posts the outcome to the main thread.
	 */
	private static class SendRunnable implements Runnable {
		private final Class<? extends BaseRequest> requestClass;
		private final Map<String, ?> params;
		private final RequestCallback callback;

		SendRunnable(Class<? extends BaseRequest> requestClass, Map<String, ?> params,
				RequestCallback callback) {
			this.requestClass = requestClass;
			this.params = params;
			this.callback = callback;
		}

		@Override
		public void run() {
			JSONObject result = null;
			String error = null;
			try {
				result = send(requestClass, params);
			} catch (Exception e) {
				error = e.getMessage() == null ? e.toString() : e.getMessage();
			}
			if (callback != null) {
				new Handler(Looper.getMainLooper()).post(new AnswerRunnable(callback, result, error));
			}
		}
	}

	/**
	 * Hands the answer to the callback on the main thread.
	 */
	private static class AnswerRunnable implements Runnable {
		private final RequestCallback callback;
		private final JSONObject result;
		private final String error;

		AnswerRunnable(RequestCallback callback, JSONObject result, String error) {
			this.callback = callback;
			this.result = result;
			this.error = error;
		}

		@Override
		public void run() {
			if (result != null) {
				callback.onSuccess(result);
			} else {
				callback.onFailure(error);
			}
		}
	}
}
