/*
 * Draws the in-depth report rows held by RowsAdapter as quaravo_depth_item views, each with a
 * title, abstract, publish date and an asynchronously loaded logo.
 */
package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.table.TableDepthSubject;
import com.quaraVo.utils.AsyncImageLoader;

/**
 * In-depth reports in a list: logo, title, abstract and date of each. Rows are keyed by the
 * people_depth_subject column names.
 */
public class DepthListAdapter extends RowsAdapter {
	private final Context context;
	private final AsyncImageLoader imageLoader;

	public DepthListAdapter(Context context) {
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so a logo that
		// arrives late always lands on the row it was loaded for.
		View view = LayoutInflater.from(context).inflate(R.layout.quaravo_depth_item, parent, false);
		ContentValues row = getItem(position);
		((TextView) view.findViewById(R.id.depth_item_title)).setText(row.getAsString("title"));
		((TextView) view.findViewById(R.id.depth_item_abstract)).setText(row.getAsString("abstraction"));
		((TextView) view.findViewById(R.id.depth_item_date)).setText(row.getAsString(TableDepthSubject.NEWS_PUBDATE));
		String logo = row.getAsString(TableDepthSubject.NEWS_PICTURE_LOGO);
		// A row without a logo address starts no load and keeps the layout's image.
		if (logo != null && logo.length() > 0) {
			final ImageView logoView = (ImageView) view.findViewById(R.id.depth_item_logo);
			imageLoader.loadDrawable(logo, new AsyncImageLoader.AsyncImageLoaderCallback() {
				public void imageLoaded(Drawable imageDrawable) {
					// Sets the drawable as delivered; a null one clears the logo view.
					logoView.setImageDrawable(imageDrawable);
				}
			});
		}
		return view;
	}
}
