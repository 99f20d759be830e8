package com.quaraVo.views.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.quaraVo.views.presenter.NavigationPresenter;

/**
 * Channel strip: a row of channel labels from the NavigationPresenter that scrolls sideways.
 * Tapping a label selects that channel and tells the change listener.
 */
public class SlideNavigationView extends HorizontalScrollView implements View.OnClickListener {

	/**
	 * 频道切换监听器，position为频道在适配器中的位置
	 */
	public interface OnNavigationChangeListener {
		void onNavigationChange(int position);
	}

	private LinearLayout itemLayout;
	private NavigationPresenter adapter;
	private OnNavigationChangeListener changeListener;
	private int currentItem;
	private DataSetObserver observer = new ChannelObserver();

	public SlideNavigationView(Context context) {
		super(context);
		addItemLayout(context);
	}

	public SlideNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addItemLayout(context);
	}

	public SlideNavigationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addItemLayout(context);
	}

	private void addItemLayout(Context context) {
		setHorizontalScrollBarEnabled(false);
		itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(itemLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setNavigationAdapter(NavigationPresenter navigationAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = navigationAdapter;
		adapter.registerDataSetObserver(observer);
		fillItems();
	}

	public void setOnNavigationChangeListener(OnNavigationChangeListener listener) {
		changeListener = listener;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the channel at position and scrolls it into the middle. The listener hears of it only
	 * when the channel changes; a position outside the strip is ignored.
	 */
	public void setCurrentItem(int position) {
		if (position < 0 || position >= itemLayout.getChildCount()) {
			return;
		}
		boolean changed = position != currentItem;
		currentItem = position;
		markSelected();
		View item = itemLayout.getChildAt(position);
		smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
		if (changed && changeListener != null) {
			changeListener.onNavigationChange(position);
		}
	}

	@Override
	public void onClick(View view) {
		setCurrentItem(itemLayout.indexOfChild(view));
	}

	/**
	 * Rebuilds the labels from the adapter, keeping the selection when it is still in range.
	 */
	private void fillItems() {
		itemLayout.removeAllViews();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, itemLayout);
			item.setOnClickListener(this);
			itemLayout.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (currentItem >= count) {
			currentItem = 0;
		}
		markSelected();
	}

	private void markSelected() {
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			itemLayout.getChildAt(i).setSelected(i == currentItem);
		}
	}

	/**
	 * Rebuilds the strip whenever the channel list changes.
	 */
	private class ChannelObserver extends DataSetObserver {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	}
}
