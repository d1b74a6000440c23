package com.zallevel.huilian.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.zallevel.huilian.R;

/**
 * A gray gap between list headers.
 */
public class HeaderDividerViewView extends HeaderViewInterface<String> {

    public HeaderDividerViewView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(String s, ListView listView) {
        View view = mInflate.inflate(R.layout.header_divider_layout, listView, false);
        listView.addHeaderView(view);
    }
}
