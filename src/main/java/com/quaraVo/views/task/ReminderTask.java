package com.quaraVo.views.task;

import android.app.Activity;
import android.content.ContentValues;
import android.preference.PreferenceManager;

import com.quaraVo.api.request.AppListRequest;
import com.quaraVo.d.table.TableApp;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.controller.PagerController;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the recommended apps again once the reminder interval has passed (the settings page
 * checks "app_interval"): the server's list replaces people_app, the time is stored as
 * "app_interval" and the pager shows the new list. A failed request changes nothing, so the next
 * resume tries again.
 */
public class ReminderTask {
	private PagerController controller;

	public ReminderTask(PagerController controller) {
		this.controller = controller;
	}

	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_type", "android");
		RequestExecutor.execute(controller.getActivity(), AppListRequest.class, params,
				new AppListCallback());
	}

	private class AppListCallback implements RequestCallback {
		@Override
		public void onSuccess(JSONObject result) {
			Activity activity = controller.getActivity();
			List<ContentValues> apps = TableRows.fromJson(result);
			TableRows.replace(activity, TableApp.TABLE_NAME, null, null, apps);
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putLong("app_interval", System.currentTimeMillis()).commit();
			controller.setApps(apps);
		}

		@Override
		public void onFailure(String message) {
		}
	}
}
