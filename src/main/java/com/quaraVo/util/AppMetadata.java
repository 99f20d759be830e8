package com.quaraVo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

/**
 * App-wide values: the manifest's meta-data, and the push on/off flag and current page, which are
 * kept in the default shared preferences.
 */
public class AppMetadata {
	/**
	 * The push flag shares its key with the "autopush" check box of the settings page.
	 */
	private static final String KEY_PUSH = "autopush";

	private static final String KEY_CURRENT_PAGE = "current_page";

	/**
	 * The application context of the last call, so that isPushEnabled can read the flag without a
	 * context of its own.
	 */
	private static Context appContext;

	/**
	 * 读取AndroidManifest中application的meta-data值，没有时返回null
	 */
	public static String getMetaValue(Context context, String key) {
		remember(context);
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData == null) {
				return null;
			}
			// A value made only of digits is stored as a number, so it is turned back into text.
			Object value = info.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 保存推送开关
	 */
	public static void setPushEnabled(Context context, boolean enabled) {
		remember(context);
		getPreferences(context).edit().putBoolean(KEY_PUSH, enabled).commit();
	}

	/**
	 * Push counts as on until it has been turned off, also before any context was seen.
	 */
	static boolean isPushEnabled() {
		if (appContext == null) {
			return true;
		}
		return getPreferences(appContext).getBoolean(KEY_PUSH, true);
	}

	/**
	 * 保存当前页面名称，例如"More"
	 */
	public static void setCurrentPage(Context context, String page) {
		remember(context);
		getPreferences(context).edit().putString(KEY_CURRENT_PAGE, page).commit();
	}

	/**
	 * 当前页面名称，没有保存时为空字符串
	 */
	public static String getCurrentPage(Context context) {
		remember(context);
		return getPreferences(context).getString(KEY_CURRENT_PAGE, "");
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static void remember(Context context) {
		appContext = context.getApplicationContext();
	}
}
