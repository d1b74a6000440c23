/*
 * Fills the category list used for filtering, one row per PostJson_ShopList type. Each row shows
 * the class name and an arrow when the type has sub-items. The row whose name matches
 * MyApplication.fenleiyijitwo gets a shaded background, so the caller changes that field and
 * refreshes the list to move the highlight.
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
import com.zallevel.huilian.conn.PostJson_ShopList;

import java.util.ArrayList;
import java.util.List;

public class ShaiXuanActivityAdapter extends BaseAdapter {

    private Context context;
    private List<PostJson_ShopList.Info.Type_List> shangJiaBeanList = new ArrayList<>();

    public ShaiXuanActivityAdapter(Context context, List<PostJson_ShopList.Info.Type_List> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public PostJson_ShopList.Info.Type_List getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListItemView listItemView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.quanbufenlei_left_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) view.findViewById(R.id.name_tv);
            listItemView.right_img = (ImageView) view.findViewById(R.id.right_img);
            listItemView.myrel = (RelativeLayout) view.findViewById(R.id.myrel);
            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }
        PostJson_ShopList.Info.Type_List bean = getItem(position);
        listItemView.name_tv.setText(bean.classname);
        // The arrow is shown only when the type has at least one sub-item. INVISIBLE keeps its
        // space, so names stay aligned across rows.
        if (bean.list.size() > 0) {
            listItemView.right_img.setVisibility(View.VISIBLE);
        } else {
            listItemView.right_img.setVisibility(View.INVISIBLE);
        }
        // The selected name is compared by string equality, so two types with the same classname
        // would both be shaded. Both branches set a colour, because recycled rows may carry the
        // previous highlight.
        if (MyApplication.fenleiyijitwo.equals(bean.classname)) {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#f4f4f4"));
        } else {
            listItemView.myrel.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return view;
    }

    static class ListItemView {
        public TextView name_tv;
        public ImageView right_img;
        public RelativeLayout myrel;
    }
}
