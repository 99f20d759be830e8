/*
 * Handles the location fix for the local news view. Each fix stops the client and reduces the
 * place to city and province strings. The factory's province list is then built from the stored
 * local channel rows, or from rows fetched by CityRefresher when none are stored. Finally the
 * place goes to the callback registered beforehand.
 */
package com.quaraVo.views.listener;

import android.content.ContentValues;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quaraVo.model.ProvinceItem;
import com.quaraVo.views.factory.NewsLocalViewFactory;
import com.quaraVo.views.task.CityRefresher;
import com.quaraVo.views.task.RowsCallback;
import com.quaraVo.views.task.TableRows;

import java.util.ArrayList;
import java.util.List;

/**
 * Location of the local news: once the place is known the client stops, the local channels
 * (people_city_df, from the server when none are stored) become the factory's provinces, and the
 * registered callback hears the place.
 */
public class LocalDataListener implements BDLocationListener {
	private NewsLocalViewFactory factory;
	/**
	 * Stays null until registerCallback is called; in that case the provinces are still set, but
	 * the place is not reported.
	 */
	private LocationResultCallback callback;

	public LocalDataListener(NewsLocalViewFactory factory) {
		this.factory = factory;
	}

	/**
	 * This must be called before a fix arrives for the place to be reported; a later call replaces
	 * the earlier callback.
	 */
	public void registerCallback(LocationResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping the client at once makes each request yield a single fix.
		factory.getLocationClient().stop();
		// A missing location or field becomes "", so the callback never receives null.
		final String city = location == null || location.getCity() == null ? "" : location.getCity();
		final String province = location == null || location.getProvince() == null ? "" : location.getProvince();
		Context context = factory.getActivity();
		// Reads the stored local channels, ordered by city_id.
		List<ContentValues> channels = TableRows.query(context, "people_city_df", null, null, "city_id");
		if (!channels.isEmpty()) {
			report(channels, city, province);
			return;
		}
		// With no stored rows, the channel list is requested from the server. city and province
		// are final so the callback can still use them when the rows arrive.
		CityRefresher.requestLocalChannels(context, new RowsCallback() {
			public void onRows(List<ContentValues> rows) {
				report(rows, city, province);
			}
		});
	}

	private void report(List<ContentValues> channels, String city, String province) {
		List<ProvinceItem> provinces = new ArrayList<ProvinceItem>();
		for (ContentValues channel : channels) {
			// Each row becomes a province item built from its city_id, city_name and ad_place_id.
			provinces.add(new ProvinceItem(channel.getAsString("city_id"), channel.getAsString("city_name"),
					channel.getAsString("ad_place_id")));
		}
		factory.setProvinces(provinces);
		if (callback != null) {
			callback.onLocated(city, province);
		}
	}
}
