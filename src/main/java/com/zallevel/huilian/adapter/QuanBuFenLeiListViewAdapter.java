/*
 * Shows each top-level category as a row with its name and a nested MyGridView of its
 * sub-categories. Tapping a sub-category starts ShangJiaActivity with the parent's and the child's
 * ids.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ShangJiaActivity;
import com.zallevel.huilian.conn.PostJson_QunBuFenLeiList;
import com.zallevel.huilian.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class QuanBuFenLeiListViewAdapter extends BaseAdapter {

    private Context context;
    private List<PostJson_QunBuFenLeiList.Info.Type_List> shangJiaBeanList = new ArrayList<>();

    public QuanBuFenLeiListViewAdapter(Context context, List<PostJson_QunBuFenLeiList.Info.Type_List> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public PostJson_QunBuFenLeiList.Info.Type_List getItem(int position) {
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
            view = LayoutInflater.from(context).inflate(R.layout.fenleilistview_item, null);
            // Scaling is applied only when a row is first inflated, not when it is reused.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
            listItemView = new ListItemView();
            listItemView.img = (ImageView) view.findViewById(R.id.img);
            listItemView.name_tv = (TextView) view.findViewById(R.id.name_tv);
            listItemView.mygridview = (MyGridView) view.findViewById(R.id.mygridview);
            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }

        final PostJson_QunBuFenLeiList.Info.Type_List bean = getItem(position);
        listItemView.name_tv.setText(bean.classname);
        // A new grid adapter is built on every bind, so a recycled row always shows the
        // sub-categories of the category now at this position.
        QuanBuFenLeiGridViewAdapter mQuanBuFenLeiGridViewAdapter = new QuanBuFenLeiGridViewAdapter(context, bean.list);
        listItemView.mygridview.setAdapter(mQuanBuFenLeiGridViewAdapter);
        // The transparent selector stops the grid from drawing its default highlight when a cell
        // is pressed.
        listItemView.mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The listener is replaced on every bind and captures this row's bean, so a tap always
        // refers to the category the row now shows.
        listItemView.mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name", bean.list.get(position).classname);
                // typeid comes from the parent category's ctype, while name and ctypeid come from
                // the tapped child.
                bundle.putString("typeid", bean.ctype);
                bundle.putString("ctypeid", bean.list.get(position).ctype);
                intent.putExtras(bundle);
                intent.setClass(context, ShangJiaActivity.class);
                context.startActivity(intent);
            }
        });

        return view;
    }

    static class ListItemView {
        public ImageView img;
        public TextView name_tv;
        public MyGridView mygridview;
    }
}
