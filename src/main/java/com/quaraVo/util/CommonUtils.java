/*
 * Gathers small stateless helpers: isExpired picks an interval by kind and compares it with the
 * time since a stored timestamp, and needRefresh and isTimeToRemind both answer through it.
 * Meta-data and the push flag go through AppMetadata, whose context-taking calls remember the
 * application context that isPushEnabled later reads. Device facts fall back to an empty string or
 * "none" instead of failing, and createShortcut asks the launcher by broadcast for a home-screen
 * icon.
 */
package com.quaraVo.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;

/**
 * Small helpers of the newer screens: text checks, cache intervals, device facts for the
 * statistics events, the launcher shortcut.
 */
public class CommonUtils {
	/**
	 * 天气缓存有效期：1小时
	 */
	public static final long WEATHER_INTERVAL = 60 * 60 * 1000;
	/**
	 * 城市列表有效期：1天
	 */
	public static final long CITY_INTERVAL = 24 * 60 * 60 * 1000;
	/**
	 * 应用推荐提醒间隔：1天
	 */
	public static final long MORE_INTERVAL = 24 * 60 * 60 * 1000;
	/**
	 * 其他缓存（如地方频道）有效期：30分钟
	 */
	public static final long DEFAULT_INTERVAL = 30 * 60 * 1000;

	public static boolean isEmpty(String text) {
		// Only null and "" count as empty; a string of spaces does not.
		return text == null || text.length() == 0;
	}

	/**
	 * True when more than the interval of this kind ("Weather", "City", "More", anything else the
	 * default) has passed since last (ms). A last of 0, never stored, is always expired.
	 */
	public static boolean isExpired(long last, String kind) {
		// A null or unknown kind falls to the 30-minute default, since equals on a constant is
		// false for null.
		long interval;
		if ("Weather".equals(kind)) {
			interval = WEATHER_INTERVAL;
		} else if ("City".equals(kind)) {
			interval = CITY_INTERVAL;
		} else if ("More".equals(kind)) {
			interval = MORE_INTERVAL;
		} else {
			interval = DEFAULT_INTERVAL;
		}
		// The comparison is strict: for Weather with last two hours ago, 7,200,000 > 3,600,000
		// gives true, while exactly one hour ago gives false; a last in the future never expires.
		return System.currentTimeMillis() - last > interval;
	}

	/**
	 * 判断列表是否需要从服务器刷新
	 */
	public static boolean needRefresh(long last, String kind) {
		// Same rule as isTimeToRemind, so changing isExpired changes both.
		return isExpired(last, kind);
	}

	/**
	 * 判断是否到了提醒时间
	 */
	public static boolean isTimeToRemind(long last, String kind) {
		return isExpired(last, kind);
	}

	/**
	 * 读取manifest的meta-data值
	 */
	public static String getMetaData(String key, Context context) {
		// The call also stores the application context, which lets isPushEnabled read the flag
		// later.
		return AppMetadata.getMetaValue(context, key);
	}

	public static boolean isPushEnabled() {
		// True when no context has been seen yet or the flag was never saved.
		return AppMetadata.isPushEnabled();
	}

	/**
	 * 当前版本名，读取失败时为空字符串
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getDeviceModel(Context context) {
		return Build.MODEL;
	}

	/**
	 * 屏幕宽高（像素）{宽, 高}
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

	/**
	 * 运营商名称，没有时为空字符串
	 */
	public static String getOperatorName(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager == null || manager.getNetworkOperatorName() == null) {
			return "";
		}
		return manager.getNetworkOperatorName();
	}

	public static String getOperator(Context context) {
		return getOperatorName(context);
	}

	/**
	 * 网络类型："wifi"、"mobile"或"other"，没有连接时为"none"
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// No active network and one still connecting both give "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return "mobile";
		}
		// Any other type, such as Ethernet, gives "other".
		return "other";
	}

	public static String getNetworkState(Context context) {
		return getNetworkType(context);
	}

	/**
	 * 本机第一个非回环IPv4地址，没有时为空字符串
	 */
	public static String getIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			// The first non-loopback IPv4 address in enumeration order wins; IPv6 addresses are
			// skipped, and a SocketException ends in the empty string.
			while (interfaces != null && interfaces.hasMoreElements()) {
				Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
		}
		return "";
	}

	/**
	 * 在桌面创建快捷方式，打开创建它的启动页面
	 */
	public static void createShortcut(Context context) {
		PackageManager manager = context.getPackageManager();
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				manager.getApplicationLabel(context.getApplicationInfo()).toString());
		// Asks the launcher not to add a second icon for the same target.
		shortcut.putExtra("duplicate", false);
		// The shortcut opens the class of the given context, so this must be called from the
		// activity the icon should start.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, context.getClass()));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
		context.sendBroadcast(shortcut);
	}

	/**
	 * URL编码，例如encode(name, "gbk")
	 */
	public static String encode(String text, String charset) throws UnsupportedEncodingException {
		// An unknown charset name throws to the caller; spaces become '+'.
		return URLEncoder.encode(text, charset);
	}

	public static String formatDate(Date date, String pattern) {
		// A new formatter on each call, since SimpleDateFormat keeps state and must not be shared
		// across threads.
		return new SimpleDateFormat(pattern).format(date);
	}
}
