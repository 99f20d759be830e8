package com.quaraVo.utils;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list made of single views and adapters, in the order they were added: a view takes one
 * position, an adapter as many as it has rows. Views are headers: not enabled and not recycled.
 * A change in any added adapter is passed on to the list showing this one.
 */
public class MergeAdapter extends BaseAdapter {

	/** Each piece is a View or a ListAdapter. */
	private List<Object> pieces = new ArrayList<Object>();

	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addView(View view) {
		pieces.add(view);
	}

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		adapter.registerDataSetObserver(observer);
	}

	public int getCount() {
		int count = 0;
		for (Object piece : pieces) {
			count += size(piece);
		}
		return count;
	}

	public Object getItem(int position) {
		for (Object piece : pieces) {
			int size = size(piece);
			if (position < size) {
				if (piece instanceof View) {
					return piece;
				}
				return ((ListAdapter) piece).getItem(position);
			}
			position -= size;
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 0;
		for (Object piece : pieces) {
			if (piece instanceof ListAdapter) {
				count += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return Math.max(count, 1);
	}

	/** An adapter's types are moved past the types of the adapters before it. */
	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Object piece : pieces) {
			int size = size(piece);
			if (position < size) {
				if (piece instanceof View) {
					return AdapterView.ITEM_VIEW_TYPE_IGNORE;
				}
				int type = ((ListAdapter) piece).getItemViewType(position);
				if (type < 0) {
					return type;
				}
				return typeOffset + type;
			}
			position -= size;
			if (piece instanceof ListAdapter) {
				typeOffset += ((ListAdapter) piece).getViewTypeCount();
			}
		}
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (Object piece : pieces) {
			int size = size(piece);
			if (position < size) {
				if (piece instanceof View) {
					return false;
				}
				return ((ListAdapter) piece).isEnabled(position);
			}
			position -= size;
		}
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		for (Object piece : pieces) {
			int size = size(piece);
			if (position < size) {
				if (piece instanceof View) {
					return (View) piece;
				}
				return ((ListAdapter) piece).getView(position, convertView, parent);
			}
			position -= size;
		}
		return null;
	}

	private int size(Object piece) {
		if (piece instanceof View) {
			return 1;
		}
		return ((ListAdapter) piece).getCount();
	}
}
