package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a plain {@link ListView}. Scroll loading shows a loading row at the end
 * of the list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context);
		addLoadMoreFooter(listView);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isLastItemVisible(getRefreshableView());
	}

	/** True when the list is empty or its first row is shown in full. */
	static boolean isFirstItemVisible(AbsListView list) {
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (list.getFirstVisiblePosition() > 0) {
			return false;
		}
		View first = list.getChildAt(0);
		// The row counts as shown only if its top is not above the list's top padding; a list that
		// is not yet laid out counts as at the top.
		return first == null || first.getTop() >= list.getPaddingTop();
	}

	/** True when the list is empty or its last row (the loading footer) is shown in full. */
	static boolean isLastItemVisible(AbsListView list) {
		Adapter adapter = list.getAdapter();
		// getAdapter() returns the adapter that wraps the footer; it is empty when the data
		// adapter is empty, so pulling works on an empty list.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = adapter.getCount() - 1;
		if (list.getLastVisiblePosition() < last) {
			return false;
		}
		// This converts the adapter position to a child index. Example: last 20 and first visible
		// 14 give child 6.
		View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
		return lastChild == null || lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
