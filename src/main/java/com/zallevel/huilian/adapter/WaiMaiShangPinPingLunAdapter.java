/*
 * Fills rows of the waimaishangpin_pingjia_listview_item layout from WaiMaiShangPinPingJiaBean
 * review records in the list passed to the constructor. getView inflates a row and caches its six
 * child views in a ListItemView tag only when no recycled row is offered. On every call it writes
 * the star rating, name, avatar, time, text and a level badge from the record at that position.
 * The avatar is fetched through MyApplication.UtilAsyncBitmap, with R.mipmap.touxiang as the
 * fallback image.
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
import com.zallevel.huilian.bean.WaiMaiShangPinPingJiaBean;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiShangPinPingLunAdapter extends BaseAdapter {
    private List<WaiMaiShangPinPingJiaBean> shangJiaPingLunBeanList = new ArrayList<>();
    private Context context;
 
    public WaiMaiShangPinPingLunAdapter(Context context, List<WaiMaiShangPinPingJiaBean> shangJiaPingLunBeanList) {
        this.context = context;
        this.shangJiaPingLunBeanList = shangJiaPingLunBeanList;
    }
 
    @Override
    public int getCount() {
        return shangJiaPingLunBeanList.size();
    }
 
    @Override
    public WaiMaiShangPinPingJiaBean getItem(int position) {
        return shangJiaPingLunBeanList.get(position);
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
                    R.layout.waimaishangpin_pingjia_listview_item, null);
            // This runs once per newly inflated row, before its children are looked up, and reused
            // rows skip it.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            listItemView.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            listItemView.pingxing = (RatingBar) convertView.findViewById(R.id.pingxing);
            listItemView.img = (RoundedImageView) convertView.findViewById(R.id.img);
            listItemView.dengji_img = (ImageView) convertView.findViewById(R.id.dengji_img);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        WaiMaiShangPinPingJiaBean bean = getItem(position);
        // star must parse as a float; for example "4.5" gives 4.5 filled stars. A null or
        // non-numeric star throws here, and the row is not returned.
        listItemView.pingxing.setRating(Float.parseFloat(bean.star));
        listItemView.name_tv.setText(bean.name);
        // The record's avatar value is appended to a fixed server prefix, so it has to be a path
        // relative to that prefix.
        MyApplication.UtilAsyncBitmap.get("http://api-server.example/" + bean.avatar, listItemView.img, R.mipmap.touxiang);
        listItemView.time_tv.setText(bean.posttime);
        listItemView.content_tv.setText(bean.content);
        // userlevel values "0" to "6" pick one of seven badge images in order, so "2" gives
        // R.mipmap.three. Any other value sets no background, so a recycled row keeps the badge of
        // the record it last showed. A null userlevel throws.
        if(bean.userlevel.equals("0")){
            listItemView.dengji_img.setBackgroundResource(R.mipmap.one);
        }else  if(bean.userlevel.equals("1")){
            listItemView.dengji_img.setBackgroundResource(R.mipmap.two);
        }else  if(bean.userlevel.equals("2")){
            listItemView.dengji_img.setBackgroundResource(R.mipmap.three);
        }else  if(bean.userlevel.equals("3")){
            listItemView.dengji_img.setBackgroundResource(R.mipmap.four);
        }else  if(bean.userlevel.equals("4")){
            listItemView.dengji_img.setBackgroundResource(R.mipmap.five);
        }else  if(bean.userlevel.equals("5")){
            listItemView.dengji_img.setBackgroundResource(R.mipmap.six);
        }else  if(bean.userlevel.equals("6")){
            listItemView.dengji_img.setBackgroundResource(R.mipmap.seven);
        }
        return convertView;
    }
 
    static class ListItemView {
        public RoundedImageView img;
        public TextView name_tv;
        public TextView time_tv;
        public TextView content_tv;
        public RatingBar pingxing;
        public ImageView dengji_img;
    }
}
