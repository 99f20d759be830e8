package com.quaraVo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by dragging. A drag starts when a row is pressed with x
 * between dragMinX and dragMaxX (where the rows draw their handle); rows the adapter does not
 * enable, like section headers, cannot be dragged. While dragging, an image of the row follows
 * the finger and the list scrolls near its top and bottom edges. On release the DropListener gets
 * the dragged row's position and the position under the finger, both counted in the list as
 * shown, before anything moves; below the last row it gets getCount().
 */
public class DragableListView extends ListView {

	public int dragMaxX;
	public int dragMinX;

	private DropListener dropListener;
	/** Position of the row pressed last, or INVALID_POSITION. */
	private int myItemNum = INVALID_POSITION;
	private int dragFrom = INVALID_POSITION;
	private int dragY;
	/** Distance from the top of the dragged row to the finger. */
	private int dragOffsetY;
	private Bitmap dragBitmap;
	private Paint dragPaint = new Paint();

	public interface DropListener {
		void drop(int from, int to);
	}

	public DragableListView(Context context) {
		super(context);
		dragPaint.setAlpha(160);
	}

	public DragableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragPaint.setAlpha(160);
	}

	public DragableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragPaint.setAlpha(160);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	public int getMyItemNum() {
		return myItemNum;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			myItemNum = pointToPosition(x, y);
			if (dropListener != null && x >= dragMinX && x <= dragMaxX
					&& myItemNum != INVALID_POSITION
					&& getAdapter().isEnabled(myItemNum)) {
				View row = getChildAt(myItemNum - getFirstVisiblePosition());
				dragOffsetY = y - row.getTop();
				dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(),
						Bitmap.Config.ARGB_8888);
				row.draw(new Canvas(dragBitmap));
				dragFrom = myItemNum;
				dragY = y;
				invalidate();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragY = y;
			int step = getHeight() / 8;
			if (y < getHeight() / 6) {
				smoothScrollBy(-step, 100);
			} else if (y > getHeight() * 5 / 6) {
				smoothScrollBy(step, 100);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			int from = dragFrom;
			stopDrag();
			int to = dropPosition(y);
			if (dropListener != null) {
				dropListener.drop(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	/** The position of the first shown row whose bottom is below y. */
	private int dropPosition(int y) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			if (y < getChildAt(i).getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getFirstVisiblePosition() + count;
	}

	private void stopDrag() {
		dragFrom = INVALID_POSITION;
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (dragBitmap != null) {
			canvas.drawBitmap(dragBitmap, 0, dragY - dragOffsetY, dragPaint);
		}
	}
}
