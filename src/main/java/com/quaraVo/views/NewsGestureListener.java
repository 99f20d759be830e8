package com.quaraVo.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A sideways fling over the News tab's list shows the next channel (fling to the left) or the
 * previous one (fling to the right).
 */
class NewsGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * 最短滑动距离（像素）
	 */
	private static final int MIN_DISTANCE = 80;

	private final NewsActivity activity;

	NewsGestureListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < 2 * Math.abs(dy)) {
			return false;
		}
		int current = activity.navigationView.getCurrentItem();
		activity.navigationView.setCurrentItem(dx < 0 ? current + 1 : current - 1);
		return true;
	}
}
