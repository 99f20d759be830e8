/*
 * Stand-in for the analytics agent of the Umeng analytics SDK (com.umeng.analytics.MobclickAgent),
 * which no package registry serves. The screens call onResume/onPause so that the SDK can time
 * each visit and report it to the analytics server; this stand-in reports nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** Marks the start of a visit to the given screen. */
	public static void onResume(Context context) {
	}

	/** Marks the end of a visit to the given screen. */
	public static void onPause(Context context) {
	}
}
