/*
 * Fills rows of the shared left-list layout from RoadList entries, setting each road's title and
 * always hiding the arrow image. The row whose title matches the static MyApplication.classname is
 * shaded and the rest are painted white. Recycled rows bring their ListItemView holder in the view
 * tag, so only new rows are inflated and searched.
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
import com.zallevel.huilian.conn.PostJson_ShopList.Info.RoadList;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanQuanChengRightAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private List<RoadList> fenleiListBeanList = new ArrayList<RoadList>();//列表数据

    //构造器
    public ShaiXuanQuanChengRightAdapter(Context context, List<RoadList> fenleiListBeanList) {
        this.context = context;
        // Keeps a reference to the caller's list, not a copy; a null list makes getCount throw
        // NullPointerException.
        this.fenleiListBeanList = fenleiListBeanList;
    }


    public int getCount() {
        return fenleiListBeanList.size();//返回数组的长度
    }

    public RoadList getItem(int position) {
        return fenleiListBeanList.get(position);
    }

    public long getItemId(int position) {
        // Using the position as id means ids shift when entries are added or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = LayoutInflater.from(context).inflate(R.layout.quanbufenlei_left_listview_item, null);
            // Runs once per inflated row, before the findViewById calls that follow.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取控件对象
            listItemView = new ListItemView();
            listItemView.name_tv =  (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.right_img = (ImageView) convertView.findViewById(R.id.right_img);
            listItemView.myrel = (RelativeLayout) convertView.findViewById(R.id.myrel);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        RoadList shangjiaListBean = getItem(position);

        listItemView.name_tv.setText(shangjiaListBean.title);
        // Reset on each bind so a recycled row never shows the arrow.
        listItemView.right_img.setVisibility(View.INVISIBLE);

        // Example: if classname is "A" and this title is "A", the row turns #f4f4f4; any other
        // title gets #ffffff. classname must be non-null, as equals is called on it.
        if (MyApplication.classname.equals(shangjiaListBean.title)) {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }else{
            listItemView.myrel.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    static class ListItemView {  //自定义控件集合
        public TextView name_tv;
        public ImageView right_img;
        public RelativeLayout myrel;
    }

}
