package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages, one above the other, each the size of this layout: its first child and its second.
 * Pulling up past the bottom of the first page shows the second (and tells the
 * ShowNextPageNotifier); pulling down at the top of the second goes back to the first. A pull
 * shorter than a fifth of the height springs back.
 */
public class DragLayout extends ViewGroup {

	/** Told each time the second page comes in. */
	public interface ShowNextPageNotifier {
		void onDragNext();
	}

	private ShowNextPageNotifier nextPageListener;
	private final int touchSlop;
	private float downY;
	private boolean dragging;
	private int page;

	public DragLayout(Context context) {
		this(context, null);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
		this.nextPageListener = nextPageListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Every child is measured to exactly this layout's size, so each page fills it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits i heights down. Scrolling is held to 0..height, so only the first two
			// children can ever show.
			getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
		}
		// Keeps the current page in view after a relayout, such as a size change.
		scrollTo(0, page * height);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - downY;
				// Takes the gesture only past the touch slop, and only when the page can't scroll
				// further that way, so inner lists and the web view scroll first.
				if (page == 0 && dy < -touchSlop && !canScroll(getChildAt(0), 1)) {
					dragging = true;
				} else if (page == 1 && dy > touchSlop && !canScroll(getChildAt(1), -1)) {
					dragging = true;
				}
				break;
		}
		// Once this returns true, the following events of the gesture go to onTouchEvent instead
		// of the child.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = getHeight();
		// dy is measured from the downY caught in onInterceptTouchEvent, because the child usually
		// takes ACTION_DOWN.
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				// Clamped to 0..height, so a drag never moves past either page.
				scrollTo(0, Math.max(0, Math.min(height, (int) (page * height - dy))));
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				// On a 1000 px layout the limit is 200 px: a pull of more changes the page, a
				// shorter one springs back.
				if (page == 0 && -dy > height / 5) {
					showPage(1);
				} else if (page == 1 && dy > height / 5) {
					showPage(0);
				} else {
					showPage(page);
				}
				return true;
		}
		return super.onTouchEvent(ev);
	}

	private void showPage(int next) {
		// Computed before page changes, so the listener hears only a move from the first page to
		// the second, never a spring back.
		boolean toNext = page == 0 && next == 1;
		page = next;
		scrollTo(0, page * getHeight());
		if (toNext && nextPageListener != null) {
			nextPageListener.onDragNext();
		}
	}

	/** Whether the view, or a view inside it, can still scroll in the direction (1 down, -1 up). */
	private static boolean canScroll(View view, int direction) {
		// A hidden or gone view never counts as scrollable.
		if (view == null || view.getVisibility() != VISIBLE) {
			return false;
		}
		if (view.canScrollVertically(direction)) {
			return true;
		}
		// Searches the whole subtree, so a scrollable view anywhere inside keeps the layout from
		// taking the drag.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (canScroll(group.getChildAt(i), direction)) {
					return true;
				}
			}
		}
		return false;
	}
}
