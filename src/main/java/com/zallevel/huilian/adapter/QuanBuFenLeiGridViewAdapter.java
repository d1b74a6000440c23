/*
 * Supplies the cells of the subcategory grid from the InnerList entries given. getView inflates
 * fenlei_gridview_item only for a new cell and runs it through
 * MyApplication.ScaleScreenHelper.loadView. It keeps the cell's TextView as the tag, so a recycled
 * cell only gets new text.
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
import com.zallevel.huilian.conn.PostJson_QunBuFenLeiList;

import java.util.List;

/**
 * The subcategories of one category in the categories tab: one name per grid cell.
 */
public class QuanBuFenLeiGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<PostJson_QunBuFenLeiList.Info.InnerList> list;

    /**
     * The list is held by reference rather than copied, so the caller's changes show after
     * notifyDataSetChanged.
     */
    public QuanBuFenLeiGridViewAdapter(Context context, List<PostJson_QunBuFenLeiList.Info.InnerList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PostJson_QunBuFenLeiList.Info.InnerList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name_tv;
        if (convertView == null) {
            // With a null root, the layout's own root params are not resolved against the parent
            // grid at inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.fenlei_gridview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            // The TextView itself is the tag; the else branch relies on every recycled cell having
            // been tagged here.
            convertView.setTag(name_tv);
        } else {
            name_tv = (TextView) convertView.getTag();
        }
        // Each cell shows the classname field of its subcategory.
        name_tv.setText(getItem(position).classname);
        return convertView;
    }
}
