/*
 * Feeds a grid of recharge amount choices, each cell showing an amount, a unit label and a selling
 * price. The selected state is read from each bean's ischecked flag on every bind. Selection is
 * therefore changed by updating the beans and asking the grid to redraw, since the adapter keeps
 * no selection of its own. View lookups are cached in a holder set as the tag.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ChongZhiJineGridViewBean;

import java.util.ArrayList;
import java.util.List;

public class ChongZhiJineGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<ChongZhiJineGridViewBean> shangJiaBeanList = new ArrayList<ChongZhiJineGridViewBean>();

	public ChongZhiJineGridViewAdapter(Context context,
			List<ChongZhiJineGridViewBean> shangJiaBeanList) {
		this.context = context;
		this.shangJiaBeanList = shangJiaBeanList;
	}

	@Override
	public int getCount() {
		return shangJiaBeanList.size();
	}

	@Override
	public ChongZhiJineGridViewBean getItem(int position) {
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
					R.layout.huafeichongzhi_jine_gridview_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup)convertView);
			listItemView = new ListItemView();
			listItemView.price_number_tv = (TextView) convertView
					.findViewById(R.id.price_number_tv);
			listItemView.danwei_tv = (TextView) convertView
					.findViewById(R.id.danwei_tv);
			listItemView.fenrun_tv = (TextView) convertView
					.findViewById(R.id.fenrun_tv);
			listItemView.myrel = (RelativeLayout) convertView
					.findViewById(R.id.myrel);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ChongZhiJineGridViewBean bean = getItem(position);
		listItemView.price_number_tv.setText(bean.money);
		// The price line gets a literal prefix, e.g. tomoney 9.8 shows as "售价: 9.8"; danwei_tv
		// keeps its layout text and only has its color changed below.
		listItemView.fenrun_tv.setText("售价: "+bean.tomoney);
		// Both branches set the same four views, which matters because cells are recycled: a cell
		// last drawn as checked must be fully reset. The checked look uses the accent color as
		// background with white text, and the unchecked look reverses it to a white background
		// with accent-colored text.
		if(bean.ischecked){
			listItemView.myrel.setBackgroundColor(Color.parseColor("#f24c4b"));
			listItemView.price_number_tv.setTextColor(Color.parseColor("#FFFFFF"));
			listItemView.danwei_tv.setTextColor(Color.parseColor("#FFFFFF"));
			listItemView.fenrun_tv.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			listItemView.myrel.setBackgroundColor(Color.parseColor("#ffffff"));
			listItemView.price_number_tv.setTextColor(Color.parseColor("#f24c4b"));
			listItemView.danwei_tv.setTextColor(Color.parseColor("#f24c4b"));
			listItemView.fenrun_tv.setTextColor(Color.parseColor("#f24c4b"));
		}
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public TextView price_number_tv;
		public TextView danwei_tv;
		public TextView fenrun_tv;
		public RelativeLayout myrel;
	}
}
