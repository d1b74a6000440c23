/*
 * Turns AreaList entries into rows of the shared left-list layout, writing the title and showing
 * an arrow only for areas whose fujinlist has entries. The row whose title equals the static
 * MyApplication.title is shaded, and every other row is painted white. A ListItemView holder
 * stored as the view tag lets recycled rows skip the lookups. The two empty nested classes declare
 * no members.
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

public class ShaiXuanQuanChengAdapter extends BaseAdapter {

    private Context context;//运行上下文
    private List<AreaList> fenleiListBeanList = new ArrayList<AreaList>();//列表数据

    //构造器
    public ShaiXuanQuanChengAdapter(Context context, List<AreaList> fenleiListBeanList) {
        this.context = context;
        // Keeps the passed list by reference, discarding the empty initializer; passing null makes
        // getCount throw.
        this.fenleiListBeanList = fenleiListBeanList;

    }


    public int getCount() {
        return fenleiListBeanList.size();//返回数组的长度
    }

    public AreaList getItem(int position) {
        return fenleiListBeanList.get(position);
    }

    public long getItemId(int position) {
        // Returns the position as the id, so the id of an entry changes if items are inserted
        // before it.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;

        if (convertView == null) {
            // 获取list_item布局文件的视图
            convertView = LayoutInflater.from(context).inflate(R.layout.quanbufenlei_left_listview_item, null);
            // Applied once to each new row before its children are read; recycled rows are not
            // passed again.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取控件对象
            listItemView = new ListItemView();
            listItemView.name_tv =  (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.right_img = (ImageView) convertView.findViewById(R.id.right_img);
            listItemView.myrel = (RelativeLayout) convertView.findViewById(R.id.myrel);

            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            // Reuses the holder attached when this row was first inflated.
            listItemView = (ListItemView) convertView.getTag();
        }
        AreaList shangjiaListBean = getItem(position);

        listItemView.name_tv.setText(shangjiaListBean.title);
        // Example: fujinlist of size 4 sets VISIBLE, size 0 sets INVISIBLE; both branches are set
        // because a recycled row keeps the last row's arrow state.
        if(shangjiaListBean.fujinlist.size() > 0){
            listItemView.right_img.setVisibility(View.VISIBLE);
        }else{
            listItemView.right_img.setVisibility(View.INVISIBLE);
        }
        // MyApplication.title must not be null, as it is the receiver; only an equal title gets
        // #f4f4f4.
        if (MyApplication.title.equals(shangjiaListBean.title)) {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#f4f4f4"));
        }else{
            listItemView.myrel.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    /**
     * Holds the three child views of one row so recycled rows skip findViewById.
     */
    static class ListItemView {  //自定义控件集合
        public TextView name_tv;
        public ImageView right_img;
        public RelativeLayout myrel;
    }

    /**
     * Element type of the merchants tab's left (area) list; that list is built but never filled.
     */
    public static class LeftListData {
    }

    /**
     * Element type of the merchants tab's right (road) list; that list is built but never filled.
     */
    public static class RightListData {
    }

}
