package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.api.request.ChannelListRequest;
import com.quaraVo.d.table.TableNewsChannel;
import com.quaraVo.request.RequestCallback;
import com.quaraVo.request.RequestExecutor;
import com.quaraVo.views.GuideActivity;
import com.quaraVo.views.presenter.GuidePresenter;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Fills the guide's grid with the channels of people_channel. While the table is empty (the first
 * start) the channels are fetched from the server and stored there first. Each start reads again.
 */
public class GuideLoadTask {
	private final GuidePresenter presenter;

	public GuideLoadTask(GuidePresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		List<ContentValues> channels = readChannels();
		if (channels.isEmpty()) {
			RequestExecutor.execute(presenter.getActivity(), ChannelListRequest.class,
					new HashMap<String, String>(), new GuideCallback());
		} else {
			presenter.getGuideAdapter().setRows(channels);
		}
	}

	private List<ContentValues> readChannels() {
		return TableRows.query(presenter.getActivity(), TableNewsChannel.TABLE_NAME, null, null,
				TableNewsChannel.NEWS_CHANNEL_INDEX);
	}

	/**
	 * Stores the server's channels ({"list":[{column: value, ...}, ...]}) and shows them. On a
	 * failure the grid stays empty; enter still leads on.
	 */
	private class GuideCallback implements RequestCallback {
		@Override
		public void onSuccess(JSONObject result) {
			GuideActivity activity = presenter.getActivity();
			List<ContentValues> channels = TableRows.fromJson(result);
			if (activity.isFinishing() || channels.isEmpty()) {
				return;
			}
			TableRows.replace(activity, TableNewsChannel.TABLE_NAME, null, null, channels);
			presenter.getGuideAdapter().setRows(readChannels());
		}

		@Override
		public void onFailure(String message) {
		}
	}
}
