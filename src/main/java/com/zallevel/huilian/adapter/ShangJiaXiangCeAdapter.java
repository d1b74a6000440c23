/*
 * Binds a list of ShangJiaXiangCeBean entries to grid cells inflated from
 * shangjiaxiangce_gridview_item, each showing the entry's title and a picture loaded from its
 * picurl. Cells reuse the ImageView and TextView found once and kept in a ListItemView on the
 * cell's tag.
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
import com.zallevel.huilian.bean.ShangJiaXiangCeBean;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaXiangCeAdapter extends BaseAdapter {

	private Context context;	
	
	/**
	 * The constructor replaces this list with the caller's list, which every count and lookup then
	 * reads; it must not be null.
	 */
	private List<ShangJiaXiangCeBean> shangJiaBeanList = new ArrayList<ShangJiaXiangCeBean>();

	public ShangJiaXiangCeAdapter(Context context,List<ShangJiaXiangCeBean> shangJiaBeanList) {
		this.context = context;
		this.shangJiaBeanList = shangJiaBeanList;
	}

	public int getCount() {
		return shangJiaBeanList.size();
	}

	public ShangJiaXiangCeBean getItem(int position) {
		return shangJiaBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is not final here because no listener captures it, unlike the sibling adapters.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// A recycled cell already carries its holder as a tag, so only a new cell is inflated and
		// searched.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shangjiaxiangce_gridview_item, null);

			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			listItemView.img =(ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		final ShangJiaXiangCeBean bean = getItem(position);

		listItemView.name_tv.setText(bean.title);
		
		// picurl is appended to the fixed image address; R.mipmap.xiangceyijimorentu is passed as
		// the default image.
		MyApplication.UtilAsyncBitmap.get("http://img.example/" + bean.picurl, listItemView.img, R.mipmap.xiangceyijimorentu);

		return convertView;
	}

	static class ListItemView {
		public ImageView img;
		public TextView name_tv;
	}

}
