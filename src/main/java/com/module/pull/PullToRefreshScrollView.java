package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a {@link ScrollView}; callers add the content to getRefreshableView().
 * Scroll loading pulls the footer out when the content is scrolled to its end.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				// Only a downward scroll that reaches the end triggers loading, so scrolling back
				// up does not.
				if (t > oldt && isReadyForPullUp()) {
					startScrollLoading();
				}
			}
		};
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		// Example: content 1500 high, view 800 high, scrollY 700 reaches the end. With no content,
		// the view counts as at the end.
		return child == null || scrollView.getScrollY() + scrollView.getHeight() >= child.getHeight();
	}
}
