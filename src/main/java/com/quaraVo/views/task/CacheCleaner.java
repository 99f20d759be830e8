package com.quaraVo.views.task;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.quaraVo.R;
import com.quaraVo.d.DatabaseHelper;
import com.quaraVo.views.controller.PagerController;

import java.io.File;

/**
 * Clears the caches: the stored news lists, headlines and articles of the newer tables, and the
 * files of the app's cache folders (the downloaded pictures). Favourites, channels, cities,
 * weather and the recommended apps stay. Each clear() runs on a worker thread and ends with a
 * toast.
 */
public class CacheCleaner {
	/**
	 * 缓存数据表
	 */
	static final String[] CACHE_TABLES = {
		"people_news", "people_topnews", "people_oneday", "people_news_detail", "people_local_news",
		"people_depth_subject", "people_depth_item", "people_depth_adv", "people_depth_connect",
		"people_depth_connect_item", "people_depth_ending", "people_depth_loading",
		"people_depth_picture", "people_depth_text"
	};

	private PagerController controller;

	public CacheCleaner(PagerController controller) {
		this.controller = controller;
	}

	public void clear() {
		new Thread(new ClearRunnable()).start();
	}

	private class ClearRunnable implements Runnable {
		@Override
		public void run() {
			final Activity activity = controller.getActivity();
			DatabaseHelper helper = new DatabaseHelper(activity);
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				for (String table : CACHE_TABLES) {
					db.delete(table, null, null);
				}
			} finally {
				helper.close();
			}
			deleteContents(activity.getCacheDir());
			deleteContents(activity.getExternalCacheDir());
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, R.string.clear_cache_done, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 删除目录下的所有文件和子目录，目录本身保留
	 */
	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
