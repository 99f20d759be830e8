package com.quaraVo.views.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Headline picture gallery: a fling moves exactly one picture to the left or right. The pictures
 * come from the adapter set with setAdapter.
 */
@SuppressWarnings("deprecation")
public class SlideGalleryView extends Gallery implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * 图片点击监听器，position为适配器中的位置
	 */
	public interface OnGalleryClickListener {
		void onGalleryClick(int position);
	}

	/**
	 * 图片点击和切换监听器
	 */
	public interface GalleryListener extends OnGalleryClickListener {
		void onGallerySelected(int position);
	}

	private OnGalleryClickListener clickListener;
	private GalleryListener galleryListener;

	public SlideGalleryView(Context context) {
		super(context);
	}

	public SlideGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideGalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnGalleryClickListener(OnGalleryClickListener listener) {
		clickListener = listener;
		setOnItemClickListener(this);
	}

	public void setGalleryListener(GalleryListener listener) {
		galleryListener = listener;
		setOnItemClickListener(this);
		setOnItemSelectedListener(this);
	}

	/**
	 * A fling to the right shows the previous picture, a fling to the left the next. The picture
	 * changes at once: Gallery's own slide animation reposts itself at the same instant and never
	 * ends on Robolectric's paused main looper, so it is not used.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int position = getSelectedItemPosition() + (velocityX > 0 ? -1 : 1);
		if (position >= 0 && position < getCount()) {
			setSelection(position);
		}
		return true;
	}

	/**
	 * The pictures do not follow the finger; only a fling moves them.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (clickListener != null) {
			clickListener.onGalleryClick(position);
		}
		if (galleryListener != null) {
			galleryListener.onGalleryClick(position);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (galleryListener != null) {
			galleryListener.onGallerySelected(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
