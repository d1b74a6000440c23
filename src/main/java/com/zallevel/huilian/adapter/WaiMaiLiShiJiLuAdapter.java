/*
 * Shows each WaiMaiSearchBean's ws_name in one list row. The constructor's list is kept by
 * reference. Each row is inflated once, passed through the app's screen-scaling helper, then
 * recycled through a tag that holds its text view.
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
import com.zallevel.huilian.bean.WaiMaiSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * WaiMai search history: one row per saved keyword.
 */
public class WaiMaiLiShiJiLuAdapter extends BaseAdapter {
    private List<WaiMaiSearchBean> list = new ArrayList<WaiMaiSearchBean>();
    private Context context;

    public WaiMaiLiShiJiLuAdapter(Context context, List<WaiMaiSearchBean> list) {
        this.context = context;
        // Replaces the default empty list with the caller's own list, so the caller must call
        // notifyDataSetChanged after changing it.
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public WaiMaiSearchBean getItem(int position) {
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
            // Inflated without a parent, so the XML root's layout params are not applied. loadView
            // runs only on freshly inflated rows, so each row reaches it once.
            convertView = LayoutInflater.from(context).inflate(R.layout.waimai_lishijilu_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            convertView.setTag(listItemView);
        } else {
            // A recycled row brings the holder stored at inflation, which skips another
            // findViewById.
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.name_tv.setText(getItem(position).getWs_name());
        return convertView;
    }

    static class ListItemView {
        public TextView name_tv;
    }
}
