package com.module.pull;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView whose rows swipe left to show a delete area, and which shows all its rows when placed
 * in a ScrollView (it is then measured at full height).
 * <p>
 * Row layout: a ViewGroup whose last child is the delete area, lying just past the right edge
 * (the other children fill the list width). Swiping left scrolls the row by that child's width.
 */
public class ScrollViewSwipeListView extends ListView {

	private static final int SETTLE_DURATION = 200;

	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	/** Row under the finger, null on headers, footers and empty space. */
	private View mTouchedRow;
	private int mStartScrollX;
	private boolean mSwiping;
	/** Row left open by the last swipe. */
	private View mOpenRow;

	public ScrollViewSwipeListView(Context context) {
		this(context, null);
	}

	public ScrollViewSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// Inside a ScrollView: take the height of all rows.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Closes the given row at once, before its item is removed and the row is reused for another
	 * item. A null row (not on screen) is ignored.
	 */
	public void deleteItem(View view) {
		if (view == null) {
			return;
		}
		// Rows are reused, so a left-open row would show its delete area on another item.
		view.scrollTo(0, 0);
		if (mOpenRow == view) {
			mOpenRow = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkStartSwipe(ev)) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && !mSwiping && checkStartSwipe(ev)) {
			// The list may have started a press or a scroll on this gesture: cancel it.
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!mSwiping) {
			return super.onTouchEvent(ev);
		}
		int width = getRightWidth(mTouchedRow);
		if (action == MotionEvent.ACTION_MOVE) {
			// The row follows the finger from where it was on down, clamped to 0..width. Example:
			// a closed row with the finger moved left 80 px scrolls to 80.
			int x = mStartScrollX + (int) (mDownX - ev.getX());
			mTouchedRow.scrollTo(Math.max(0, Math.min(x, width)), 0);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mSwiping = false;
			// More than half open snaps open. Example: width 200 and scrollX 120 opens; 90 closes.
			if (mTouchedRow.getScrollX() > width / 2) {
				settleRow(mTouchedRow, width);
				mOpenRow = mTouchedRow;
			} else {
				settleRow(mTouchedRow, 0);
				if (mOpenRow == mTouchedRow) {
					mOpenRow = null;
				}
			}
		}
		return true;
	}

	private void onDown(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mSwiping = false;
		mTouchedRow = null;
		int position = pointToPosition((int) mDownX, (int) mDownY);
		// Header and footer rows, such as the loading footer, never swipe.
		if (position != INVALID_POSITION && position >= getHeaderViewsCount()
				&& position < getCount() - getFooterViewsCount()) {
			mTouchedRow = getChildAt(position - getFirstVisiblePosition());
		}
		// Any new touch elsewhere closes the open row.
		if (mOpenRow != null && mOpenRow != mTouchedRow) {
			settleRow(mOpenRow, 0);
			mOpenRow = null;
		}
		// Lets an open row be dragged shut from its current offset.
		mStartScrollX = mTouchedRow != null ? mTouchedRow.getScrollX() : 0;
	}

	/** Starts a swipe on a clearly horizontal move over a row that has a delete area. */
	private boolean checkStartSwipe(MotionEvent ev) {
		if (mSwiping) {
			return true;
		}
		if (mTouchedRow == null || getRightWidth(mTouchedRow) == 0) {
			return false;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// Either direction starts a swipe, so an open row can be swiped shut to the right.
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mSwiping = true;
			if (getParent() != null) {
				// Keeps the ScrollView and the pull container from taking the gesture once the row
				// swipes.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		}
		return false;
	}

	private static int getRightWidth(View row) {
		if (!(row instanceof ViewGroup)) {
			return 0;
		}
		ViewGroup group = (ViewGroup) row;
		if (group.getChildCount() < 2) {
			return 0;
		}
		// The width is 0 before layout, so no swipe starts then.
		return group.getChildAt(group.getChildCount() - 1).getWidth();
	}

	private static void settleRow(final View row, int toX) {
		if (row.getScrollX() == toX) {
			return;
		}
		ValueAnimator animator = ValueAnimator.ofInt(row.getScrollX(), toX);
		animator.setDuration(SETTLE_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				row.scrollTo((Integer) animation.getAnimatedValue(), 0);
			}
		});
		animator.start();
	}
}
