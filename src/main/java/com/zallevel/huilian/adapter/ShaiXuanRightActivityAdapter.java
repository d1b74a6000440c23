/*
 * Binds InnerList entries into rows of the shared left-list layout, showing each entry's classname
 * with the arrow image always hidden. The row whose classname equals the static
 * MyApplication.fenleierjitwo gets a shaded background. getView inflates a row and builds its
 * ListItemView holder only when no recycled view is given, and otherwise reads the holder back
 * from the tag.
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
import com.zallevel.huilian.conn.PostJson_ShopList.Info.InnerList;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanRightActivityAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private List<InnerList> fenleiListBeanList = new ArrayList<InnerList>();//列表数据

    //构造器
    public ShaiXuanRightActivityAdapter(Context context, List<InnerList> fenleiListBeanList) {
        this.context = context;
        // Stores the caller's list by reference; a null list makes getCount throw.
        this.fenleiListBeanList = fenleiListBeanList;

    }


    public int getCount() {
        return fenleiListBeanList.size();//返回数组的长度
    }

    public InnerList getItem(int position) {
        return fenleiListBeanList.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it is not tied to a particular entry.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = LayoutInflater.from(context).inflate(R.layout.quanbufenlei_left_listview_item, null);
            // Only new rows reach this call, before their child views are found.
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
        InnerList shangjiaListBean = getItem(position);

        listItemView.name_tv.setText(shangjiaListBean.classname);
        // INVISIBLE keeps the arrow's space, so text lines up with the list that does show arrows;
        // set each time to clear recycled state.
        listItemView.right_img.setVisibility(View.INVISIBLE);

        // fenleierjitwo must be non-null since equals is invoked on it; the matching classname
        // gets #f4f4f4 and all others #ffffff, overwriting whatever a recycled row had.
        if (MyApplication.fenleierjitwo.equals(shangjiaListBean.classname)) {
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
