/*
 * Stand-in for the push SDK's PushManager (com.baidu.android.pushservice.PushManager), which no
 * package registry serves. Only what the app calls is here, plus isBound for the receiver base.
 *
 * startWork binds: it records the binding in the stand-in's own preferences file and answers with
 * a RECEIVE broadcast (method_bind, error code 0) to the app's package, which reaches the
 * receiver's onBind. stopWork unbinds the same way and reaches onUnbind. Nothing is sent over the
 * network; pushed messages are broadcasts a run or test sends (see FrontiaPushMessageReceiver).
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

public class PushManager {
	private static final String PREFS_NAME = "pushservice_stub";

	private static final String KEY_BOUND = "bound";

	/**
	 * loginType 0 logs in with the API key.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_BOUND, true).commit();
		Intent intent = answer(context, FrontiaPushMessageReceiver.METHOD_BIND);
		intent.putExtra("appid", "stubapp");
		intent.putExtra("user_id", "stubuser");
		intent.putExtra("channel_id", "stubchannel");
		context.sendBroadcast(intent);
	}

	public static void stopWork(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_BOUND, false).commit();
		context.sendBroadcast(answer(context, FrontiaPushMessageReceiver.METHOD_UNBIND));
	}

	public static boolean isBound(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_BOUND, false);
	}

	private static Intent answer(Context context, String method) {
		Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra("method", method);
		intent.putExtra("error_msg", 0);
		intent.putExtra("request_id", String.valueOf(System.currentTimeMillis()));
		return intent;
	}
}
