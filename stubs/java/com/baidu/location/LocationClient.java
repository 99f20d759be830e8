/*
 * Stand-in for the location SDK's client (com.baidu.location.LocationClient), which no package
 * registry serves. It stands for the device's position: it reports the city and province a setting
 * gives it, read at each report in this order:
 *   1. system properties "baidu.location.city" and "baidu.location.province";
 *   2. the default shared preferences, String keys "baidu.location.city" and
 *      "baidu.location.province";
 *   3. otherwise "北京市" for both.
 * start() reports once to every registered listener, on the main thread; requestLocation() reports
 * once more while started. The option is kept but changes nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	public static final String KEY_CITY = "baidu.location.city";
	public static final String KEY_PROVINCE = "baidu.location.province";
	private static final String DEFAULT_PLACE = "北京市";

	private Context context;
	private LocationClientOption option;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;
	private Handler handler = new Handler(Looper.getMainLooper());

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(new ReportRunnable());
		}
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Asks for one more report; 0 when it is on its way, 1 when the client is not started.
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(new ReportRunnable());
		return 0;
	}

	private String read(String key) {
		String value = System.getProperty(key);
		if (value == null || value.length() == 0) {
			value = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
		}
		return value == null || value.length() == 0 ? DEFAULT_PLACE : value;
	}

	private class ReportRunnable implements Runnable {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, read(KEY_CITY),
					read(KEY_PROVINCE));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
