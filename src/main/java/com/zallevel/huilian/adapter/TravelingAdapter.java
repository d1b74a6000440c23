/*
 * Feeds a list view with TravelingEntity rows. setData swaps in a new list and refreshes the view.
 * getView inflates a row or reuses one, then writes either the entity's title or the fixed no-data
 * text and sizes the row to fit.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.TravelingEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a filtered shop list; a no-data entity is shown as an empty row of its height saying
 * that nothing was found.
 */
public class TravelingAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before setData is first called.
     */
    private List<TravelingEntity> list = new ArrayList<TravelingEntity>();
    private Context context;

    public TravelingAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TravelingEntity> list) {
        // The caller's list is kept by reference, not copied, so later changes to it show after
        // the next refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TravelingEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entity when setData brings in a
        // reordered list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_traveling, parent, false);
        }
        TextView title_tv = (TextView) convertView.findViewById(R.id.title_tv);
        TravelingEntity entity = getItem(position);
        // Both branches set layout params because a recycled row may still carry a no-data row's
        // fixed height; without the WRAP_CONTENT reset, a shop row could keep that height.
        if (entity.isNoData()) {
            title_tv.setText("暂无外卖商家!");
            // For example, a noDataHeight of 300 gives a full-width row exactly 300 pixels tall.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, entity.noDataHeight));
        } else {
            title_tv.setText(entity.title);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        }
        return convertView;
    }
}
