package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.common.DataManager;
import com.quaraVo.views.factory.NewsLocalViewFactory;

import java.util.List;

/**
 * The banner of the selected local channel: the first "banner" ad of its ad place.
 */
public class LocalBannerLoader {
	private NewsLocalViewFactory factory;

	public LocalBannerLoader(NewsLocalViewFactory factory) {
		this.factory = factory;
	}

	public void load() {
		Context context = factory.getActivity();
		AdPlaceLoader.load(context, DataManager.getInstance(context).getAdvId(), "banner", new RowsCallback() {
			public void onRows(List<ContentValues> ads) {
				factory.showBanner(ads.isEmpty() ? null : ads.get(0));
			}
		});
	}
}
