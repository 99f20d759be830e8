/*
 * Sends one end-of-visit statistics event when the service is created, tagged with the visit id
 * kept in default shared preferences.
 */
package com.quaraVo.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.quaraVo.views.task.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class EndStatisticsService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so clients cannot bind. The work is done in onCreate when the service is
		// started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Map<String, String> params = new HashMap<String, String>();
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty string is sent as visitid when none is stored.
		String visitId = sp.getString("visitid", "");
		params.put("visitid", visitId);
		EndStatisticsCallback callback = new EndStatisticsCallback(this);
		EventTracker.getInstance();
		EventTracker.sendEvent(this, "event_end", params, callback);
	}

}
