package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;
import android.preference.PreferenceManager;

import com.quaraVo.api.request.ChannelListRequest;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.presenter.NewsPresenter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * First load of the News tab: the channel strip from people_channel (its selected channels), asked
 * of the server when the table is empty; then the first channel's headlines, ad and first page.
 * The time of the server's channels is kept in "channel_interval".
 */
public class NewsFirstLoadTask {
	private NewsPresenter presenter;
	private NewsLazyLoadTask listLoader;

	public NewsFirstLoadTask(NewsPresenter presenter) {
		this.presenter = presenter;
		listLoader = new NewsLazyLoadTask(presenter);
	}

	public void start() {
		Context context = presenter.getActivity();
		List<ContentValues> channels = readChannels(context);
		if (!channels.isEmpty()) {
			showChannels(channels);
		} else {
			RequestExecutor.execute(context, ChannelListRequest.class,
					new HashMap<String, String>(), new ChannelCallback());
		}
	}

	/**
	 * The channels of the strip: those selected (channel_is_selected 1), in their order.
	 */
	private static List<ContentValues> readChannels(Context context) {
		return TableRows.query(context, "people_channel", "channel_is_selected=?", new String[] { "1" },
				"channel_index");
	}

	private void showChannels(List<ContentValues> channels) {
		presenter.getNavigationAdapter().setRows(channels);
		presenter.selectChannel(presenter.getNavigationView().getCurrentItem());
		presenter.getActivity().loadNewsData();
		listLoader.start();
	}

	private class ChannelCallback implements RequestCallback {
		public void onSuccess(JSONObject result) {
			List<ContentValues> channels = TableRows.fromJson(result);
			if (channels.isEmpty()) {
				presenter.getActivity().finishRefresh();
				return;
			}
			Context context = presenter.getActivity();
			TableRows.replace(context, "people_channel", null, null, channels);
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putLong("channel_interval", System.currentTimeMillis()).commit();
			showChannels(readChannels(context));
		}

		public void onFailure(String message) {
			presenter.getActivity().finishRefresh();
		}
	}
}
