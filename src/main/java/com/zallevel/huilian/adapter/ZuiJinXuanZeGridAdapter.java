/*
 * Feeds a grid with ZuiJinXuanZeBean entries, each shown as the getS_name text of a
 * city_hot_item_layout cell. getView inflates a cell and attaches a MyHolder only when no recycled
 * view is given, then rebinds the text on every call.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ZuiJinXuanZeBean;

import java.util.ArrayList;
import java.util.List;

public final class ZuiJinXuanZeGridAdapter extends BaseAdapter {

	private List<ZuiJinXuanZeBean> list = new ArrayList<ZuiJinXuanZeBean>();
	private Context context;

	public ZuiJinXuanZeGridAdapter(Context contexts, List<ZuiJinXuanZeBean> list) {
		this.list = list;
		this.context = contexts;
	}

	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final ZuiJinXuanZeBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View v, ViewGroup vg) {
		MyHolder holder;
		if (v == null) {
			holder = new MyHolder();
			// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this obtains
			// the same LayoutInflater that LayoutInflater.from would return.
			v = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(
					R.layout.city_hot_item_layout, null);
			// Setting the tag before the lookup works because the tag holds the holder object
			// itself, which is filled in on the next line.
			v.setTag(holder);
			holder.textView = ((TextView) v.findViewById(R.id.city_hot_text));
		} else {
			holder = (MyHolder) v.getTag();
		}
		holder.textView.setText(list.get(position).getS_name());
		return v;
	}

	private final class MyHolder {
		TextView textView;
	}
}
