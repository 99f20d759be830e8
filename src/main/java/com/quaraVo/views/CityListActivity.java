/*
 * Shows a city list whose source depends on the flag extra. With Weather, WeatherLoader fills it
 * and WeatherRefresher updates it; with any other value, CityListLoader and CityRefresher do. The
 * intent values are copied into CityListHelper, which holds the views and adapter the loaders work
 * with. The loader runs on every creation, the refresher only when CommonUtils.needRefresh judges
 * the stored last-refresh time old enough.
 */
package com.quaraVo.views;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.adapter.CityListAdapter;
import com.quaraVo.views.helper.CityListHelper;
import com.quaraVo.views.task.CityListLoader;
import com.quaraVo.views.task.CityRefresher;
import com.quaraVo.views.task.WeatherLoader;
import com.quaraVo.views.task.WeatherRefresher;

public class CityListActivity extends BaseActivity {
	private TextView cityText;
	private Button actionButton;
	private CityListHelper cityHelper;
	private ListView cityListView;
	private CityListAdapter cityListAdapter;
	private CityListLoader cityListLoader;
	private CityRefresher cityRefresher;
	private WeatherLoader weatherLoader;
	private WeatherRefresher weatherRefresher;
	private String city = "";
	private String nation = "";
	private String id = "";
	private String flag = "";
	private String advId;
	
	/**
	 * Tells other classes which mode the screen runs in.
	 */
	public final String getFlag() {
		return flag;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.city_list);
		cityHelper = new CityListHelper(this);
		cityText = cityHelper.getCityText();
		actionButton = cityHelper.getActionButton();
		cityListView = cityHelper.getListView();
		cityListAdapter = cityHelper.getAdapter();
		cityListView.setAdapter(cityListAdapter);
		Intent it = getIntent();
		// getStringExtra returns null for a missing extra, so an absent city, nation, id or flag
		// replaces the empty-string default with null.
		if (it != null) {
			this.city = it.getStringExtra("city");
			this.nation = it.getStringExtra("nati");
			this.id = it.getStringExtra("id");
			this.flag = this.getIntent().getStringExtra("flag");
			this.advId = this.getIntent().getStringExtra("advid");
		}
		cityText.setText(this.city);
		cityHelper.setNation(this.nation);
		cityHelper.setId(this.id);
		cityHelper.setFlag(this.flag);
		cityHelper.setAdvId(this.advId);
		// A null or unknown flag takes the non-Weather branch.
		if ("Weather".equals(this.flag)) {
			if (this.weatherLoader == null) {
				this.weatherLoader = new WeatherLoader(cityHelper);
			}
			this.weatherLoader.start();
		} else {
			if (this.cityListLoader == null) {
				this.cityListLoader = new CityListLoader(cityHelper);
			}
			this.cityListLoader.start();
		}
		// Each mode keeps its own last-refresh time, city_l_interval for Weather and
		// citydf_l_interval otherwise. A missing value reads as 0.
		long last = "Weather".equals(this.flag) ? prefs.getLong("city_l_interval", 0) : prefs.getLong("citydf_l_interval", 0);
		if (CommonUtils.needRefresh(last, "City")) {
			if ("Weather".equals(this.flag)) {
				if (this.weatherRefresher == null) {
					this.weatherRefresher = new WeatherRefresher(cityHelper);
				}
				this.weatherRefresher.start();
			} else {
				if (this.cityRefresher == null) {
					this.cityRefresher = new CityRefresher(cityHelper);
				}
				this.cityRefresher.start();
			}
		}
		actionButton.setOnClickListener(new CityClickListener(this));
	}
}
