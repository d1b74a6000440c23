/*
 * Binds a list of ShangPinBean items to ListView rows. Each row shows the title, the commission,
 * the service text, the sale price, the struck-through marked price, a sales count and a picture
 * loaded from a URL. getView inflates the row layout only when the ListView offers no recycled
 * view, caches the child views in a ListItemView tag, and then fills them from getItem. A tap on a
 * row's right-hand area is passed, with the row position, to the onRightItemClickListener given to
 * setOnRightItemClickListener; until one is set, such taps do nothing.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ShangPinBean;

import java.util.ArrayList;
import java.util.List;

public class ShangPinShouCangAdapter extends BaseAdapter {
	/**
	 * Holds the caller's own list, because the constructor assigns it directly, so changes made to
	 * that list appear once the ListView is told its data changed.
	 */
	private List<ShangPinBean> shangPinBeanList = new ArrayList<ShangPinBean>();
	private Context context;
	/**
	 * Read when the tap happens, not when the row is bound, so a listener set after rows are shown
	 * still receives taps.
	 */
	private onRightItemClickListener mListener = null;

	public ShangPinShouCangAdapter(Context context, List<ShangPinBean> list) {
		this.context = context;
		this.shangPinBeanList = list;
	}

	@Override
	public int getCount() {
		return shangPinBeanList.size();
	}

	@Override
	public ShangPinBean getItem(int position) {
		return (ShangPinBean) shangPinBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and shift when items are
		// inserted or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListItemView listItemView;
		// A fresh row is inflated and its children are looked up only once; a recycled row reuses
		// the holder stored as its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shangpin_shoucang_listview_item, null);
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView
					.findViewById(R.id.name_tv);
			listItemView.fenrui_tv = (TextView) convertView
					.findViewById(R.id.fenrui_tv);
			listItemView.introduce_tv = (TextView) convertView
					.findViewById(R.id.introduce_tv);
			listItemView.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			listItemView.yuan_price_tv = (TextView) convertView
					.findViewById(R.id.yuan_price_tv);
			listItemView.sale_num_tv = (TextView) convertView
					.findViewById(R.id.sale_num_tv);
			listItemView.img = (RoundedImageView) convertView
					.findViewById(R.id.img);
			listItemView.item_right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		ShangPinBean n = getItem(position);
		listItemView.name_tv.setText(n.title);
		listItemView.fenrui_tv.setText("佣金: " + n.profit);
		listItemView.introduce_tv.setText(n.service);
		listItemView.price_tv.setText("￥" + n.saleprice);
		listItemView.yuan_price_tv.setText("￥" + n.markprice);
		// 中划线
		listItemView.yuan_price_tv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		listItemView.sale_num_tv.setText(n.salenumber + "人购买");
		// The picture path from the bean is appended to a fixed base URL, and the target image
		// view and a mipmap resource are passed to the loader with it.
		MyApplication.UtilAsyncBitmap.get("http://shop.example/" + n.picurl, listItemView.img,
				R.mipmap.shangjia);

		// A new listener is attached on every bind so that it captures this call's position, so a
		// recycled row reports the row it shows now, not the one it showed first.
		listItemView.item_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 通过回调通知右侧按钮的点击事件
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});

		return convertView;
	}

	static class ListItemView { // 自定义控件集合
		public TextView name_tv;
		public TextView fenrui_tv;
		public TextView introduce_tv;
		public TextView price_tv;
		public TextView yuan_price_tv;
		public TextView sale_num_tv;
		public RoundedImageView img;
		public RelativeLayout item_right;
	}

	/**
	 * 右侧按钮点击回调接口
	 */
	public interface onRightItemClickListener {
		// view 为被点击的按钮视图，position 为所在行
		void onRightItemClick(View view, int position);
	}

	/**
	 * 为右侧按钮提供一个设置监听器的方法
	 * 
	 * @param onRightItemClickListener
	 */
	public void setOnRightItemClickListener(
			onRightItemClickListener onRightItemClickListener) {
		this.mListener = onRightItemClickListener;
	}
}
