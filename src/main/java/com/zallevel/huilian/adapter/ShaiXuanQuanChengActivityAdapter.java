/*
 * Fills rows of the shared left-list layout from AreaList entries, showing each entry's title and,
 * when its fujinlist is non-empty, an arrow image. The row whose title equals the static
 * MyApplication.titletwo gets a shaded background. Rows are recycled through a ListItemView tag,
 * so getView resets visibility and background on every call.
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
import com.zallevel.huilian.conn.PostJson_ShopList.Info.AreaList;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanQuanChengActivityAdapter  extends BaseAdapter{

    private Context context;//运行上下文
    private List<AreaList> fenleiListBeanList = new ArrayList<AreaList>();//列表数据

    //构造器
    public ShaiXuanQuanChengActivityAdapter(Context context, List<AreaList> fenleiListBeanList) {
        this.context = context;
        // Stores the caller's list itself rather than a copy, so later edits to it show after
        // notifyDataSetChanged; a null list fails in getCount.
        this.fenleiListBeanList = fenleiListBeanList;
    }


    public int getCount() {
        return fenleiListBeanList.size();//返回数组的长度
    }

    public AreaList getItem(int position) {
        return fenleiListBeanList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = LayoutInflater.from(context).inflate(R.layout.quanbufenlei_left_listview_item, null);
            // Called once per inflated row, ahead of the findViewById lookups.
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
        AreaList shangjiaListBean = getItem(position);

        listItemView.name_tv.setText(shangjiaListBean.title);
        // Example: a title with two fujinlist entries shows the arrow; an empty fujinlist hides it
        // as INVISIBLE, keeping the row's layout width. Both branches reset recycled rows.
        if(shangjiaListBean.fujinlist.size() > 0){
            listItemView.right_img.setVisibility(View.VISIBLE);
        }else{
            listItemView.right_img.setVisibility(View.INVISIBLE);
        }
        // titletwo must be non-null because equals is called on it; a matching title gets #f4f4f4
        // and others #ffffff.
        if (MyApplication.titletwo.equals(shangjiaListBean.title)) {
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
