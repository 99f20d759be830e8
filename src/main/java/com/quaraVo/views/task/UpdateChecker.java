/*
 * Checks the server for a newer app version each time check() is called, and passes UpdateCallback
 * a flag saying whether to report every outcome. The answer's system_key/system_value rows are
 * stored one by one in people_system. The callback then compares the server's version_code with
 * the installed versionCode. If the server's is higher, a dialog offers the download, which opens
 * version_url in the system.
 */
package com.quaraVo.views.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.api.request.UpdateRequest;
import com.quaraVo.d.table.TableSystem;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the server for the current version. The answer ({"list":[{system_key, system_value},
 * ...]}, keys version_code, version_message and version_url) is stored in people_system. When the
 * server's version_code is above the app's versionCode a dialog offers the download.
 */
public class UpdateChecker {
	/**
	 * These are system_key values read from the answer's rows, not JSON field names.
	 */
	static final String VERSION_CODE = "version_code";
	static final String VERSION_MESSAGE = "version_message";
	static final String VERSION_URL = "version_url";

	private final Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	/**
	 * "auto" (at start) shows a dialog only for a newer version; "nonauto" (asked for in the
	 * settings) also says when the app is up to date or the check failed. Each call asks again.
	 */
	public void check(String mode) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_ver", CommonUtils.getVersionName(activity));
		params.put("device_os", "android");
		RequestExecutor.execute(activity, UpdateRequest.class, params,
				new UpdateCallback(!"auto".equals(mode)));
	}

	/**
	 * If the package info can't be found this returns 0, so any server code above 0 counts as
	 * newer.
	 */
	private int getVersionCode() {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * Trims before parsing, so " 12 " gives 12; text that does not parse (or null) counts as 0.
	 */
	private static int parseCode(String code) {
		try {
			return Integer.parseInt(code.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private class UpdateCallback implements RequestCallback {
		/**
		 * This is true for every mode other than "auto", including null.
		 */
		private final boolean tellAlways;

		UpdateCallback(boolean tellAlways) {
			this.tellAlways = tellAlways;
		}

		@Override
		public void onSuccess(JSONObject result) {
			List<ContentValues> rows = TableRows.fromJson(result);
			Map<String, String> version = new HashMap<String, String>();
			for (ContentValues row : rows) {
				String key = row.getAsString(TableSystem.SYSTEM_KEY);
				version.put(key, row.getAsString(TableSystem.SYSTEM_VALUE));
				// Each row replaces only the stored row with the same system_key, so
				// people_system's other keys stay.
				TableRows.replace(activity, TableSystem.TABLE_NAME, TableSystem.SYSTEM_KEY + "=?",
						new String[] { key }, Collections.singletonList(row));
			}
			// The rows are stored first, so the answer is kept even when the activity is closing;
			// only the dialogs need it alive.
			if (activity.isFinishing()) {
				return;
			}
			String code = version.get(VERSION_CODE);
			// Server "12" against installed 11 shows the dialog. "11", or no version_code at all,
			// falls to the up-to-date branch.
			if (code != null && parseCode(code) > getVersionCode()) {
				showUpdateDialog(version.get(VERSION_MESSAGE), version.get(VERSION_URL));
			} else if (tellAlways) {
				new AlertDialog.Builder(activity).setTitle(R.string.start_update_title)
						.setMessage(R.string.start_update_latest)
						.setPositiveButton(R.string.start_update_ok, null).show();
			}
		}

		@Override
		public void onFailure(String message) {
			// In "auto" mode a failure stays silent.
			if (tellAlways && !activity.isFinishing()) {
				Toast.makeText(activity, R.string.start_update_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 提示下载新版本，下载交给系统打开下载地址
	 */
	private void showUpdateDialog(String message, final String url) {
		new AlertDialog.Builder(activity).setTitle(R.string.start_update_title)
				.setMessage(CommonUtils.isEmpty(message) ? activity.getString(R.string.start_update_found) : message)
				.setPositiveButton(R.string.start_update_download, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download is left to whichever app handles the URL; "later" just
						// closes the dialog.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton(R.string.start_update_later, null).show();
	}
}
