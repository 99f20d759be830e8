/*
 * Stand-in for the push SDK's receiver base class (com.baidu.frontia.api.FrontiaPushMessageReceiver),
 * which no package registry serves. Only what the app calls or overrides is here.
 *
 * It turns the push service's broadcasts into the calls a subclass overrides. The app's manifest
 * registers the subclass for the three actions below; a run or test stands in for the service by
 * sending them (PushManager sends the RECEIVE ones):
 *   ACTION_MESSAGE            extras "message_string", "custom_content"       -> onMessage
 *                             (passed on only while bound: after startWork, before stopWork,
 *                             as the service delivers messages only then)
 *   ACTION_NOTIFICATION_CLICK extras "notification_title", "notification_content",
 *                             "custom_content"                                -> onNotificationClicked
 *   ACTION_RECEIVE            extras "method" (METHOD_BIND / METHOD_UNBIND), "error_msg" (int),
 *                             "appid", "user_id", "channel_id", "request_id"  -> onBind / onUnbind
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_NOTIFICATION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";

	public static final String METHOD_BIND = "method_bind";
	public static final String METHOD_UNBIND = "method_unbind";

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> sucessTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			if (PushManager.isBound(context)) {
				onMessage(context, intent.getStringExtra("message_string"),
						intent.getStringExtra("custom_content"));
			}
		} else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("notification_title"),
					intent.getStringExtra("notification_content"),
					intent.getStringExtra("custom_content"));
		} else if (ACTION_RECEIVE.equals(action)) {
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg", 0);
			String requestId = intent.getStringExtra("request_id");
			if (METHOD_BIND.equals(method)) {
				onBind(context, errorCode, intent.getStringExtra("appid"),
						intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
						requestId);
			} else if (METHOD_UNBIND.equals(method)) {
				onUnbind(context, errorCode, requestId);
			}
		}
	}
}
