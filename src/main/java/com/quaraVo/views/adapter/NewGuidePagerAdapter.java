package com.quaraVo.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Pages of the new-features guide: each page is a picture with its text over it.
 */
public class NewGuidePagerAdapter extends PagerAdapter {
	private final Context context;
	private final int[] pictures;
	private final String[] texts;

	/**
	 * pictures and texts are the pages in order, one of each per page.
	 */
	public NewGuidePagerAdapter(Context context, int[] pictures, String[] texts) {
		this.context = context;
		this.pictures = pictures;
		this.texts = texts;
	}

	@Override
	public int getCount() {
		return pictures.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TextView page = new TextView(context);
		page.setBackgroundResource(pictures[position]);
		page.setText(texts[position]);
		page.setTextSize(22);
		page.setTextColor(0xFFFFFFFF);
		page.setGravity(Gravity.CENTER);
		container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
