package com.fenrilio.helper.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Carousel with one item per page and a row of indicator dots over the bottom of the pages.
 */
public abstract class CarouselChild<T> extends Carousel<T>
{
	/**
	 * Created on the first onPagesChanged and reused for later item lists.
	 */
	private LinearLayout indicatorLayout;

	public CarouselChild(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Builds the view of one item. Tapping it reports the item to the listener. */
	protected abstract View getView(T t);

	/** Sets up the (horizontal) row that holds the dots; the view returned is the one added. */
	protected abstract View indicatorLayout(LinearLayout indicatorLayout);

	/** Sets up one dot; the view returned is the one added to the row. */
	protected abstract View indicator(View indicator);

	/** Drawable of the dot of the current page. */
	protected abstract int indicatorOn();

	/** Drawable of the dots of the other pages. */
	protected abstract int indicatorOff();

	@Override
	protected int getPageCount()
	{
		return getItemList().size();
	}

	@Override
	protected View getPage(int page)
	{
		// One item per page, so the page index is the item index.
		final T item = getItemList().get(page);
		View view = getView(item);
		view.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onItemClick(item);
			}
		});
		return view;
	}

	@Override
	protected void onPagesChanged(int count)
	{
		if(indicatorLayout == null)
		{
			indicatorLayout = new LinearLayout(getContext());
			indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
			View layout = indicatorLayout(indicatorLayout);
			// Added after the pager, so it is drawn over the bottom of the pages. Dots go into
			// indicatorLayout, so the returned view must be it or contain it.
			addView(layout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		// The dots are rebuilt for each item list. Three items give three off dots, then
		// onPageSelected(0) turns the first on.
		indicatorLayout.removeAllViews();
		for(int i = 0; i < count; i++)
		{
			View dot = new View(getContext());
			dot.setBackgroundResource(indicatorOff());
			indicatorLayout.addView(indicator(dot));
		}
	}

	@Override
	protected void onPageSelected(int page)
	{
		// Null until the first onPagesChanged, and the pager may select a page before then.
		if(indicatorLayout == null)
		{
			return;
		}
		for(int i = 0; i < indicatorLayout.getChildCount(); i++)
		{
			indicatorLayout.getChildAt(i).setBackgroundResource(i == page ? indicatorOn() : indicatorOff());
		}
	}
}
