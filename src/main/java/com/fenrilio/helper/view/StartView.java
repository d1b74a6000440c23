package com.fenrilio.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Star rating: a row of max() stars, the first ones selected. When isClick() is true, tapping a
 * star selects it and the ones before it.
 */
public abstract class StartView extends LinearLayout
{
	/**
	 * Number of selected stars, from 0 to max(); it starts at 0, so all stars begin unselected.
	 */
	private int start;

	public StartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// max(), isClick() and getView() run inside this superclass constructor, so fields of the
		// subclass are not yet assigned when they are called.
		for(int i = 0; i < max(); i++)
		{
			// A final copy, so each listener keeps its own star number (1-based).
			final int number = i + 1;
			View star = new View(context);
			View view = getView(star);
			if(isClick())
			{
				view.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						setStart(number);
					}
				});
			}
			addView(view);
		}
		setStart(start);
	}

	/** Whether tapping a star changes the rating. */
	protected abstract boolean isClick();

	/** Number of stars. */
	protected abstract int max();

	/** Drawable of a selected star. */
	protected abstract int selectYes();

	/** Drawable of an unselected star. */
	protected abstract int selectNo();

	/** Sets up one star (layout params, size); the view returned is the one added. */
	protected abstract View getView(View view);

	private void setStart(int start)
	{
		this.start = start;
		for(int i = 0; i < getChildCount(); i++)
		{
			// Example: start 3 of 5 selects children 0 to 2.
			getChildAt(i).setBackgroundResource(i < start ? selectYes() : selectNo());
		}
	}
}
