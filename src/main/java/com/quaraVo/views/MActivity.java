/*
 * Abstract page base that builds a common screen with a title bar, left and right buttons, a
 * header container and a content container. During onCreate it asks subclasses for the header and
 * content views through createHeaderView and createContentView. Both title buttons share one click
 * listener built with this activity. selectPage turns a page index into a call to showEmptyState
 * or loadData. Touch events reach a gesture detector only after enableGestures has run.
 */
package com.quaraVo.views;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaraVo.R;

public abstract class MActivity extends BaseActivity {

	protected TextView titleView;
	protected Button leftButton;
	protected Button rightButton;
	protected RelativeLayout titleBar;
	protected LinearLayout headerContainer;
	protected RelativeLayout contentContainer;
	protected LinearLayout.LayoutParams contentParams;
	private View contentView;
	private View headerView;
	protected LayoutInflater mInflater;

	protected final void showTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
	}

	/**
	 * Until this runs, gestureDetector stays null and dispatchTouchEvent skips gesture handling.
	 */
	public final void enableGestures() {
		gestureDetector = new GestureDetector(MActivity.this, gestureListener);
	}

	/**
	 * INVISIBLE keeps the button's space in the title bar, so the layout does not shift.
	 */
	protected final void hideRightButton() {
		rightButton.setVisibility(View.INVISIBLE);
	}

	public final void showRightButton() {
		rightButton.setVisibility(View.VISIBLE);
	}

	protected final void setRightButtonBackground() {
		rightButton.setBackgroundResource(R.drawable.itemfont);
	}

	/**
	 * Page 0 calls showEmptyState and page 1 calls loadData; any other value does nothing.
	 */
	public final void selectPage(int page) {
		switch (page) {
		case 0:
			showEmptyState();
			break;
		case 1:
			loadData();

			break;
		}
	}

	protected abstract void initViews();

	protected abstract View createHeaderView();

	protected abstract View createContentView();

	protected abstract void loadData();

	protected abstract void showEmptyState();

	protected abstract void setupHeader();

	private View.OnClickListener clickListener = new TitleButtonClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quaravo_mactivity_page);

		// Set before the create hooks below run, so a subclass may inflate its header or content
		// with it.
		mInflater = LayoutInflater.from(MActivity.this);
		// -1 is MATCH_PARENT, so header and content fill their containers in both directions.
		contentParams = new LinearLayout.LayoutParams(-1, -1);

		titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		leftButton = (Button) findViewById(R.id.leftImageBtn1);
		rightButton = (Button) findViewById(R.id.rightImageBtn1);
		headerContainer = (LinearLayout) findViewById(R.id.headerContainer);
		contentContainer = (RelativeLayout) findViewById(R.id.contentContainer);
		titleView = (TextView) findViewById(R.id.titleName);

		headerView = createHeaderView();
		contentView = createContentView();

		contentParams = new LinearLayout.LayoutParams(-1, -1);

		// A null header adds nothing but leaves the header container visible, unlike the content
		// case below.
		if (headerView != null)
			headerContainer.addView(headerView, contentParams);

		// With no content view the container is GONE, so it takes no space.
		if (contentView != null)
			contentContainer.addView(contentView, contentParams);
		else
			contentContainer.setVisibility(View.GONE);

		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

	}

	int pageCount = 6;
	private GestureDetector gestureDetector;

	private GestureDetector.OnGestureListener gestureListener = new SwipeGestureListener(this);

	@Override
	protected void onStart() {
		super.onStart();

		 };

	@Override
	protected void onStop() {
		super.onStop();

	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		super.dispatchTouchEvent(ev);
		if (gestureDetector != null)
			gestureDetector.onTouchEvent(ev);
		// The event goes through normal dispatch first and then to the detector; false is returned
		// whatever either of them did.
		return false;
	}

	
}
