/*
 * Draws news rows into the news list item layout, reusing recycled views, and appends further
 * pages through addRows after setRows has filled the list. Pictures load through AsyncImageLoader,
 * and the ImageView's tag holds the URL it is waiting for, so a recycled view shows only its
 * current row's picture.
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

import java.util.List;

/**
 * News rows of the News tab (people_news) and of the local news (people_local_news), each row
 * keyed by the table's column names: picture, title, summary, source and comment count.
 */
public class LocalNewsAdapter extends RowsAdapter {
	private LayoutInflater inflater;
	private AsyncImageLoader imageLoader;

	public LocalNewsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageLoader = new AsyncImageLoader(context);
	}

	/**
	 * 追加一页新闻
	 */
	public void addRows(List<ContentValues> moreRows) {
		// Appends after the current rows, so the positions already shown keep their rows.
		rows.addAll(moreRows);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.news_list_item, parent, false);
		ContentValues row = getItem(position);
		((TextView) view.findViewById(R.id.news_item_title)).setText(row.getAsString("title"));
		((TextView) view.findViewById(R.id.news_item_abstract)).setText(row.getAsString("abstraction"));
		String info = row.getAsString("news_source");
		String comments = row.getAsString("comment_count");
		// For source "S" and count "12" the line reads "S  12评"; with no source it is "12评"; with
		// an empty count it is just the source.
		if (!CommonUtils.isEmpty(comments)) {
			info = (info == null ? "" : info + "  ") + comments + "评";
		}
		((TextView) view.findViewById(R.id.news_item_info)).setText(info);
		ImageView picture = (ImageView) view.findViewById(R.id.news_item_pic);
		// A recycled view still holds its last row's picture; clearing it keeps that picture from
		// showing until the new one loads.
		picture.setImageDrawable(null);
		String url = row.getAsString("picture");
		if (CommonUtils.isEmpty(url)) {
			picture.setVisibility(View.GONE);
		} else {
			picture.setVisibility(View.VISIBLE);
			// Set before loading so that the callback can compare it with the URL it loaded.
			picture.setTag(url);
			imageLoader.loadDrawable(url, new PictureCallback(picture, url));
		}
		return view;
	}

	/**
	 * Shows a loaded picture unless its view has been reused for another row meanwhile.
	 */
	private static class PictureCallback implements AsyncImageLoader.AsyncImageLoaderCallback {
		private ImageView view;
		private String url;

		PictureCallback(ImageView view, String url) {
			this.view = view;
			this.url = url;
		}

		public void imageLoaded(Drawable drawable) {
			if (url.equals(view.getTag())) {
				view.setImageDrawable(drawable);
			}
		}
	}
}
