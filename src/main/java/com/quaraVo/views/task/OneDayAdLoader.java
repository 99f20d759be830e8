package com.quaraVo.views.task;

import android.content.ContentValues;

import com.quaraVo.views.factory.OneDayNewsPresenter;

import java.util.List;

/**
 * The home page's first-screen ad: the first banner ad of the ad place "home".
 */
public class OneDayAdLoader {
	static final String PLACE = "home";

	private OneDayNewsPresenter factory;

	public OneDayAdLoader(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	public void load() {
		AdPlaceLoader.load(factory.getActivity(), PLACE, "banner", new RowsCallback() {
			public void onRows(List<ContentValues> ads) {
				factory.showAd(ads.isEmpty() ? null : ads.get(0));
			}
		});
	}
}
