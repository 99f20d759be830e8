/*
 * Looks up the city list's views, makes itself the list's click listener and keeps what the
 * activity sets before a tap: the located place, the current id, the mode flag and the current ad
 * place. A tap reads the row's name and id, stores them in DataManager as the weather city or as
 * the local channel, sets the result Intent and finishes the activity, so the caller gets the pick
 * in its result callback.
 */
package com.quaraVo.views.helper;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.common.DataManager;
import com.quaraVo.util.CommonUtils;
import com.quaraVo.views.CityListActivity;
import com.quaraVo.views.adapter.CityListAdapter;

/**
 * Views and choice of the city list. A city picked in "Weather" mode becomes the home page's city
 * (result 6000); in the other mode the local channel picked becomes the selected one, with its
 * ad place (result 5000). The result's data carries "city", "id" and "advid" of the pick.
 */
public class CityListHelper implements AdapterView.OnItemClickListener {
	public static final int RESULT_WEATHER = 6000;
	public static final int RESULT_LOCAL = 5000;

	private CityListActivity activity;
	private TextView cityText;
	private Button actionButton;
	private ListView listView;
	private CityListAdapter adapter;
	private String nation;
	private String id;
	private String flag;
	private String advId;

	public CityListHelper(CityListActivity activity) {
		this.activity = activity;
		cityText = (TextView) activity.findViewById(R.id.citylist_city);
		actionButton = (Button) activity.findViewById(R.id.citylist_back);
		listView = (ListView) activity.findViewById(R.id.citylist_list);
		adapter = new CityListAdapter(activity);
		listView.setOnItemClickListener(this);
	}

	public CityListActivity getActivity() {
		return activity;
	}

	public TextView getCityText() {
		return cityText;
	}

	public Button getActionButton() {
		return actionButton;
	}

	public ListView getListView() {
		return listView;
	}

	public CityListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 定位到的城市或省份
	 */
	public void setNation(String nation) {
		this.nation = nation;
		adapter.setLocated(nation);
	}

	/**
	 * 当前城市或地方频道的ID
	 */
	public void setId(String id) {
		this.id = id;
		adapter.setCurrentId(id);
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * 当前地方频道的广告位，所选频道没有广告位时沿用
	 */
	public void setAdvId(String advId) {
		this.advId = advId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		ContentValues row = adapter.getItem(position);
		String name = row.getAsString("city_name");
		String pickedId = row.getAsString("city_id");
		DataManager dataManager = DataManager.getInstance(activity);
		Intent data = new Intent();
		data.putExtra("city", name);
		data.putExtra("id", pickedId);
		// The constant is on the left, so a null flag takes the local-channel branch.
		if ("Weather".equals(flag)) {
			dataManager.setCityName(name);
			activity.setResult(RESULT_WEATHER, data);
		} else {
			String place = row.getAsString("ad_place_id");
			// A row without its own ad place keeps the current one from setAdvId, and that value
			// is both stored and returned.
			if (CommonUtils.isEmpty(place)) {
				place = advId;
			}
			dataManager.setProvinceId(pickedId);
			dataManager.setProvinceName(name);
			dataManager.setAdvId(place);
			data.putExtra("advid", place);
			activity.setResult(RESULT_LOCAL, data);
		}
		// finish comes after setResult, so the caller receives the code and data just set.
		activity.finish();
	}
}
