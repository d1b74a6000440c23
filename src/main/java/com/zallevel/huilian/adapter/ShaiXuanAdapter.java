/*
 * Binds a list of Type_List entries into rows of the shared quanbufenlei_left_listview_item
 * layout. Each row shows the entry's classname, an arrow image when the entry has child items, and
 * a shaded background when its classname matches the static MyApplication.fenleiyiji. getView
 * reuses recycled rows through a tag holder, so every call sets the row's visibility and
 * background again.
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
import com.zallevel.huilian.conn.PostJson_ShopList.Info.Type_List;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private List<Type_List> fenleiListBeanList = new ArrayList<Type_List>();//列表数据

    //构造器
    public ShaiXuanAdapter(Context context, List<Type_List> fenleiListBeanList) {
        this.context = context;
        // The caller's list is kept by reference and replaces the empty ArrayList initializer, so
        // a null argument makes getCount throw NullPointerException.
        this.fenleiListBeanList = fenleiListBeanList;

    }


    public int getCount() {
        return fenleiListBeanList.size();//返回数组的长度
    }

    public Type_List getItem(int position) {
        return fenleiListBeanList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = LayoutInflater.from(context).inflate(R.layout.quanbufenlei_left_listview_item, null);
            // Runs only for a newly inflated row, before its child views are looked up; recycled
            // rows skip it.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取控件对象
            listItemView = new ListItemView();
            listItemView.name_tv =  (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.right_img = (ImageView) convertView.findViewById(R.id.right_img);
            listItemView.myrel = (RelativeLayout) convertView.findViewById(R.id.myrel);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            // A recycled row already carries the holder set when it was inflated, so findViewById
            // is not repeated.
            listItemView = (ListItemView) convertView.getTag();
        }
        Type_List shangjiaListBean = getItem(position);

        listItemView.name_tv.setText(shangjiaListBean.classname);
        // Example: an entry with three child items shows the arrow, and one with none hides it as
        // INVISIBLE, which keeps its space. Both branches are needed because a recycled row keeps
        // the previous row's state.
        if(shangjiaListBean.list.size() > 0){
            listItemView.right_img.setVisibility(View.VISIBLE);
        }else{
            listItemView.right_img.setVisibility(View.INVISIBLE);
        }
        // fenleiyiji is the receiver of equals, so it must be non-null; the matching row gets
        // #f4f4f4 and all others #ffffff.
        if (MyApplication.fenleiyiji.equals(shangjiaListBean.classname)) {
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
