/*
 * Draws the rows of the day's list into the one-day item layout, reusing recycled views. A time
 * header shows only above the first row of each run of equal news_time values. Pictures load
 * through AsyncImageLoader and are set only if the view's tag still holds the same URL.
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
import com.quaraVo.util.CommonUtils;
import com.quaraVo.utils.AsyncImageLoader;

/**
 * The day's list of the home page (people_oneday rows) in time slices: the slice (news_time) is
 * shown above its first row.
 */
public class OneDayNewsAdapter extends RowsAdapter {
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;

	public OneDayNewsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.oneday_list_item, parent, false);
		ContentValues row = getItem(position);
		String slice = row.getAsString("news_time");
		TextView time = (TextView) view.findViewById(R.id.oneday_item_time);
		// Times "08:00", "08:00", "12:00" show the header at positions 0 and 2; String.valueOf
		// keeps a null slice from throwing.
		boolean first = position == 0 || !String.valueOf(slice).equals(getItem(position - 1).getAsString("news_time"));
		time.setText(slice);
		time.setVisibility(first && !CommonUtils.isEmpty(slice) ? View.VISIBLE : View.GONE);
		((TextView) view.findViewById(R.id.oneday_item_title)).setText(row.getAsString("title"));
		((TextView) view.findViewById(R.id.oneday_item_abstract)).setText(row.getAsString("abstraction"));
		final ImageView picture = (ImageView) view.findViewById(R.id.oneday_item_pic);
		// Clears the picture a recycled view kept from its last row.
		picture.setImageDrawable(null);
		final String url = row.getAsString("picture");
		// Tagged before the empty check, so a row without a picture also replaces the old URL, and
		// that old row's late picture is dropped.
		picture.setTag(url);
		if (CommonUtils.isEmpty(url)) {
			picture.setVisibility(View.GONE);
		} else {
			picture.setVisibility(View.VISIBLE);
			imageLoader.loadDrawable(url, new AsyncImageLoader.AsyncImageLoaderCallback() {
				public void imageLoaded(Drawable drawable) {
					// The view may show another row by now.
					if (url.equals(picture.getTag())) {
						picture.setImageDrawable(drawable);
					}
				}
			});
		}
		return view;
	}
}
