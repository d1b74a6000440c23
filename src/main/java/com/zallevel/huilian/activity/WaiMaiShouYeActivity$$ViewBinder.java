/*
 * Connects the activity's two annotated fields to their layout views: bind looks up each id in the
 * source as a required view, casts it to the field's type and stores it on the target, and unbind
 * sets both fields back to null.
 */
package com.zallevel.huilian.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zallevel.huilian.R;
import com.zallevel.huilian.widget.FilterView;
import com.zallevel.huilian.widget.SmoothListView;

public class WaiMaiShouYeActivity$$ViewBinder<T extends WaiMaiShouYeActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'smoothListView'");
        target.smoothListView = finder.castView(view, R.id.listView, "field 'smoothListView'");
        view = finder.findRequiredView(source, R.id.fv_top_filter, "field 'fvTopFilter'");
        target.fvTopFilter = finder.castView(view, R.id.fv_top_filter, "field 'fvTopFilter'");
    }

    @Override
    public void unbind(T target)
    {
        target.smoothListView = null;
        target.fvTopFilter = null;
    }
}
