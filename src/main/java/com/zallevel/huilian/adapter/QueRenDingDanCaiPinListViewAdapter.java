/*
 * Lists the goods of an order being confirmed, one row per goodlist entry showing its title, unit
 * price and quantity. Rows are recycled through a ListItemView holder kept in the view tag.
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
import com.zallevel.huilian.conn.PostJson_api_confirm_order;

import java.util.ArrayList;
import java.util.List;

public class QueRenDingDanCaiPinListViewAdapter extends BaseAdapter {

    private Context context;
    private List<PostJson_api_confirm_order.goodlist> shangJiaBeanList = new ArrayList<>();

    public QueRenDingDanCaiPinListViewAdapter(Context context, List<PostJson_api_confirm_order.goodlist> shangJiaBeanList) {
        this.context = context;
        this.shangJiaBeanList = shangJiaBeanList;
    }

    @Override
    public int getCount() {
        return shangJiaBeanList.size();
    }

    @Override
    public PostJson_api_confirm_order.goodlist getItem(int position) {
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
            view = LayoutInflater.from(context).inflate(R.layout.querendingdan_caipin_listview_item, null);
            // The row is scaled by ScaleScreenHelper once, when it is first inflated.
            MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
            listItemView = new ListItemView();
            listItemView.name_tv = (TextView) view.findViewById(R.id.name_tv);
            listItemView.price_tv = (TextView) view.findViewById(R.id.price_tv);
            listItemView.num_tv = (TextView) view.findViewById(R.id.num_tv);
            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }
        // Values are shown as given, with no arithmetic. For example, a salesprice of "12.5" and a
        // number of "2" show "￥12.5" and "x2", not a line total.
        PostJson_api_confirm_order.goodlist bean = getItem(position);
        listItemView.name_tv.setText(bean.title);
        listItemView.price_tv.setText("￥" + bean.salesprice);
        listItemView.num_tv.setText("x" + bean.number);
        return view;
    }

    static class ListItemView {
        public TextView name_tv, price_tv, num_tv;
    }
}
