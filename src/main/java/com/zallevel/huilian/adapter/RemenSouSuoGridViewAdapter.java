/*
 * Supplies the cells of the hot-search grid. getView inflates remensousuo_gridview_item against
 * the parent without attaching it, and stores a ViewHolder as the tag so recycled cells skip
 * findViewById. It then sets the title of the HotList at that position.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Hot;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of hot search terms, one title per cell, in the order the server sends them.
 */
public class RemenSouSuoGridViewAdapter extends BaseAdapter {
	/**
	 * This empty list is replaced by the constructor's argument, which is held by reference.
	 */
	private List<PostJson_Hot.Info.HotList> list = new ArrayList<PostJson_Hot.Info.HotList>();
	private Context context;

	public RemenSouSuoGridViewAdapter(Context context, List<PostJson_Hot.Info.HotList> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PostJson_Hot.Info.HotList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an item's id changes whenever the list before it
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing parent with false gives the cell the grid's layout params while leaving the
			// attaching to the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.remensousuo_gridview_item, parent, false);
			holder = new ViewHolder();
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_tv.setText(getItem(position).title);
		return convertView;
	}

	static class ViewHolder {
		TextView title_tv;
	}
}
