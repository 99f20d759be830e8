package com.quaraVo.views.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.quaraVo.views.factory.OneDayNewsPresenter;

/**
 * Location of the home page: once the place is known the client stops and the registered
 * callback hears the city and province.
 */
public class OneDayDataSource implements BDLocationListener {
	private OneDayNewsPresenter factory;
	private LocationResultCallback callback;

	public OneDayDataSource(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	public void registerCallback(LocationResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		factory.getLocationClient().stop();
		if (location != null && callback != null) {
			callback.onLocated(location.getCity() == null ? "" : location.getCity(),
					location.getProvince() == null ? "" : location.getProvince());
		}
	}
}
