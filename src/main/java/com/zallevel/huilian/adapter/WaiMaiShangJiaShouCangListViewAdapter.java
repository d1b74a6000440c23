/*
 * Lists WaiMaiShangJiaListViewBean shops with avatar, name, star rating, sales, prices and
 * delivery time. Taps on each row's item_right area are reported to a listener given through
 * setOnRightItemClickListener. The adapter takes no action of its own on the tap; the listener
 * gets the tapped view and the row position and decides what follows.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiShangJiaShouCangListViewAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, so a listener that changes the list must call
     * notifyDataSetChanged for the rows to follow.
     */
    private List<WaiMaiShangJiaListViewBean> shangJiaBeanList = new ArrayList<WaiMaiShangJiaListViewBean>();
    private Context context;

    public WaiMaiShangJiaShouCangListViewAdapter(Context context,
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.waimai_shangjia_shoucang_listview_item, null);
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
            listItemView.startprice = (TextView) convertView
                    .findViewById(R.id.startprice);
            listItemView.disprice = (TextView) convertView
                    .findViewById(R.id.disprice);
            listItemView.deliverytimes = (TextView) convertView
                    .findViewById(R.id.deliverytimes);
            listItemView.item_right = (RelativeLayout) convertView
                    .findViewById(R.id.item_right);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }

        WaiMaiShangJiaListViewBean shangJiaBean = getItem(position);

        // The avatar path is appended to a fixed host prefix and handed to
        // MyApplication.UtilAsyncBitmap with shangjia as the placeholder.
        MyApplication.UtilAsyncBitmap.get("http://shop-api.example/" + shangJiaBean.avatar, listItemView.img, R.mipmap.shangjia);
        listItemView.name_tv.setText(shangJiaBean.title);
        // star must be numeric text; for example, "4" fills four stars. Null or other text makes
        // parseFloat throw.
        listItemView.xingxing_rb.setRating(Float.parseFloat(shangJiaBean.star));
        // Concatenated labels show a null field as "null".
        listItemView.yueshou_num_tv.setText("月售" + shangJiaBean.salenumber);
        listItemView.startprice.setText("￥" + shangJiaBean.startprice);
        listItemView.disprice.setText("￥" + shangJiaBean.disprice);
        listItemView.deliverytimes.setText(shangJiaBean.deliverytimes + "分钟内送达");

        // Replaced on each bind, so the captured position is the row now shown. mListener is read
        // at tap time, not bind time, so a listener set after rows are on screen still applies.
        // With none set, taps do nothing.
        listItemView.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public RoundedImageView img;
        public TextView name_tv;
        public RatingBar xingxing_rb;
        public TextView yueshou_num_tv;
        public TextView startprice;
        public TextView disprice;
        public TextView deliverytimes;
        public TextView time_tv;
        public RelativeLayout item_right;
    }

    /**
     * Can be called at any time; passing null stops the callbacks.
     */
    public void setOnRightItemClickListener(
            onRightItemClickListener listener) {
        mListener = listener;
    }

    private onRightItemClickListener mListener = null;

    /**
     * position indexes the adapter's list and stays valid for getItem until that list changes.
     */
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
