/*
 * Lists WaiMaiShangJiaListViewBean shops. A bean with istianchong set shows only the tianbai_tv
 * view. Any other bean fills the row with its avatar, name, star rating, sales, prices, delivery
 * time and distance, and a tap on the row opens WaiMaiShangJiaXiangQingActivity for that shop. The
 * beans come from the caller's list and are only read here.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.WaiMaiShangJiaXiangQingActivity;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiShangJiaListViewAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself; count and items follow it.
     */
    private List<WaiMaiShangJiaListViewBean> shangJiaBeanList = new ArrayList<WaiMaiShangJiaListViewBean>();
    private Context context;

    public WaiMaiShangJiaListViewAdapter(Context context,
                                         List<WaiMaiShangJiaListViewBean> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public WaiMaiShangJiaListViewBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Views are found once per inflated row and kept as the tag; recycled rows reuse the
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.waimai_shangjia_listview_item, null);
            MyApplication.ScaleScreenHelper
                    .loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.img = (RoundedImageView) convertView
                    .findViewById(R.id.img);
            listItemView.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            listItemView.xingxing_rb = (RatingBar) convertView
                    .findViewById(R.id.xingxing_rb);
            listItemView.yueshou_num_tv = (TextView) convertView
                    .findViewById(R.id.yueshou_num_tv);
            listItemView.juli_tv = (TextView) convertView
                    .findViewById(R.id.juli_tv);
            listItemView.startprice = (TextView) convertView
                    .findViewById(R.id.startprice);
            listItemView.disprice = (TextView) convertView
                    .findViewById(R.id.disprice);
            listItemView.deliverytimes = (TextView) convertView
                    .findViewById(R.id.deliverytimes);
            listItemView.myrel = (RelativeLayout) convertView
                    .findViewById(R.id.myrel);
            listItemView.tianbai_tv = (TextView) convertView
                    .findViewById(R.id.tianbai_tv);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        final WaiMaiShangJiaListViewBean shangJiaBean = getItem(position);

        // Both branches set both visibilities because a recycled view may come from the other kind
        // of row. A filler row keeps any click listener left on myrel, but myrel is gone, so it
        // cannot be tapped.
        if (shangJiaBean.istianchong) {
            listItemView.myrel.setVisibility(View.GONE);
            listItemView.tianbai_tv.setVisibility(View.VISIBLE);
        } else {
            listItemView.myrel.setVisibility(View.VISIBLE);
            listItemView.tianbai_tv.setVisibility(View.GONE);
            // The avatar path is appended to a fixed host prefix, and the placeholder shows until
            // the load ends. When into() targets a reused ImageView again, Picasso cancels any
            // load still pending for it.
            Picasso.with(context)
                    .load("http://shop-api.example/" + shangJiaBean.avatar)
                    .placeholder(R.mipmap.shangjia)
                    .into(listItemView.img);
            listItemView.name_tv.setText(shangJiaBean.title);
            // star must be numeric text; for example, "4.5" gives 4.5 on the bar. Null throws
            // NullPointerException, and other text throws NumberFormatException.
            listItemView.xingxing_rb.setRating(Float.parseFloat(shangJiaBean.star));
            // Labels are built by string concatenation, so a null field shows as the text "null".
            listItemView.yueshou_num_tv.setText("销量" + shangJiaBean.salenumber);
            listItemView.startprice.setText("￥" + shangJiaBean.startprice);
            listItemView.disprice.setText("￥" + shangJiaBean.disprice);
            listItemView.deliverytimes.setText(shangJiaBean.deliverytimes + "分钟内送达");
            listItemView.juli_tv.setText("距离:" + shangJiaBean.juli);

            // The listener is set again on each bind and captures the final bean, so the id and
            // title sent belong to the row shown now.
            listItemView.myrel.setOnClickListener(new View.OnClickListener() { //触发某个商家
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The shop is passed to the detail screen under the keys shopid and shopname.
                    bundle.putString("shopid", shangJiaBean.id);
                    bundle.putString("shopname", shangJiaBean.title);
                    intent.putExtras(bundle);
                    intent.setClass(context, WaiMaiShangJiaXiangQingActivity.class);
                    // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an Activity for
                    // startActivity to work.
                    context.startActivity(intent);
                }
            });
        }


        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public RoundedImageView img;
        public TextView name_tv;
        public RatingBar xingxing_rb;
        public TextView yueshou_num_tv;
        public TextView juli_tv;
        public TextView startprice;
        public TextView disprice;
        public TextView deliverytimes;
        public TextView time_tv;
        public RelativeLayout myrel;
        public TextView tianbai_tv;
    }
}
