/*
 * Binds recharge-record beans to five-field list rows: mobile, amount, status, profit share and
 * post time. The first inflation caches the row's TextViews in a holder stored as the tag. Every
 * call rewrites all five fields, so a recycled row keeps nothing from its previous record.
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
import com.zallevel.huilian.bean.ChongZhiJiLuBean;

import java.util.ArrayList;
import java.util.List;

public class ChongZhiJiLuAdapter extends BaseAdapter {

	private Context context;
	private List<ChongZhiJiLuBean> shangJiaBeanList = new ArrayList<ChongZhiJiLuBean>();

	/**
	 * Stores the given list reference directly; getCount and getItem read from it, so a position
	 * outside its size makes getItem throw IndexOutOfBoundsException.
	 */
	public ChongZhiJiLuAdapter(Context context,
			List<ChongZhiJiLuBean> shangJiaBeanList) {
		this.context = context;
		this.shangJiaBeanList = shangJiaBeanList;
	}

	@Override
	public int getCount() {
		return shangJiaBeanList.size();
	}

	@Override
	public ChongZhiJiLuBean getItem(int position) {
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
					R.layout.chongzhijilu_listview_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);
			listItemView = new ListItemView();
			listItemView.phone_tv = (TextView) convertView
					.findViewById(R.id.phone_tv);
			listItemView.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			listItemView.state_tv = (TextView) convertView
					.findViewById(R.id.state_tv);
			listItemView.fenrun_tv = (TextView) convertView
					.findViewById(R.id.fenrun_tv);
			listItemView.date_tv = (TextView) convertView
					.findViewById(R.id.date_tv);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ChongZhiJiLuBean bean = getItem(position);
		listItemView.phone_tv.setText(bean.mobile);
		// Shown as a deduction with a fixed two-digit suffix, e.g. acount 50 is displayed as
		// "-50.00".
		listItemView.price_tv.setText("-"+bean.acount+".00");
		// Status and profit get literal prefixes, e.g. profit 3 displays as "分润:3".
		listItemView.state_tv.setText("状态:"+bean.checkinfo);
		listItemView.fenrun_tv.setText("分润:"+bean.profit);
		listItemView.date_tv.setText(bean.posttime);
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public TextView phone_tv;
		public TextView price_tv;
		public TextView state_tv;
		public TextView fenrun_tv;
		public TextView date_tv;
	}
}
