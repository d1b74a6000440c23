/*
 * Lists WaiMaiQuanBuShangJiaRightBean entries as rows of classname and number. The row whose
 * classname equals MyApplication.waimaierjifenlei is drawn on a highlight color, and the rest on
 * white. That static value is read only during binding, so a change to it shows after the list is
 * rebound.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.WaiMaiQuanBuShangJiaRightBean;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiQuanBuShangJiaRightActivityAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, read on every getCount and getItem call.
     */
    private List<WaiMaiQuanBuShangJiaRightBean> shangJiaBeanList = new ArrayList<WaiMaiQuanBuShangJiaRightBean>();
    private Context context;

    public WaiMaiQuanBuShangJiaRightActivityAdapter(Context context,
                                                    List<WaiMaiQuanBuShangJiaRightBean> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public WaiMaiQuanBuShangJiaRightBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Inflation and findViewById run only for a new row; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.quanbushangjia_right_listview_item, null);
            MyApplication.ScaleScreenHelper
                    .loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            listItemView.num_tv = (TextView) convertView
                    .findViewById(R.id.num_tv);
            listItemView.myrel = (RelativeLayout) convertView
                    .findViewById(R.id.myrel);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        WaiMaiQuanBuShangJiaRightBean shangJiaBean = getItem(position);
        listItemView.name_tv.setText(shangJiaBean.classname);
        listItemView.num_tv.setText(shangJiaBean.number);

        // Every bind sets a background, so a recycled row loses any highlight left from its
        // previous position. A null classname compares unequal and gets white.
        if (MyApplication.waimaierjifenlei.equals(shangJiaBean.classname)) {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#fff9d8"));
        } else {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public TextView name_tv;
        public TextView num_tv;
        public RelativeLayout myrel;
    }
}
