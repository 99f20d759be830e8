/*
 * Opens CityListActivity in "Weather" mode for the home page. It passes the current city from
 * DataManager and the stored nati_city_name, then waits for a result under request code 0.
 */
package com.quaraVo.views.listener;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.quaraVo.common.DataManager;
import com.quaraVo.views.CityListActivity;
import com.quaraVo.views.OneDayNewsActivity;
import com.quaraVo.views.factory.OneDayNewsPresenter;

/**
 * The city button: the weather cities to pick from ("Weather" mode); the pick comes back as result
 * 6000.
 */
public class OneDayCityClickListener implements View.OnClickListener {
	private OneDayNewsPresenter factory;

	public OneDayCityClickListener(OneDayNewsPresenter factory) {
		this.factory = factory;
	}

	@Override
	public void onClick(View v) {
		OneDayNewsActivity activity = factory.getActivity();
		Intent intent = new Intent(activity, CityListActivity.class);
		intent.putExtra("city", DataManager.getInstance(activity).getCurrentCity());
		// An empty string is passed when nati_city_name was never stored.
		intent.putExtra("nati", PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("nati_city_name", ""));
		// The id and advid extras are sent empty in this mode.
		intent.putExtra("id", "");
		intent.putExtra("flag", "Weather");
		intent.putExtra("advid", "");
		// Whatever CityListActivity returns arrives in OneDayNewsActivity's onActivityResult with
		// request code 0.
		activity.startActivityForResult(intent, 0);
	}
}
