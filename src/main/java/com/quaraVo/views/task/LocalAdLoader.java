package com.quaraVo.views.task;

import android.content.ContentValues;
import android.content.Context;

import com.quaraVo.common.DataManager;
import com.quaraVo.views.factory.NewsLocalViewFactory;

import java.util.List;

/**
 * The side ads of the selected local channel: the "side" ads of its ad place.
 */
public class LocalAdLoader {
	private NewsLocalViewFactory factory;

	public LocalAdLoader(NewsLocalViewFactory factory) {
		this.factory = factory;
	}

	public void load() {
		Context context = factory.getActivity();
		AdPlaceLoader.load(context, DataManager.getInstance(context).getAdvId(), "side", new RowsCallback() {
			public void onRows(List<ContentValues> ads) {
				factory.showSideAds(ads);
			}
		});
	}
}
