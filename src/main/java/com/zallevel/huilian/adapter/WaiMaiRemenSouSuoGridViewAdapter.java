/*
 * Fills a grid with hot search terms, one cell per WaiMaiReMenSousuoBean title. The list given to
 * the constructor is kept by reference. A cell is inflated and scaled only when no recycled view
 * is offered, and its text view is cached in a tag holder.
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
import com.zallevel.huilian.bean.WaiMaiReMenSousuoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * WaiMai hot search terms, one cell per term.
 */
public class WaiMaiRemenSouSuoGridViewAdapter extends BaseAdapter {
    private List<WaiMaiReMenSousuoBean> list = new ArrayList<WaiMaiReMenSousuoBean>();
    private Context context;

    public WaiMaiRemenSouSuoGridViewAdapter(Context context, List<WaiMaiReMenSousuoBean> list) {
        this.context = context;
        // The caller's list replaces the empty default; changing it afterwards needs
        // notifyDataSetChanged before the grid shows the change.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WaiMaiReMenSousuoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            // Inflated with a null parent, so the item layout's root params are ignored, and
            // loadView is applied once per new cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.waimai_remensousuo_gridview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(listItemView);
        } else {
            // Recycled cells come with the holder stored at inflation, so only the text is
            // rewritten.
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.name_tv.setText(getItem(position).title);
        return convertView;
    }

    static class ListItemView {
        public TextView name_tv;
    }
}
