/*
 * Binds a list of CommentItem objects to quaravo_comment_item rows, filling in the user, date and
 * content views. setItems replaces the whole list and notifies the ListView to redraw.
 */
package com.quaraVo.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.model.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the comment list: user, time and text of each comment.
 */
public class CommentListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * Empty until setItems is called, so the list starts with no rows.
	 */
	private List<CommentItem> items = new ArrayList<CommentItem>();

	public CommentListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 替换全部评论并刷新列表
	 */
	public void setItems(List<CommentItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, not ids of the comments.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; every text view is set again below, so no old comment
		// stays visible.
		if (view == null) {
			view = inflater.inflate(R.layout.quaravo_comment_item, parent, false);
		}
		CommentItem item = items.get(position);
		((TextView) view.findViewById(R.id.comment_item_user)).setText(item.getUser());
		((TextView) view.findViewById(R.id.comment_item_date)).setText(item.getDate());
		((TextView) view.findViewById(R.id.comment_item_text)).setText(item.getContent());
		return view;
	}
}
