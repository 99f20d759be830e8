package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.views.presenter.NewsPresenter;

import java.util.List;

/**
 * The ad of the channel shown: the first banner ad of its ad place (channel_ad_pid); a channel
 * without one shows none.
 */
public class AdLoadTask {
	private NewsPresenter presenter;

	public AdLoadTask(NewsPresenter presenter) {
		this.presenter = presenter;
	}

	public void start() {
		ContentValues channel = presenter.getCurrentChannel();
		String place = channel == null ? null : channel.getAsString("channel_ad_pid");
		final String channelId = presenter.getChannelId();
		AdPlaceLoader.load(presenter.getActivity(), place, "banner", new RowsCallback() {
			public void onRows(List<ContentValues> ads) {
				// An answer for a channel left meanwhile is only stored.
				if (channelId.equals(presenter.getChannelId())) {
					presenter.showAd(ads.isEmpty() ? null : ads.get(0));
				}
			}
		});
	}
}
