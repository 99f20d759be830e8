package com.quaraVo.views;

import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the ad page at the activity's adUrl on the ad thread and hands it to uiHandler: what 1
 * with the page's HTML, what 0 when it could not be read.
 */
class LoadRunnable implements Runnable {
	static final int AD_LOADED = 1;
	static final int AD_FAILED = 0;

	private final NewsDetailBaseActivity activity;

	LoadRunnable(NewsDetailBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Message msg = activity.uiHandler.obtainMessage(AD_FAILED);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(activity.adUrl).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream page = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int count;
					while ((count = in.read(buffer)) != -1) {
						page.write(buffer, 0, count);
					}
					in.close();
					msg = activity.uiHandler.obtainMessage(AD_LOADED, page.toString("UTF-8"));
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
		}
		activity.uiHandler.sendMessage(msg);
	}
}
