/*
 * An ArrayAdapter base that keeps the hosting Activity's LayoutInflater for subclasses to build
 * rows.
 */
package com.fenrilio.helper.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class AppArrayAdapter<T> extends ArrayAdapter<T>
{

	protected LayoutInflater layoutInflater;
	
	public AppArrayAdapter(Context context, List<T> objects)
	{
		super(context, 0, objects);
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		layoutInflater = ((Activity)context).getLayoutInflater();
	}

}
