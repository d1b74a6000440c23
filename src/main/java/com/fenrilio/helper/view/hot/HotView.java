package com.fenrilio.helper.view.hot;

import java.util.List;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of item views built from a list; subclasses build each item's view and decide what
 * tapping it does.
 */
public abstract class HotView<T> extends LinearLayout
{
	public HotView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Replaces the item views with one view per item, in list order.
	 */
	public void setItemList(List<T> list)
	{
		// Old views are dropped, not reused. An empty list leaves the row empty.
		removeAllViews();
		for(T t : list)
		{
			// setListener may wrap or replace the view; whatever it returns is what is added.
			addView(setListener(getView(t), t));
		}
	}

	/** Builds the view of one item. */
	protected abstract View getView(T t);

	/** Hooks the item's view up to the item; the view returned is the one added. */
	protected abstract View setListener(View view, T v);
}
