/*
 * Turns layout resources into ViewPager pages: each addLayoutId call inflates its layouts, appends
 * them to the page list and sets a new adapter over that list. The end listener goes on the view
 * with the given id inside the last page. bindEnd runs after both addLayoutId and
 * setOnEndListener, so those two may be called in either order.
 */
package com.fenrilio.helper.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of onboarding, one inflated layout each; a click on the given view of the last page ends
 * the guide.
 */
public class Guide extends ViewPager {

	public interface OnEndListener {
		void onEnd();
	}

	private final List<View> pages = new ArrayList<>();
	private int endViewId;
	private OnEndListener onEndListener;

	public Guide(Context context) {
		super(context);
	}

	public Guide(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addLayoutId(int... layoutIds) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int layoutId : layoutIds) {
			// Inflated with this pager as parent for layout params but not attached; the adapter
			// adds each view only when its page is instantiated.
			pages.add(inflater.inflate(layoutId, this, false));
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				// The same stored view is returned each time, which is what the identity check in
				// isViewFromObject matches against.
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// More layouts make a new last page, so the listener is bound again to that page's view. A
		// view bound on an earlier last page keeps its listener.
		bindEnd();
	}

	public void setOnEndListener(int viewId, OnEndListener onEndListener) {
		this.endViewId = viewId;
		this.onEndListener = onEndListener;
		bindEnd();
	}

	private void bindEnd() {
		if (pages.isEmpty() || onEndListener == null) {
			return;
		}
		// If the last page has no view with this id, nothing is bound and no click ends the guide.
		View end = pages.get(pages.size() - 1).findViewById(endViewId);
		if (end != null) {
			end.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onEndListener.onEnd();
				}
			});
		}
	}

}
