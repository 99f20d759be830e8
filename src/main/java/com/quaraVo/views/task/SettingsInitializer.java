package com.quaraVo.views.task;

import android.app.Activity;
import android.content.ContentValues;

import com.quaraVo.d.table.TableApp;
import com.quaraVo.views.controller.PagerController;

import java.util.List;

/**
 * Fills the settings page's app pager from the stored recommended apps (people_app). Each start()
 * reads them again on a worker thread.
 */
public class SettingsInitializer {
	private PagerController controller;

	public SettingsInitializer(PagerController controller) {
		this.controller = controller;
	}

	public void start() {
		new Thread(new LoadRunnable()).start();
	}

	private class LoadRunnable implements Runnable {
		@Override
		public void run() {
			final Activity activity = controller.getActivity();
			final List<ContentValues> apps = TableRows.query(activity, TableApp.TABLE_NAME, null,
					null, null);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					controller.setApps(apps);
				}
			});
		}
	}
}
