/*
 * Stand-in for the push SDK's PushSettings (com.baidu.android.pushservice.PushSettings), which no
 * package registry serves. Only what the app calls is here; the stand-in keeps the debug flag but
 * writes no debug output.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
	private static boolean debugMode;

	public static void enableDebugMode(Context context, boolean enabled) {
		debugMode = enabled;
	}
}
