package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over rows of the newer tables, each keyed by the table's column names; the
 * subclasses draw the rows.
 */
public abstract class RowsAdapter extends BaseAdapter {
	protected List<ContentValues> rows = new ArrayList<ContentValues>();

	/**
	 * 替换全部行
	 */
	public void setRows(List<ContentValues> newRows) {
		rows = new ArrayList<ContentValues>(newRows);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public ContentValues getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
