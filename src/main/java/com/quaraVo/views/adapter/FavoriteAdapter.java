package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.table.TableFavorite;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved articles (rows of people_favorite): title and the time it was saved.
 */
public class FavoriteAdapter extends BaseAdapter {
	private Context context;
	private List<ContentValues> favorites = new ArrayList<ContentValues>();

	public FavoriteAdapter(Context context) {
		this.context = context;
	}

	public void setFavorites(List<ContentValues> favorites) {
		this.favorites = favorites;
		notifyDataSetChanged();
	}

	public void remove(int position) {
		favorites.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return favorites.size();
	}

	@Override
	public ContentValues getItem(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.quaravo_favorite_item, parent, false);
		}
		ContentValues favorite = favorites.get(position);
		((TextView) convertView.findViewById(R.id.favorite_item_title))
				.setText(favorite.getAsString(TableFavorite.FAVORITE_NEWS_TITLE));
		((TextView) convertView.findViewById(R.id.favorite_item_time))
				.setText(favorite.getAsString(TableFavorite.FAVORTIE_NEWS_TIME));
		return convertView;
	}
}
