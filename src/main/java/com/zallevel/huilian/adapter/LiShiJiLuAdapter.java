/*
 * Builds the rows of the search-history list. getView inflates lishijilu_listview_item only when
 * no recycled row is offered, and reuses rows through a ViewHolder tag. It writes getS_name of the
 * SearchBean at that position into the row.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history rows, one keyword each. The list is kept by reference, so the fragment's
 * clear and notifyDataSetChanged empty the rows.
 */
public class LiShiJiLuAdapter extends BaseAdapter {
	private List<SearchBean> list = new ArrayList<SearchBean>();
	private Context context;

	public LiShiJiLuAdapter(Context context, List<SearchBean> list) {
		this.context = context;
		// The constructor replaces the default empty list with the caller's list itself, so the
		// caller's later edits show up after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with parent and false applies the parent's layout params to the row
			// without attaching it, since the list attaches rows itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.lishijilu_listview_item, parent, false);
			holder = new ViewHolder();
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name_tv.setText(getItem(position).getS_name());
		return convertView;
	}

	static class ViewHolder {
		TextView name_tv;
	}
}
