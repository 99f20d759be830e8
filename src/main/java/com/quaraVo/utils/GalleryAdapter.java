/*
 * Supplies gallery thumbnails. Each position gets a new 80 by 80 pixel ImageView that shows a
 * placeholder background while its thumbnail URL loads through AsyncImageLoader, and the loader's
 * callback sets the loaded drawable on that same view.
 */
package com.quaraVo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quaraVo.items.GalleryImages;
import com.quaraVo.views.R;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private Context context;
	private List<GalleryImages> galleryImages;
	AsyncImageLoader imgLoader;

	public GalleryAdapter(Context context, List<GalleryImages> galleryImages) {
		this.context = context;
		this.galleryImages = galleryImages;
		imgLoader = new AsyncImageLoader(context);
	}

	public int getCount() {
		return galleryImages.size();
	}

	public Object getItem(int position) {
		return galleryImages.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each call makes its own view and a late load cannot land
		// on a view rebound to another position.
		ImageView imageView = new ImageView(context);
		GalleryImages image = galleryImages.get(position);
		imageView.setBackgroundResource(R.drawable.imageload);
		imageView.setPadding(1, 1, 3, 3);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(80, 80));
		imgLoader.loadDrawable(image.getThumbUrl(), 5, new loadComeplete(imageView));
		return imageView;
	}

	/**
	 * Holds the target view so each loaded drawable goes to the view made for that request.
	 */
	private class loadComeplete implements AsyncImageLoader.AsyncImageLoaderCallback {
		private ImageView view;

		public loadComeplete(ImageView view) {
			this.view = view;
		}

		public void imageLoaded(Drawable imageDrawable) {
			view.setImageDrawable(imageDrawable);
		}
	}
}
