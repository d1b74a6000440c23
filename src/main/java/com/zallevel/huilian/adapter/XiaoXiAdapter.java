/*
 * Lists message-centre entries by title. The constructor keeps the given list. getView inflates a
 * row only when none is recycled, then looks up title_tv and writes the entry's title on every
 * call.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Message;

import java.util.List;

/**
 * The messages of the message centre, one title a row.
 */
public class XiaoXiAdapter extends BaseAdapter {
	private Context context;
	private List<PostJson_Message.Info.Bean> list;

	public XiaoXiAdapter(Context context, List<PostJson_Message.Info.Bean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PostJson_Message.Info.Bean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false keeps the row's XML layout params
			// without adding the row to the list. With no view holder, findViewById runs on every
			// bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.xiaoxi_listview_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.title_tv)).setText(list.get(position).title);
		return convertView;
	}
}
