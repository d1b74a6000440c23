/*
 * Lists review entries of type PostJson_api_suggestlist.list, with avatar, user name, time, text,
 * star rating, a level badge and, when present, a reply line. Each row also holds a MyListView
 * that gets a new WaiMaiShangPinPingJiaAdapter over the entry's evlists on every bind. The nested
 * list therefore always shows the current entry's items.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_api_suggestlist;
import com.zallevel.huilian.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiShangJiaPingLunAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself; count and items are read from it on each call.
     */
    private List<PostJson_api_suggestlist.list> shangJiaPingLunBeanList = new ArrayList<PostJson_api_suggestlist.list>();
    private Context context;

    public WaiMaiShangJiaPingLunAdapter(Context context,
                                        List<PostJson_api_suggestlist.list> shangJiaPingLunBeanList) {
        this.context = context;
        this.shangJiaPingLunBeanList = shangJiaPingLunBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaPingLunBeanList.size();
    }

    @Override
    public PostJson_api_suggestlist.list getItem(int position) {
        return shangJiaPingLunBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Views are found once per inflated row and kept as the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.waimaishangjia_pingjia_listview_item,
                            null);
            MyApplication.ScaleScreenHelper
                    .loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView
                    .findViewById(R.id.name_tv);
            listItemView.time_tv = (TextView) convertView
                    .findViewById(R.id.time_tv);
            listItemView.shangjiahuifu_tv = (TextView) convertView
                    .findViewById(R.id.shangjiahuifu_tv);
            listItemView.content_tv = (TextView) convertView
                    .findViewById(R.id.content_tv);
            listItemView.pingxing = (RatingBar) convertView
                    .findViewById(R.id.pingxing);
            listItemView.mylistview = (MyListView) convertView
                    .findViewById(R.id.mylistview);
            listItemView.img = (RoundedImageView) convertView
                    .findViewById(R.id.img);
            listItemView.dengji_img = (ImageView) convertView
                    .findViewById(R.id.dengji_img);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        PostJson_api_suggestlist.list pingLunBean = getItem(position);
        // The avatar path is appended to a fixed host prefix and handed to
        // MyApplication.UtilAsyncBitmap with touxiang as the placeholder resource.
        MyApplication.UtilAsyncBitmap.get("http://shop-api.example/" + pingLunBean.avatar, listItemView.img, R.mipmap.touxiang);
        // The reply line shows only when recontent is not the empty string. The literal is on the
        // left, so a null recontent does not throw but counts as non-empty, and the line then
        // shows the prefix followed by "null".
        if (!"".equals(pingLunBean.recontent)) {
            listItemView.shangjiahuifu_tv.setVisibility(View.VISIBLE);
            listItemView.shangjiahuifu_tv.setText("商家回复:  " + pingLunBean.recontent);
        } else {
            // Hidden explicitly, since a recycled row may have shown a reply for its previous
            // entry.
            listItemView.shangjiahuifu_tv.setVisibility(View.GONE);
        }
        listItemView.name_tv.setText(pingLunBean.username);
        listItemView.time_tv.setText(pingLunBean.posttime);
        listItemView.content_tv.setText(pingLunBean.content);
        // star must be numeric text; for example, "3" gives three stars. Null or other text makes
        // parseFloat throw.
        listItemView.pingxing
                .setRating(Float.parseFloat(pingLunBean.star));

        // Levels "0" through "6" pick the images one through seven in order; for example, "2"
        // gives three. Any other string matches no branch, and the badge keeps the background the
        // recycled view had. A null userlevel throws NullPointerException.
        if (pingLunBean.userlevel.equals("0")) {
            listItemView.dengji_img.setBackgroundResource(R.mipmap.one);
        } else if (pingLunBean.userlevel.equals("1")) {
            listItemView.dengji_img.setBackgroundResource(R.mipmap.two);
        } else if (pingLunBean.userlevel.equals("2")) {
            listItemView.dengji_img.setBackgroundResource(R.mipmap.three);
        } else if (pingLunBean.userlevel.equals("3")) {
            listItemView.dengji_img.setBackgroundResource(R.mipmap.four);
        } else if (pingLunBean.userlevel.equals("4")) {
            listItemView.dengji_img.setBackgroundResource(R.mipmap.five);
        } else if (pingLunBean.userlevel.equals("5")) {
            listItemView.dengji_img.setBackgroundResource(R.mipmap.six);
        } else if (pingLunBean.userlevel.equals("6")) {
            listItemView.dengji_img.setBackgroundResource(R.mipmap.seven);
        }


        // A new nested adapter is built on every bind, with evlists passed as given; it replaces
        // the adapter a recycled row held for its previous entry.
        WaiMaiShangPinPingJiaAdapter mAdapter = new WaiMaiShangPinPingJiaAdapter(context, pingLunBean.evlists);
        listItemView.mylistview.setAdapter(mAdapter);

        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public RoundedImageView img;
        public TextView name_tv;
        public TextView shangjiahuifu_tv;
        public TextView time_tv;
        public TextView content_tv;
        public RatingBar pingxing;
        public MyListView mylistview;
        public ImageView dengji_img;
    }
}
