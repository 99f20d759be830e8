/*
 * Loads the gallery image list for one key in the background and hands it to the calling gallery
 * screen. onPreExecute shows a wait dialog and checks connectivity, doInBackground reads the list
 * through DBManager, and onPostExecute stores the list back through DBManager and gives it to the
 * activity for layout. The Context must be a GalleryImageViewActivity, because onPreExecute and
 * onPostExecute cast it.
 */
package com.quaraVo.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.KeyEvent;

import com.quaraVo.items.GalleryImages;
import com.quaraVo.views.GalleryImageViewActivity;
import com.quaraVo.views.R;

import java.util.List;

public class AlbumAsyncTask extends AsyncTask<String, Void, List<GalleryImages>> {

	@SuppressWarnings({ "unused" })
	private static final String LOG_TAG = AlbumAsyncTask.class.getName();

	private ProgressDialog waitlog;

	private Context context;

	private Dialog errorDialog;

	private Dialog errorDialog2;

	public AlbumAsyncTask(Context context) {
		super();
		this.context = context;

		// Shown only by onPreExecute when the connectivity check fails.
		AlertDialog.Builder errorBuilder = new AlertDialog.Builder(context);
		errorBuilder
				.setTitle(R.string.dialog_error_tilte)
				.setMessage(R.string.dialog_error_message)
				.setNegativeButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		errorDialog = errorBuilder.create();

		waitlog = new ProgressDialog(context);
		waitlog.setTitle(context.getString(R.string.dialog_wait_title));
		waitlog.setMessage(context.getString(R.string.dialog_wait_message));
		// Consumes every key event by returning true, so no key reaches the window behind it; Back
		// closes only the dialog and the task keeps running.
		waitlog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
				if (arg1 == KeyEvent.KEYCODE_BACK) {
					waitlog.dismiss();
				}
				return true;
			}
		});

		// Shown when the result is null, empty, or storing it or handing it to the activity
		// throws.
		AlertDialog.Builder errorBuilder2 = new AlertDialog.Builder(context);
		errorBuilder2
				.setTitle(R.string.dialog_error_tilte)
				.setMessage(R.string.dialog_error_message2)
				.setNegativeButton(R.string.button_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		errorDialog2 = errorBuilder2.create();
	}

	@Override
	protected List<GalleryImages> doInBackground(String... params) {
		DBManager db = null;
		// params[0] is the lookup key. Any exception, including a missing argument, yields null,
		// which onPostExecute handles the same way as an empty list.
		try {
			db = new DBManager(context);
			List<GalleryImages> galleryImages = db.getGalleryImages(params[0]);
			return galleryImages;
		} catch (Exception e) {
			return null;
		} finally {
			// Closing in finally releases the database whether the query succeeded or threw.
			if (db != null) {
				db.close();
			}
		}

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(List<GalleryImages> param) {
		waitlog.dismiss();
		if (param == null || param.size() == 0) {
			errorDialog2.show();
		} else {
			// A ClassCastException from a context that is not a GalleryImageViewActivity is caught
			// here too and shows errorDialog2.
			DBManager db = null;
			try {
				db = new DBManager(context);
				db.insertGalleryImages(param);
				GalleryImageViewActivity activity = (GalleryImageViewActivity) context;
				// The data must be set before layoutByData so the layout sees the new list.
				activity.setGalleryImages(param);
				activity.layoutByData();
			} catch (Exception e) {
				errorDialog2.show();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		waitlog.show();
		// A failed check only swaps the dialogs; the task is not cancelled, so doInBackground
		// still runs.
		if (!StaticValues.testConntect((GalleryImageViewActivity) context)) {
			waitlog.dismiss();
			errorDialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
