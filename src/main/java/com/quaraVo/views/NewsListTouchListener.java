package com.quaraVo.views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the News tab's list: they go to the gesture detector (a sideways fling changes the
 * channel), and letting go while the list's end is in view loads the next page.
 */
class NewsListTouchListener implements View.OnTouchListener {
	private final NewsActivity activity;

	NewsListTouchListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// NewsActivity leaves the detector to this listener.
		if (activity.gestureDetector == null) {
			activity.gestureDetector = new GestureDetector(activity, activity.gestureListener);
		}
		boolean flung = activity.gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP && !flung) {
			int count = activity.newsList.getCount();
			if (count > activity.newsList.getHeaderViewsCount()
					&& activity.newsList.getLastVisiblePosition() >= count - 1
					&& activity.presenter.hasMore() && !activity.presenter.isLoading()) {
				activity.startLazyLoad();
			}
		}
		// The list still scrolls and taps its rows.
		return false;
	}
}
