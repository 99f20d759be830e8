package com.quaraVo.views.task;

import android.content.Context;

import com.quaraVo.api.request.EventRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports statistics events (event_start, event_end, event_button, ...) to the news API. The event
 * id goes as "event_id" beside the event's own parameters.
 */
public class EventTracker {
	private static EventTracker instance;

	public static synchronized EventTracker getInstance() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	/**
	 * 统计事件，交给sendEvent发送
	 */
	public static void onEvent(Context context, String eventId, Map<String, ?> params,
			RequestCallback callback) {
		sendEvent(context, eventId, params, callback);
	}

	/**
	 * 发送统计事件；callback可为null
	 */
	public static void sendEvent(Context context, String eventId, Map<String, ?> params,
			RequestCallback callback) {
		Map<String, Object> data = new HashMap<String, Object>(params);
		data.put("event_id", eventId);
		RequestExecutor.execute(context, EventRequest.class, data, callback);
	}
}
