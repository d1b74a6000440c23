package com.zallevel.huilian.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zallevel.huilian.R;

/**
 * The filter bar as a list header (its tabs only): a tab tap is passed to the
 * OnFilterClickListener, which scrolls the header up so that the pinned bar takes over.
 */
public class HeaderFilterViewView extends HeaderViewInterface<Object> {

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    private OnFilterClickListener onFilterClickListener;

    public HeaderFilterViewView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(Object o, ListView listView) {
        View view = mInflate.inflate(R.layout.header_filter_layout, listView, false);
        FilterView fvFilter = (FilterView) view.findViewById(R.id.fv_filter);
        fvFilter.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int position) {
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(position);
                }
            }
        });
        listView.addHeaderView(view);
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }
}
