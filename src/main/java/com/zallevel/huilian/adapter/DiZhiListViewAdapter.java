/*
 * Shows saved delivery addresses, each row with a name, phone, full address, a selection mark and
 * an edit area. A row whose type is "1" is drawn with the selected icon and takes no select
 * clicks. Any other row, when its select area is tapped, reports its id and position to the
 * xuanzhong callback supplied by the owner. Tapping the edit area opens XiuGaiShouHuoDiZhiActivity
 * with that row's fields in a Bundle, and views are cached in a tagged holder while listeners are
 * reattached on every bind.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.XiuGaiShouHuoDiZhiActivity;
import com.zallevel.huilian.bean.DiZhiListViewBean;

import java.util.ArrayList;
import java.util.List;

public class DiZhiListViewAdapter extends BaseAdapter {

    /**
     * Callback the owner passes in; it receives the tapped row's bean id and list position, and is
     * only called from rows whose type is not "1".
     */
    public interface xuanzhong{
        void xuanzhong(String id,int position);
    }
    private Context context;
    private xuanzhong xuanzhong;
    private List<DiZhiListViewBean> shangJiaBeanList = new ArrayList<DiZhiListViewBean>();

    /**
     * Keeps the list reference and callback as given; a null callback would only fail once a
     * non-selected row is tapped.
     */
    public DiZhiListViewAdapter(Context context, List<DiZhiListViewBean> shangJiaBeanList,xuanzhong xuanzhong) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
        this.xuanzhong = xuanzhong;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public DiZhiListViewBean getItem(int position) {
        return shangJiaBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dizhi_listview_item, null);
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
            listItemView = new ListItemView();
            listItemView.xuanzhong_rel = (RelativeLayout) convertView.findViewById(R.id.xuanzhong_rel);
            listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            listItemView.phone_tv = (TextView) convertView.findViewById(R.id.phone_tv);
            listItemView.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            listItemView.bianji_rel = (RelativeLayout) convertView.findViewById(R.id.bianji_rel);
            listItemView.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        final DiZhiListViewBean bean = getItem(position);
        listItemView.name_tv.setText(bean.name);
        listItemView.phone_tv.setText(bean.mobile);
        // The door number is appended after a space, e.g. address "East Road" and doornumber "12"
        // show as "East Road 12".
        listItemView.address_tv.setText(bean.address +" "+ bean.doornumber);
        // type must be non-null here, since equals is called on it; only the exact text "1" counts
        // as selected.
        if(bean.type.equals("1")){
            listItemView.img.setBackgroundResource(R.mipmap.zhifuxuanzhong);
            // a recycled row may still hold the listener of a non-default address
            listItemView.xuanzhong_rel.setOnClickListener(null);
        }else{
            listItemView.img.setBackgroundResource(R.mipmap.zhifu_no_xuanzhong);
            // A new listener is made per bind so it captures this bind's bean and position, which
            // is why both are declared final.
            listItemView.xuanzhong_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    xuanzhong.xuanzhong(bean.id,position);
                }
            });
        }
        listItemView.bianji_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Address and door number go as separate extras, unlike the joined text shown in
                // the row; jingdu and weidu are passed on unchanged, and id identifies the record
                // being edited.
                Intent intent = new Intent();
                intent.setClass(context, XiuGaiShouHuoDiZhiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name",bean.name);
                bundle.putString("phone",bean.mobile);
                bundle.putString("address",bean.address);
                bundle.putString("door",bean.doornumber);
                bundle.putString("jingdu",bean.jingdu);
                bundle.putString("weidu",bean.weidu);
                bundle.putString("id",bean.id);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ListItemView { // 自定义控件集合
        public RelativeLayout xuanzhong_rel;
        public ImageView img;

        public TextView name_tv;
        public TextView phone_tv;
        public TextView address_tv;
        public TextView state_tv;
        public TextView date_tv;
        public RelativeLayout bianji_rel;
    }
}
