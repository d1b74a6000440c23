/*
 * Binds a list of PostJson_api_suggestlist.evlist records to rows of the
 * waimaicaipin_pingjia_listview_item layout, one row per record, in list order. getCount and
 * getItem read the constructor's list directly. getView inflates a row only when the list view
 * offers no recycled one, and caches its three TextViews in a ListItemView tag so reuse skips
 * findViewById. Every call then overwrites all three texts from the record at that position.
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
import com.zallevel.huilian.conn.PostJson_api_suggestlist;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiShangPinPingJiaAdapter extends BaseAdapter {
    /**
     * The constructor replaces this default list with the caller's own list, so edits to that list
     * appear once the list view redraws, and a null list fails in getCount.
     */
    private List<PostJson_api_suggestlist.evlist> shangJiaBeanList = new ArrayList<>();
    private Context context;
 
    public WaiMaiShangPinPingJiaAdapter(Context context, List<PostJson_api_suggestlist.evlist> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }
 
    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }
 
    @Override
    public PostJson_api_suggestlist.evlist getItem(int position) {
        return shangJiaBeanList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row and is not tied to any one
        // record.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.waimaicaipin_pingjia_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.ismanyi_tv = (TextView) convertView.findViewById(R.id.ismanyi_tv);
            listItemView.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        PostJson_api_suggestlist.evlist bean = getItem(position);
        // iswell must be non-null, since equals is called on it. Exactly "0" shows 不满意, and any
        // other value, such as "1" or "", shows 满意. Both branches set text, so a recycled row
        // never keeps the old label.
        if(bean.iswell.equals("0")){
            listItemView.ismanyi_tv.setText("不满意");
        }else {
            listItemView.ismanyi_tv.setText("满意");
        }
        listItemView.content_tv.setText(bean.recontent);
        listItemView.name_tv.setText(bean.title);
        return convertView;
    }
 
    static class ListItemView {
        public TextView ismanyi_tv;
        public TextView content_tv;
        public TextView name_tv;
    }
}
