/*
 * Renders a popup list of ZhiNengPaiXuPopupWindowListViewBean names in the
 * zhinengpaixu_popupwindow_listview_item layout. It highlights the row whose name equals the
 * shared static MyApplication.waimaipaixu. getView reads that field at bind time, so changing it
 * elsewhere alters the highlight only after the rows are redrawn. Rows are recycled through a
 * ListItemView tag that holds the single TextView.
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

public class ZhiNengPaixuPopupWindowActivityListViewAdapter extends BaseAdapter {
    /**
     * The constructor replaces this default with the caller's list, which is held by reference.
     */
    private List<ZhiNengPaiXuPopupWindowListViewBean> shangJiaBeanList = new ArrayList<>();
    private Context context;
 
    public ZhiNengPaixuPopupWindowActivityListViewAdapter(Context context, List<ZhiNengPaiXuPopupWindowListViewBean> shangJiaBeanList) {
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
        // Matching is by name, so two entries with the same name would both be highlighted.
        // waimaipaixu must be non-null, since equals is called on it. The else branch resets
        // recycled rows to white (#ffffff), so an earlier grey (#f4f4f4) highlight does not
        // linger.
        if(MyApplication.waimaipaixu.equals(bean.getName())){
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
