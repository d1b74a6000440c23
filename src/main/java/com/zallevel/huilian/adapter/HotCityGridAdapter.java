/*
 * Fills a grid of hot-city cells, each showing the title of one PostJson_City hot-list entry.
 * Every row is inflated from city_hot_item_layout and keeps a MyHolder in its tag, so a recycled
 * cell only has its text reset.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_City;

import java.util.ArrayList;
import java.util.List;

public final class HotCityGridAdapter extends BaseAdapter {
    private Context context;
    private List<PostJson_City.Info.HotList> list = new ArrayList<PostJson_City.Info.HotList>();

    public HotCityGridAdapter(Context context, List<PostJson_City.Info.HotList> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final PostJson_City.Info.HotList getItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HotCityGridAdapter.MyHolder myHolder;
        if (convertView == null) {
            myHolder = new HotCityGridAdapter.MyHolder();
            // The inflater is taken from the context's system service and given no parent.
            convertView = ((LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.city_hot_item_layout, null);
            // The tag is set before textView is filled in; this works because the tag holds the
            // same holder object.
            convertView.setTag(myHolder);
            myHolder.textView = ((TextView) convertView
                    .findViewById(R.id.city_hot_text));
        } else {
            myHolder = (HotCityGridAdapter.MyHolder) convertView.getTag();
        }
        // The text is read from the list directly rather than through getItem; both return the
        // same entry.
        myHolder.textView.setText(list.get(position).title);
        return convertView;
    }


    private final class MyHolder {
        TextView textView;
    }
}
