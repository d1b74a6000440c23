/*
 * Supplies the cells of the area grid. getCount and getItem read straight from the list given.
 * getView reuses cells and keeps each cell's TextView itself as the view tag, instead of a holder
 * object.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Getarea;

import java.util.List;

/**
 * Grid of the areas of the current city in the home tab's area popup: one title per cell.
 */
public class QuYuAdapter extends BaseAdapter {

    private Context context;
    private List<PostJson_Getarea.Info.AreaList> areaLists;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged.
     */
    public QuYuAdapter(Context context, List<PostJson_Getarea.Info.AreaList> areaLists) {
        this.context = context;
        this.areaLists = areaLists;
    }

    @Override
    public int getCount() {
        return areaLists.size();
    }

    @Override
    public PostJson_Getarea.Info.AreaList getItem(int position) {
        return areaLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name_tv;
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout attributes are not resolved
            // against the grid. The cell then passes through ScaleScreenHelper.loadView before its
            // TextView is looked up.
            convertView = LayoutInflater.from(context).inflate(R.layout.quyu_gridview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            // Keeping the TextView as the tag means a reused cell needs no findViewById, only a
            // new title.
            convertView.setTag(name_tv);
        } else {
            name_tv = (TextView) convertView.getTag();
        }
        name_tv.setText(getItem(position).title);
        return convertView;
    }
}
