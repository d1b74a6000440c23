/*
 * Shows shopping-cart entries of type PostJson_api_car_my.list as rows with a title, a price, a
 * quantity and minus and plus controls. The adapter only displays and forwards. A tap on the minus
 * or plus area calls the JianMenu or JiaMenu callback given to the constructor, passing the
 * product's pid, the row position, the shown quantity and "1". The adapter never changes the
 * quantity itself, so a new count shows only after the list item changes and the rows are redrawn.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_api_car_my;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiGouWuCheListViewAdapter extends BaseAdapter {
	private List<PostJson_api_car_my.list> shangJiaBeanList = new ArrayList<PostJson_api_car_my.list>();
	private Context context;
	/**
	 * Both callbacks are called without a null check, so the constructor must receive non-null
	 * ones before any row is tapped.
	 */
	private MenuItemAdapter.JiaMenu jiaMenu;
	private MenuItemAdapter.JianMenu jianMenu;

	public WaiMaiGouWuCheListViewAdapter(Context context,
			List<PostJson_api_car_my.list> list, MenuItemAdapter.JiaMenu jiaMenu, MenuItemAdapter.JianMenu jianMenu) {
		this.context = context;
		this.shangJiaBeanList = list;
		this.jiaMenu = jiaMenu;
		this.jianMenu = jianMenu;
	}

	@Override
	public int getCount() {
		return shangJiaBeanList.size();
	}

	@Override
	public PostJson_api_car_my.list getItem(int position) {
		return shangJiaBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 重点：需要设置的Item视图
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.waimaigouwuche_listview_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			listItemView.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			listItemView.jianhao_rel = (RelativeLayout) convertView
					.findViewById(R.id.jianhao_rel);
			listItemView.num_tv = (TextView) convertView
					.findViewById(R.id.num_tv);
			listItemView.jiahao_rel = (RelativeLayout) convertView
					.findViewById(R.id.jiahao_rel);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		final PostJson_api_car_my.list bean = getItem(position);
		listItemView.name_tv.setText(bean.title);
		listItemView.price_tv.setText("￥"+bean.salesprice);
		// number must parse as a decimal integer, or parseInt throws. With "0" or less, the count
		// and the plus area are hidden and the minus area stays visible; with "2", both show and
		// the count reads "2".
		if(Integer.parseInt(bean.number)>0){
			listItemView.num_tv.setVisibility(View.VISIBLE);
			listItemView.num_tv.setText("" + bean.number);
			listItemView.jiahao_rel.setVisibility(View.VISIBLE);
		}else{
			listItemView.num_tv.setVisibility(View.GONE);
			listItemView.jiahao_rel.setVisibility(View.GONE);
		}

		// 减号
		listItemView.jianhao_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jianMenu.jian(bean.pid, position, bean.number, "1");
			}
		});
		listItemView.jiahao_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				jiaMenu.jia(bean.pid, position, bean.number, "1");
			}
		});
		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public TextView name_tv;
		public TextView price_tv;
		public RelativeLayout jianhao_rel;
		public TextView num_tv;
		public RelativeLayout jiahao_rel;
	}

}
