/*
 * Provides ListView rows for a list of WaiMaiDingDanXiangQingCaiPinListViewBean items, using a row
 * layout with name, price and quantity text views. getView inflates that layout only when the
 * ListView offers no recycled view, looks up the three children once and keeps them in a
 * ListItemView tag for reuse.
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
import com.zallevel.huilian.bean.WaiMaiDingDanXiangQingCaiPinListViewBean;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiDingDanXiangQingCaiPinListViewAdapter extends BaseAdapter {
	private List<WaiMaiDingDanXiangQingCaiPinListViewBean> shangJiaBeanList = new ArrayList<WaiMaiDingDanXiangQingCaiPinListViewBean>();
	private Context context;

	public WaiMaiDingDanXiangQingCaiPinListViewAdapter(Context context,
			List<WaiMaiDingDanXiangQingCaiPinListViewBean> list) {
		this.context = context;
		// The caller's list is kept by reference, so getCount reports its size at each call; a
		// null list would make getCount throw.
		this.shangJiaBeanList = list;
	}

	// 获取listview的元素个数
	@Override
	public int getCount() {
		return shangJiaBeanList.size();
	}

	// 获取元素的内容
	@Override
	public WaiMaiDingDanXiangQingCaiPinListViewBean getItem(int position) {
		return (WaiMaiDingDanXiangQingCaiPinListViewBean) shangJiaBeanList
				.get(position);
	}

	// 获取元素的id，位置作为id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 重点：需要设置的Item视图
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.waimaidingdanxiangqing_caipin_listview_item, null);
			// Applied once to each inflated row, before the child lookup, and not to recycled
			// views.
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			listItemView.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			listItemView.num_tv = (TextView) convertView
					.findViewById(R.id.num_tv);
			convertView.setTag(listItemView);
		} else {
			// The tag set at inflation is how a recycled view yields its holder, so every row has
			// passed through the inflate branch before it can be reused.
			listItemView = (ListItemView) convertView.getTag();
		}
		WaiMaiDingDanXiangQingCaiPinListViewBean n = getItem(position);
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public TextView name_tv;
		public TextView price_tv;
		public TextView num_tv;
	}
}
