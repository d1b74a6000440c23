/*
 * Shows TuiDanLiYouBean entries as rows, each with a title and an image whose background reflects
 * the entry's ischeck flag. Like its sibling adapters, it inflates a row only when no recycled
 * view is offered and keeps the looked-up children in a ListItemView tag. The adapter only reads
 * the flag, so a change to ischeck on a bean shows only once getView runs again for that row.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.TuiDanLiYouBean;

import java.util.ArrayList;
import java.util.List;

public class TuiDanLiYouListViewAdapter extends BaseAdapter { 
	private List<TuiDanLiYouBean> shangJiaBeanList = new ArrayList<TuiDanLiYouBean>();
	private Context context;

	public TuiDanLiYouListViewAdapter(Context context, List<TuiDanLiYouBean> list) {
		this.context = context;
		this.shangJiaBeanList = list;
	}

	// 获取listview的元素个数
	@Override
	public int getCount() {
		return shangJiaBeanList.size();
	}

	// 获取元素的内容
	@Override
	public TuiDanLiYouBean getItem(int position) {
		return (TuiDanLiYouBean) shangJiaBeanList.get(position);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.waimaituidanlistview_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			listItemView.zaixianzhifu_img = (ImageView) convertView.findViewById(R.id.zaixianzhifu_img);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		TuiDanLiYouBean n = getItem(position);
		listItemView.name_tv.setText(n.title);
		// Both branches set the background, because a recycled row would otherwise keep the
		// checked or unchecked image of the row it showed before.
		if(n.ischeck){
			listItemView.zaixianzhifu_img.setBackgroundResource(R.mipmap.zhifuxuanzhong);
		}else{
			listItemView.zaixianzhifu_img.setBackgroundResource(R.mipmap.zhifu_no_xuanzhong);
		}
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public TextView name_tv;
		public ImageView zaixianzhifu_img;
	}
}
