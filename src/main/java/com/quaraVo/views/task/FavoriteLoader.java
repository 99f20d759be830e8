package com.quaraVo.views.task;

import android.app.Activity;
import android.content.ContentValues;

import com.quaraVo.d.table.TableFavorite;
import com.quaraVo.views.helper.FavoriteHelper;

import java.util.List;

/**
 * Reads the saved articles (people_favorite), newest first, into the favourites list. Each
 * start() reads them again on a worker thread.
 */
public class FavoriteLoader {
	private FavoriteHelper helper;

	public FavoriteLoader(FavoriteHelper helper) {
		this.helper = helper;
	}

	public void start() {
		new Thread(new LoadRunnable()).start();
	}

	private class LoadRunnable implements Runnable {
		@Override
		public void run() {
			final Activity activity = helper.getActivity();
			final List<ContentValues> favorites = TableRows.query(activity, TableFavorite.TABLE_NAME,
					null, null, TableFavorite.FAVORTIE_NEWS_TIME + " desc, rowid desc");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					helper.getAdapter().setRows(favorites);
				}
			});
		}
	}
}
