/*
 * Shows PostJson_Fans.Info.Json records as rows of the wodejinfen_fragment_listview_item layout,
 * one per element of the list passed in, with the position doubling as the item id. getView
 * inflates a row and caches its three TextViews only when no recycled row is given. For every
 * position, it writes the record's mobile, name and coin values into those views.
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
import com.zallevel.huilian.conn.PostJson_Fans;

import java.util.ArrayList;
import java.util.List;

public class WodeJinFenYongHuListViewAdapter extends BaseAdapter {
    /**
     * The constructor discards this default ArrayList; the adapter then holds the caller's list
     * rather than a copy of it.
     */
    private List<PostJson_Fans.Info.Json> shangJiaBeanList = new ArrayList<>();
    private Context context;
 
    public WodeJinFenYongHuListViewAdapter(Context context, List<PostJson_Fans.Info.Json> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }
 
    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }
 
    @Override
    public PostJson_Fans.Info.Json getItem(int position) {
        return shangJiaBeanList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.wodejinfen_fragment_listview_item, null);
            // This runs only on fresh inflation, before the child lookups, so recycled rows are
            // not passed through it again.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            listItemView.nick_tv = (TextView) convertView.findViewById(R.id.nick_tv);
            listItemView.gongxianzhi_tv = (TextView) convertView.findViewById(R.id.gongxianzhi_tv);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            // A recycled row already carries its ListItemView, so no lookups are repeated.
            listItemView = (ListItemView) convertView.getTag();
        }
        PostJson_Fans.Info.Json bean = getItem(position);
        listItemView.phone_tv.setText(bean.mobile);
        listItemView.nick_tv.setText(bean.name);
        // String concatenation appends the fixed suffix to the coin value, so a coin of 120 is
        // shown as "120金币".
        listItemView.gongxianzhi_tv.setText(bean.coin + "金币");
        return convertView;
    }
 
    static class ListItemView {
        public TextView phone_tv;
        public TextView nick_tv;
        public TextView gongxianzhi_tv;
    }
}
