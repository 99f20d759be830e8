package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaraVo.R;

/**
 * Cities of the city list: weather cities (people_city) or local channels (people_city_df), both
 * with city_id and city_name. The located place is marked, the current one highlighted.
 */
public class CityListAdapter extends RowsAdapter {
	private LayoutInflater inflater;
	private String located = "";
	private String currentId = "";

	public CityListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 定位到的城市名称
	 */
	public void setLocated(String name) {
		located = name == null ? "" : name;
		notifyDataSetChanged();
	}

	/**
	 * 当前选中的城市ID
	 */
	public void setCurrentId(String id) {
		currentId = id == null ? "" : id;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.city_list_item, parent, false));
		ContentValues row = getItem(position);
		String name = row.getAsString("city_name");
		view.setText(located.equals(name) ? name + "（定位）" : name);
		view.setBackgroundColor(currentId.equals(row.getAsString("city_id")) ? 0xFFFDECEC : 0x00000000);
		return view;
	}
}
