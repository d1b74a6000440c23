/*
 * Renders popup rows of ZhiNengPaiXuPopupWindowListViewBean names with the
 * zhinengpaixu_popupwindow_listview_item layout. It marks as selected the row whose name equals
 * the static MyApplication.zhinengpaixu, which getView reads each time a row is bound. A new row
 * gets its one TextView cached in a ListItemView tag, and a recycled row just retrieves it.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ZhiNengPaiXuPopupWindowListViewBean;

import java.util.ArrayList;
import java.util.List;

public class ZhiNengPaixuPopupWindowListViewAdapter extends BaseAdapter {
    private List<ZhiNengPaiXuPopupWindowListViewBean> shangJiaBeanList = new ArrayList<>();
    private Context context;
 
    public ZhiNengPaixuPopupWindowListViewAdapter(Context context, List<ZhiNengPaiXuPopupWindowListViewBean> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }
 
    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }
 
    @Override
    public ZhiNengPaiXuPopupWindowListViewBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The id is simply the position and carries no meaning about the bean.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.zhinengpaixu_popupwindow_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        ZhiNengPaiXuPopupWindowListViewBean bean = getItem(position);
        listItemView.name_tv.setText(bean.getName());
        // zhinengpaixu must be non-null. A match paints the row grey (#f4f4f4), and every other
        // row is explicitly set to white (#ffffff). Without that reset, a reused row could keep a
        // stale highlight, because both states share one recycled view.
        if(MyApplication.zhinengpaixu.equals(bean.getName())){
            listItemView.name_tv.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }else {
            listItemView.name_tv.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }
 
    static class ListItemView {
        public TextView name_tv;
    }
}
