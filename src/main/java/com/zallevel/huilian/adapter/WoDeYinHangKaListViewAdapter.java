/*
 * Lists bank cards from PostJson_Userbank.Info.Json records, one wodeyinhangka_listview_item row
 * each. Rows are reused through the cached ListItemView tag as the list view recycles them. For
 * each position, getView shows the card type, the bank name and a masked card number built from
 * the record. It also shows a bank picture loaded through MyApplication.UtilAsyncBitmap, with
 * R.mipmap.morenbg as the fallback.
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
import com.zallevel.huilian.conn.PostJson_Userbank;

import java.util.ArrayList;
import java.util.List;

public class WoDeYinHangKaListViewAdapter extends BaseAdapter {
    /**
     * The constructor replaces this default with the caller's list, which is held by reference and
     * not copied.
     */
    private List<PostJson_Userbank.Info.Json> shangJiaBeanList = new ArrayList<>();
    private Context context;
 
    public WoDeYinHangKaListViewAdapter(Context context, List<PostJson_Userbank.Info.Json> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }
 
    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }
 
    @Override
    public PostJson_Userbank.Info.Json getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.wodeyinhangka_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            // 获取list_item布局文件的视图
            listItemView = new ListItemView();
            // 获取控件对象
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.ka_tv = (TextView) convertView.findViewById(R.id.ka_tv);
            listItemView.kahao_tv = (TextView) convertView.findViewById(R.id.kahao_tv);
            listItemView.img = (RoundedImageView) convertView.findViewById(R.id.img);
            // 设置控件集到convertView
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        PostJson_Userbank.Info.Json bean = getItem(position);
        listItemView.ka_tv.setText(bean.type);
        // Keeps only the last four characters: a banknumber of "6222000011112222" (16 characters)
        // gives substring(12, 16), which is "2222". A number shorter than four characters makes
        // substring throw, and a null number throws as well.
        String end=bean.banknumber.substring(bean.banknumber.length()-4, bean.banknumber.length());
        // The mask is always three groups of four asterisks, whatever the real length, so the
        // example above shows "**** **** **** 2222".
        listItemView.kahao_tv.setText("**** **** **** "+end);
        listItemView.name_tv.setText(bean.bankname);
        // bankpic is appended to a fixed server prefix to form the image address, and the fallback
        // shows until the load finishes or if it fails.
        MyApplication.UtilAsyncBitmap.get("http://api-server.example/"+bean.bankpic, listItemView.img, R.mipmap.morenbg);
        return convertView;
    }
 
    static class ListItemView {
        public TextView ka_tv;
        public TextView kahao_tv;
        public TextView name_tv;
        public RoundedImageView img;
    }
}
