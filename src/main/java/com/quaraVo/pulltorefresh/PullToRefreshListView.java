package com.quaraVo.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView whose first header is a pull indicator: pulling the list down from its top past the
 * indicator's height and letting go calls onRefresh. The owner calls setRefreshState(DONE) when
 * the new data is in, which hides the indicator again.
 */
public class PullToRefreshListView extends ListView {
	/**
	 * 松开即可刷新
	 */
	public static final int RELEASE_TO_REFRESH = 0;
	/**
	 * 下拉中，未到刷新距离
	 */
	public static final int PULL_TO_REFRESH = 1;
	/**
	 * 正在刷新
	 */
	public static final int REFRESHING = 2;
	/**
	 * 刷新完成，指示器收起
	 */
	public static final int DONE = 4;

	/**
	 * The indicator moves one pixel for every three the finger moves.
	 */
	private static final int RATIO = 3;

	/**
	 * 刷新监听器
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private LinearLayout headerView;
	private ProgressBar progressBar;
	private TextView tipsText;
	private int headerHeight;
	private int state = DONE;
	/**
	 * True while a pull that began at the top of the list is being followed.
	 */
	private boolean recording;
	private int startY;
	private OnRefreshListener refreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		addIndicator(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addIndicator(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addIndicator(context);
	}

	private void addIndicator(Context context) {
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headerView.addView(progressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tipsText = new TextView(context);
		tipsText.setPadding(padding, padding, padding, padding);
		tipsText.setText("下拉可以刷新");
		headerView.addView(tipsText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		headerView.setPadding(0, -headerHeight, 0, 0);
		addHeaderView(headerView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/**
	 * Shows a state of the indicator; DONE (4) hides it and ends a refresh.
	 */
	public void setRefreshState(int newState) {
		state = newState;
		switch (newState) {
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText("松开即可刷新");
			break;
		case PULL_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉可以刷新");
			break;
		case REFRESHING:
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			tipsText.setText("正在刷新...");
			break;
		default:
			state = DONE;
			headerView.setPadding(0, -headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			tipsText.setText("下拉可以刷新");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			if (recording && state != REFRESHING) {
				int offset = (y - startY) / RATIO;
				if (offset <= 0) {
					if (state != DONE) {
						setRefreshState(DONE);
					}
				} else {
					if (offset >= headerHeight) {
						if (state != RELEASE_TO_REFRESH) {
							setRefreshState(RELEASE_TO_REFRESH);
						}
					} else if (state != PULL_TO_REFRESH) {
						setRefreshState(PULL_TO_REFRESH);
					}
					headerView.setPadding(0, offset - headerHeight, 0, 0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only letting go past the indicator's height refreshes; a cancelled pull springs back.
			if (event.getAction() == MotionEvent.ACTION_UP && state == RELEASE_TO_REFRESH
					&& refreshListener != null) {
				setRefreshState(REFRESHING);
				refreshListener.onRefresh();
			} else if (state != REFRESHING) {
				setRefreshState(DONE);
			}
			recording = false;
			break;
		}
		return super.onTouchEvent(event);
	}
}
