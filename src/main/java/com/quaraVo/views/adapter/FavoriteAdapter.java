/*
 * Draws each row of the shared RowsAdapter list as a saved-article item, inflating the favorite
 * item layout only when no recycled view is passed, then setting its title and time texts from the
 * row's columns; remove drops one row and redraws the list.
 */
package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.table.TableFavorite;

/**
 * The saved articles (rows of people_favorite): title and the time it was saved.
 */
public class FavoriteAdapter extends RowsAdapter {
	private Context context;

	public FavoriteAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The position must lie in 0..getCount()-1, else the list throws; the rows after it each move
	 * up one place.
	 */
	public void remove(int position) {
		rows.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.quaravo_favorite_item, parent, false);
		}
		ContentValues favorite = getItem(position);
		((TextView) convertView.findViewById(R.id.favorite_item_title))
				.setText(favorite.getAsString(TableFavorite.FAVORITE_NEWS_TITLE));
		((TextView) convertView.findViewById(R.id.favorite_item_time))
				.setText(favorite.getAsString(TableFavorite.FAVORTIE_NEWS_TIME));
		return convertView;
	}
}
