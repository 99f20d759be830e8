/*
 * Shows a list of news items, one row per item with its title and publish date; the list starts
 * empty until setNewsList replaces it, and getNewsList hands back that same list object rather
 * than a copy.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaraVo.items.WebNewsList;
import com.quaraVo.views.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the favorite news list; each row shows the title and the publish date.
 */
public class FavoriteListViewAdapter extends BaseAdapter {

	private Context context;
	private List<WebNewsList> newsList;

	public FavoriteListViewAdapter(Context context) {
		this.context = context;
		// Starting with an empty list makes getCount return 0 before any list is set.
		newsList = new ArrayList<WebNewsList>();
	}

	public int getCount() {
		return newsList.size();
	}

	public Object getItem(int position) {
		return newsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WebNewsList news = newsList.get(position);
		if (convertView == null) {
			// A row is inflated only when none is passed in for reuse; a reused row is refilled
			// below.
			convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, null);
		}
		TextView newsTitleTx = (TextView) convertView.findViewById(R.id.favorite_list_item_title);
		TextView dateTx = (TextView) convertView.findViewById(R.id.favorite_list_item_date);
		newsTitleTx.setText(news.getNewsTitle());
		dateTx.setText(news.getNewsPubDate());
		return convertView;
	}

	public List<WebNewsList> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<WebNewsList> newsList) {
		// Must not be null, since getCount calls size on it.
		this.newsList = newsList;
	}

}
