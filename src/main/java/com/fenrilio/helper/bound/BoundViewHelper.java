package com.fenrilio.helper.bound;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Binds an inflated page or header to its screen's input: a touch that lands on the view itself,
 * not on a child that takes it (a text field, a button...), closes the soft keyboard.
 */
public class BoundViewHelper
{
	/**
	 * context serves only to get the input method service. The window token comes from the touched
	 * view.
	 */
	public static void boundView(final Context context, View view)
	{
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only the first touch of a gesture closes the keyboard. Moves and lifts are
				// ignored.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if(inputMethodManager != null)
					{
						inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
				// The touch is not consumed, so the view behaves as before.
				return false;
			}
		});
	}
}
