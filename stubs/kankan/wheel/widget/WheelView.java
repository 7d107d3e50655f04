/*
 * Replacement for the Android-wheel library's wheel (kankan.wheel.widget.WheelView): a vertical
 * LinearLayout that shows setVisibleItems rows of its adapter's items around the current one, with
 * the wheel background behind all and the wheel foreground behind the current row. A tap on a row
 * makes it current; a vertical drag moves the current item one step per row height.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private int mFirstItem;
	private int mForeground;
	private float mLastY;
	private boolean mDragged;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
	}

	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	public void setWheelForeground(int resource) {
		mForeground = resource;
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		setCurrentItem(mCurrentItem);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** Clamps index to the adapter's items and rebuilds the visible rows around it. */
	public void setCurrentItem(int index) {
		int count = mAdapter.getItemsCount();
		mCurrentItem = Math.max(0, Math.min(count - 1, index));
		mFirstItem = Math.max(0, Math.min(mCurrentItem - mVisibleItems / 2, count - mVisibleItems));
		removeAllViews();
		for (int i = mFirstItem; i < Math.min(mFirstItem + mVisibleItems, count); i++) {
			View row = mAdapter.getItem(i, null, this);
			if (i == mCurrentItem) {
				row.setBackgroundResource(mForeground);
			}
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float rowHeight = (float) getHeight() / mVisibleItems;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int steps = (int) ((mLastY - event.getY()) / rowHeight);
			if (steps != 0) {
				mDragged = true;
				mLastY -= steps * rowHeight;
				setCurrentItem(mCurrentItem + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragged) {
				setCurrentItem(mFirstItem + (int) (event.getY() / rowHeight));
			}
			break;
		}
		return true;
	}
}
