package com.quaraVo.views.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quaraVo.api.request.WelcomeRequest;
import com.quaraVo.model.WelcomeItem;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.controller.WelcomeController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Loads the welcome item from the server, then its picture, and hands both to the controller.
 * Each start asks the server again.
 */
public class WelcomeLoader {
	private final WelcomeController controller;

	public WelcomeLoader(WelcomeController controller) {
		this.controller = controller;
	}

	public void start() {
		Activity activity = controller.getActivity();
		Map<String, String> params = new HashMap<String, String>();
		int[] size = CommonUtils.getScreenSize(activity);
		params.put("width", String.valueOf(size[0]));
		params.put("height", String.valueOf(size[1]));
		RequestExecutor.execute(activity, WelcomeRequest.class, params, new ItemCallback());
	}

	/**
	 * An answer without a title holds no item; a failed request leaves the screen as it is (the
	 * skip button still leads on).
	 */
	private class ItemCallback implements RequestCallback {
		@Override
		public void onSuccess(JSONObject result) {
			if (controller.isStopped() || CommonUtils.isEmpty(result.optString("title"))) {
				return;
			}
			PictureTask task = new PictureTask(new WelcomeItem(result));
			controller.addTask(task);
			task.execute();
		}

		@Override
		public void onFailure(String message) {
		}
	}

	/**
	 * Reads the item's picture; the item is shown without it when it cannot be read.
	 */
	private class PictureTask extends AsyncTask<Void, Void, Bitmap> {
		private final WelcomeItem item;

		PictureTask(WelcomeItem item) {
			this.item = item;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			if (CommonUtils.isEmpty(item.getImageUrl())) {
				return null;
			}
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(item.getImageUrl())
						.openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(20000);
				try {
					InputStream in = connection.getInputStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} finally {
					connection.disconnect();
				}
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			controller.showWelcomeItem(item, bitmap);
		}
	}
}
