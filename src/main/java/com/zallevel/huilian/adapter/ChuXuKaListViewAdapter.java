/*
 * Lists supported bank cards as rows with a name and a rounded image. The holder pattern caches
 * the two views on first inflation. Each bind sets the title and hands the image to the app's
 * async bitmap loader.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Supportbank.Info.Json;

import java.util.ArrayList;
import java.util.List;

public class ChuXuKaListViewAdapter extends BaseAdapter {

    private Context context;
    private List<Json> shangJiaBeanList = new ArrayList<Json>();

    /**
     * Uses the passed list directly as its backing data, so the caller owns it and a null list
     * fails on the first getCount.
     */
    public ChuXuKaListViewAdapter(Context context, List<Json> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public Json getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yinhangka_fragment_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.img = (RoundedImageView) convertView.findViewById(R.id.img);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        Json bean = getItem(position);
        listItemView.name_tv.setText(bean.title);
        // The image address is built by appending the bean's pic path to a fixed server prefix,
        // and a mipmap resource is passed along with the target view. Because every bind calls the
        // loader again with the current row's view, a recycled row is asked for its new image each
        // time.
        MyApplication.UtilAsyncBitmap.
                get("http://app-server.example/" + bean.pic, listItemView.img, R.mipmap.morenbg);
        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public TextView name_tv;
        public RoundedImageView img;
    }
}
