/*
 * Adapts a list of growth-value records to list rows that show a title, a post time and the gained
 * amount. The first inflation of a row caches its three TextViews in a holder stored as the view
 * tag. Each later getView call only rebinds the text from the record at that position.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Userway.Info.Json;

import java.util.ArrayList;
import java.util.List;

public class ChengZhangZhiAdapter extends BaseAdapter {

    private Context context;
    private List<Json> shangJiaBeanList = new ArrayList<Json>();

    /**
     * Keeps the caller's list itself, not a copy, so the empty ArrayList from the field
     * initializer is discarded; changes to that list appear once the view is told the data
     * changed, and a null list makes getCount throw.
     */
    public ChengZhangZhiAdapter(Context context, List<Json> shangJiaBeanList) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.chengzhangzhi_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            listItemView.zhi_tv = (TextView) convertView.findViewById(R.id.zhi_tv);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        Json bean = getItem(position);
        listItemView.name_tv.setText(bean.title);
        listItemView.time_tv.setText(bean.posttime);
        // Builds the amount label from the record's number, e.g. number 5 gives "+5成长值".
        listItemView.zhi_tv.setText("+"+ bean.number +"成长值");
        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public TextView name_tv;
        public TextView time_tv;
        public TextView zhi_tv;
    }
}
