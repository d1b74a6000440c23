/*
 * Base ArrayAdapter that keeps an inflater for subclasses. The context passed to it must be an
 * Activity, or the cast throws.
 */
package com.zallevel.huilian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

public class LBJZAdapter<T> extends ArrayAdapter<T> {
    protected LayoutInflater layoutInflater;

    public LBJZAdapter(Context context, List<T> objects) {
        super(context, 0, objects);
        this.layoutInflater = ((Activity) context).getLayoutInflater();
    }
}
