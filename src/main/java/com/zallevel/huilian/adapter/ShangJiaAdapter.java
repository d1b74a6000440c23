/*
 * Binds ShangJiaBean entries into rows of the shangjia_listview_item layout, filling name, sales
 * count, discount, address, distance, type, rating and a picture. getView inflates a row only when
 * no recycled view is passed, stores a ListItemView holder as its tag, and on later calls refills
 * that holder's views from the entry at the position. Each visibility change is set in both
 * branches so a recycled row never keeps the previous entry's state. The picture is fetched
 * through MyApplication.UtilAsyncBitmap, and the rating comes from parsing the entry's start
 * string.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ShangJiaBean;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private List<ShangJiaBean> shangJiaBeanList = new ArrayList<ShangJiaBean>();//列表数据

    //构造器
    public ShangJiaAdapter(Context context, List<ShangJiaBean> shangJiaBeanList) {
        this.context = context;
        // The caller's list is stored by reference, replacing the empty initializer; a null list
        // makes getCount throw NullPointerException.
        this.shangJiaBeanList = shangJiaBeanList;

    }


    public int getCount() {
        return shangJiaBeanList.size();//返回数组的长度
    }

    public ShangJiaBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = LayoutInflater.from(context).inflate(R.layout.shangjia_listview_item, null);
            // Runs once per inflated row, before the child views are looked up.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取控件对象
            listItemView = new ListItemView();
            listItemView.name_tv =  (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.yishou_num_tv = (TextView) convertView.findViewById(R.id.yishou_num_tv);
            listItemView.zhekou_num = (TextView) convertView.findViewById(R.id.zhekou_num);
            listItemView.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            listItemView.juli_tv = (TextView) convertView.findViewById(R.id.juli_tv);
            listItemView.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            listItemView.img = (RoundedImageView) convertView.findViewById(R.id.img);
            listItemView.yuyue_img = (ImageView) convertView.findViewById(R.id.yuyue_img);

            listItemView.img_rel = (RelativeLayout) convertView.findViewById(R.id.img_rel);
            listItemView.zhekou_linear = (LinearLayout) convertView.findViewById(R.id.zhekou_linear);
            listItemView.xingxing_rb = (RatingBar) convertView.findViewById(R.id.xingxing_rb);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            // Recycled rows carry the holder attached at inflation, so no lookups are repeated.
            listItemView = (ListItemView) convertView.getTag();
        }
        ShangJiaBean shangjiaListBean = getItem(position);


        // zhekou is the receiver of equals and must be non-null. Example: "10" hides the whole
        // discount block with GONE, freeing its space; "8.5" shows it and zhekou_num reads "8.5".
        if( shangjiaListBean.zhekou.equals("10")){
            listItemView.zhekou_linear.setVisibility(View.GONE);
        }else{
            listItemView.zhekou_linear.setVisibility(View.VISIBLE);
        }

        listItemView.name_tv.setText(shangjiaListBean.shopname);
        // Example: salenumber 25 gives "25人购买"; a null value would print as "null人购买" because
        // string concatenation renders null as text.
        listItemView.yishou_num_tv.setText(shangjiaListBean.salenumber+"人购买");
        listItemView.zhekou_num.setText(shangjiaListBean.zhekou);
        listItemView.address_tv.setText(shangjiaListBean.address);
        // The distance string is shown as given, after the "距您:" prefix; no unit or formatting is
        // added here.
        listItemView.juli_tv.setText("距您:"+shangjiaListBean.juli);
        // Wraps typeinfo in parentheses, so "x" displays as "(x)".
        listItemView.type_tv.setText("("+shangjiaListBean.typeinfo+")");

        if (shangjiaListBean.getIsappoint().equals("1")) {
            listItemView.yuyue_img.setVisibility(View.GONE);
        }else{
            listItemView.yuyue_img.setVisibility(View.GONE);
        }

        // getPicurl is appended to a fixed image address prefix, and R.mipmap.shangjia is passed
        // as the third argument together with the target view.
        MyApplication.UtilAsyncBitmap.get("http://shop-images.example/"+shangjiaListBean.getPicurl(),listItemView.img,R.mipmap.shangjia);
        // Float.parseFloat throws NumberFormatException for a non-numeric start value and
        // NullPointerException for null, which aborts this row's bind; "4.5" gives a rating of
        // 4.5.
        listItemView.xingxing_rb.setRating(Float.parseFloat(shangjiaListBean.getStart()));

        return convertView;
    }

    /**
     * Caches one row's child views so recycled rows are refilled without findViewById; img_rel is
     * looked up but not otherwise used in getView.
     */
    static class ListItemView {  //自定义控件集合
        public TextView name_tv;
        public TextView yishou_num_tv;
        public TextView zhekou_num;
        public TextView address_tv;
        public TextView type_tv;
        public TextView juli_tv;
        public RoundedImageView img;
        public ImageView yuyue_img;  //预约
        public RelativeLayout img_rel;
        public LinearLayout zhekou_linear;
        public RatingBar  xingxing_rb;
    }

}
