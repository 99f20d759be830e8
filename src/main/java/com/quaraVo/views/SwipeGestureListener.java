package com.quaraVo.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Swipes on an MActivity page: a fling to the left (finger moving right to left) selects page 1,
 * which loads data (an article opens its comments); a fling to the right selects page 0, which
 * leaves. Mostly vertical or short flings are ignored, so scrolling stays scrolling.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	/**
	 * Least horizontal distance (px) and speed (px/s) of a swipe.
	 */
	private static final int MIN_DISTANCE = 120;
	private static final int MIN_VELOCITY = 200;

	private final MActivity activity;

	SwipeGestureListener(MActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy) * 2
				|| Math.abs(velocityX) < MIN_VELOCITY) {
			return false;
		}
		activity.selectPage(dx < 0 ? 1 : 0);
		return true;
	}
}
