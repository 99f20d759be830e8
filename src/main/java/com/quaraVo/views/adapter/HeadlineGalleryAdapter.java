/*
 * Builds one gallery page per row: a fresh FrameLayout holding a centre-cropped picture over a
 * light grey background, with a one-line white title on a translucent black strip pinned to the
 * bottom. The picture arrives later through AsyncImageLoader, whose callback sets it on the
 * ImageView it was made for.
 */
package com.quaraVo.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.utils.AsyncImageLoader;

/**
 * Pictures of a headline gallery (SlideGalleryView), one page each: the row's picture with its
 * title across the bottom. Rows are keyed by the people_topnews column names.
 */
@SuppressWarnings("deprecation")
public class HeadlineGalleryAdapter extends RowsAdapter {
	private Context context;
	private AsyncImageLoader imageLoader;

	public HeadlineGalleryAdapter(Context context) {
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new page is built on every call and convertView is ignored, so each callback owns its
		// ImageView and a late picture cannot land on another row's page.
		FrameLayout page = new FrameLayout(context);
		// Before the gallery is laid out its width is 0, so the page falls back to MATCH_PARENT.
		page.setLayoutParams(new Gallery.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
				: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView picture = new ImageView(context);
		picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
		picture.setBackgroundColor(Color.LTGRAY);
		page.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView title = new TextView(context);
		title.setBackgroundColor(0x99000000);
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		title.setPadding(8, 4, 8, 4);
		title.setText(getItem(position).getAsString("title"));
		page.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		String url = getItem(position).getAsString("picture");
		// A missing or empty URL starts no load and leaves the grey background showing.
		if (url != null && url.length() > 0) {
			imageLoader.loadDrawable(url, new PictureCallback(picture));
		}
		return page;
	}

	private static class PictureCallback implements AsyncImageLoader.AsyncImageLoaderCallback {
		private ImageView view;

		PictureCallback(ImageView view) {
			this.view = view;
		}

		public void imageLoaded(Drawable drawable) {
			view.setImageDrawable(drawable);
		}
	}
}
