/*
 * Puts a swipe-delete list in the pull container, reusing the plain list view's checks for whether
 * its first or last row is fully shown.
 */
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around a {@link ScrollViewSwipeListView}, for lists whose rows swipe open a
 * delete area.
 */
public class PullToRefreshScrollViewSwipeListView extends PullToRefreshBase<ScrollViewSwipeListView> {

	public PullToRefreshScrollViewSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshScrollViewSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollViewSwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollViewSwipeListView listView = new ScrollViewSwipeListView(context);
		// Adds the hidden loading row, then the scroll listener that starts a load when the list
		// comes to rest at its end.
		addLoadMoreFooter(listView);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return PullToRefreshListView.isFirstItemVisible(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullUp() {
		return PullToRefreshListView.isLastItemVisible(getRefreshableView());
	}
}
