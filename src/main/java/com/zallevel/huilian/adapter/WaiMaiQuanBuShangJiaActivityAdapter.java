/*
 * Lists PostJson_api_index.Typelist entries as rows of classname and number. The row whose
 * classname equals MyApplication.waimaiyijifenlei is drawn on a highlight color, and all others on
 * white. The adapter reads that static value only while binding, so after it changes, the list has
 * to be rebound, for example with notifyDataSetChanged, to move the highlight.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_api_index;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiQuanBuShangJiaActivityAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself; count and items are read from it on each call.
     */
    private List<PostJson_api_index.Typelist> shangJiaBeanList = new ArrayList<PostJson_api_index.Typelist>();
    private Context context;

    public WaiMaiQuanBuShangJiaActivityAdapter(Context context,
                                               List<PostJson_api_index.Typelist> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public PostJson_api_index.Typelist getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.waimai_quanbushangjia_left_listview_item, null);
            MyApplication.ScaleScreenHelper
                    .loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            listItemView.num_tv = (TextView) convertView
                    .findViewById(R.id.num_tv);
            listItemView.right_img = (ImageView) convertView
                    .findViewById(R.id.right_img);
            listItemView.myrel = (RelativeLayout) convertView
                    .findViewById(R.id.myrel);

            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        PostJson_api_index.Typelist shangJiaBean = getItem(position);
        listItemView.name_tv.setText(shangJiaBean.classname);
        listItemView.num_tv.setText(shangJiaBean.number);

        // Both branches set a color because a recycled row may still carry the highlight from the
        // position it showed before. A null classname compares unequal and gets white.
        if (MyApplication.waimaiyijifenlei.equals(shangJiaBean.classname)) {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public TextView name_tv;
        public TextView num_tv;
        public ImageView right_img;
        public RelativeLayout myrel;
    }
}
