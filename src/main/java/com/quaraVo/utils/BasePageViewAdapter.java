package com.quaraVo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds a list of maps to rows of one layout, like SimpleAdapter: the value under from[i] goes
 * to the view with id to[i]. A ViewBinder may bind a view itself; otherwise a TextView gets the
 * value's text and an ImageView an Integer value as its image resource. A non-null click
 * listener is set on every ImageView bound, the row's button.
 */
public class BasePageViewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> data;
	private int resource;
	private String[] from;
	private int[] to;
	private View.OnClickListener clickListener;
	private ViewBinder viewBinder;

	/**
	 * Binds a value to a view. textRepresentation is the value's text, "" for null. Returns true
	 * when the view was bound here.
	 */
	public interface ViewBinder {
		boolean setViewValue(View view, Object data, String textRepresentation);
	}

	public BasePageViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to, View.OnClickListener clickListener) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.resource = resource;
		this.from = from;
		this.to = to;
		this.clickListener = clickListener;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = inflater.inflate(resource, parent, false);
		}
		HashMap<String, Object> map = data.get(position);
		for (int i = 0; i < to.length; i++) {
			View v = row.findViewById(to[i]);
			if (v == null) {
				continue;
			}
			Object value = map.get(from[i]);
			String text = value == null ? "" : value.toString();
			boolean bound = false;
			if (viewBinder != null) {
				bound = viewBinder.setViewValue(v, value, text);
			}
			if (!bound) {
				if (v instanceof TextView) {
					((TextView) v).setText(text);
				} else if (v instanceof ImageView && value instanceof Integer) {
					((ImageView) v).setImageResource((Integer) value);
				}
			}
			if (clickListener != null && v instanceof ImageView) {
				v.setOnClickListener(clickListener);
			}
		}
		return row;
	}
}
