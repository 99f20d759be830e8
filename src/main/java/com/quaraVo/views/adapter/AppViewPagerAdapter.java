/*
 * Feeds a ViewPager one inflated setting_app_item page for each row of the app list, filling it
 * from the TableApp name, description, logo and link columns. setApps swaps the list and notifies
 * the pager. Because getItemPosition answers POSITION_NONE, every page is then rebuilt from the
 * new list. Logos arrive through AsyncImageLoader into a LogoCallback, and each page's tap goes to
 * an AppClickListener that holds that page's link.
 */
package com.quaraVo.views.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaraVo.R;
import com.quaraVo.d.table.TableApp;
import com.quaraVo.utils.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per recommended app (people_app): its logo, name and description. A tap on a page
 * opens the app's link.
 */
public class AppViewPagerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Empty until setApps is called, so the pager starts with no pages.
	 */
	private List<ContentValues> apps = new ArrayList<ContentValues>();
	private AsyncImageLoader imageLoader;

	public AppViewPagerAdapter(Context context) {
		this.context = context;
		imageLoader = new AsyncImageLoader(context);
	}

	/**
	 * Keeps the list as given; it must not be null, since getCount reads its size.
	 */
	public void setApps(List<ContentValues> apps) {
		this.apps = apps;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Pages are made anew after a new list, so none keeps an old app.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ContentValues app = apps.get(position);
		View page = LayoutInflater.from(context).inflate(R.layout.setting_app_item, container, false);
		((TextView) page.findViewById(R.id.setting_app_name)).setText(app.getAsString(TableApp.APP_NAME));
		((TextView) page.findViewById(R.id.setting_app_desc)).setText(app.getAsString(TableApp.APP_DESC));
		String logo = app.getAsString(TableApp.APP_LOGO);
		// With no logo address no load starts, and the layout's own image stays in place.
		if (logo != null && logo.length() > 0) {
			imageLoader.loadDrawable(logo, new LogoCallback(
					(ImageView) page.findViewById(R.id.setting_app_logo)));
		}
		page.setOnClickListener(new AppClickListener(app.getAsString(TableApp.APP_LINK)));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private static class LogoCallback implements AsyncImageLoader.AsyncImageLoaderCallback {
		private final ImageView logoView;

		LogoCallback(ImageView logoView) {
			this.logoView = logoView;
		}

		/**
		 * A null drawable leaves the logo view as it was instead of clearing it.
		 */
		public void imageLoaded(Drawable imageDrawable) {
			if (imageDrawable != null) {
				logoView.setImageDrawable(imageDrawable);
			}
		}
	}

	/**
	 * 打开应用的下载地址
	 */
	private class AppClickListener implements View.OnClickListener {
		private final String link;

		AppClickListener(String link) {
			this.link = link;
		}

		@Override
		public void onClick(View v) {
			// A page whose link is null or empty does nothing when tapped.
			if (link != null && link.length() > 0) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			}
		}
	}
}
