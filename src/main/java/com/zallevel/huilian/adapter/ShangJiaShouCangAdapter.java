/*
 * Binds a list of ShangJiaBean entries to rows inflated from shangjia_shoucang_listview_item, with
 * the child views cached in a ListItemView holder on the row's tag. Each bind fills in name, sale
 * count, zhekou, address, juli, typeinfo, star rating and a picture loaded from getPicurl. Taps on
 * the row's item_right area go to an optional listener held in mListener, together with the row
 * position. The listener is read at tap time, so setOnRightItemClickListener can be called before
 * or after rows are drawn.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ShangJiaBean;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaShouCangAdapter extends BaseAdapter {

	private Context context;	
	
	private List<ShangJiaBean> shangJiaBeanList = new ArrayList<ShangJiaBean>();	
	
	public ShangJiaShouCangAdapter(Context context,List<ShangJiaBean> shangJiaBeanList) {
		this.context = context;
		this.shangJiaBeanList = shangJiaBeanList;
	}

	public int getCount() {
		return shangJiaBeanList.size();
	}

	public ShangJiaBean getItem(int position) {
		return shangJiaBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		if (convertView == null) {
			// Inflated without a parent; the list attaches the returned row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.shangjia_shoucang_listview_item, null);

			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			listItemView.yishou_num_tv = (TextView) convertView.findViewById(R.id.yishou_num_tv);
			listItemView.zhekou_num = (TextView) convertView.findViewById(R.id.zhekou_num);
            listItemView.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
            listItemView.juli_tv = (TextView) convertView.findViewById(R.id.juli_tv);
            listItemView.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            listItemView.img =(RoundedImageView) convertView.findViewById(R.id.img);
			listItemView.yuyue_img = (ImageView) convertView.findViewById(R.id.yuyue_img);
			listItemView.img_rel = (RelativeLayout) convertView.findViewById(R.id.img_rel);
            listItemView.zhekou_linear = (LinearLayout) convertView.findViewById(R.id.zhekou_linear);
            listItemView.xingxing_rb = (RatingBar) convertView.findViewById(R.id.xingxing_rb);
			listItemView.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		final ShangJiaBean bean = getItem(position);

        // Only the exact string "10" hides zhekou_linear and any other value shows it; both
        // branches set visibility so a recycled row does not keep the earlier state, and a null
        // zhekou throws.
        if(bean.zhekou.equals("10")){
            listItemView.zhekou_linear.setVisibility(View.GONE);
        }else{
            listItemView.zhekou_linear.setVisibility(View.VISIBLE);
        }
        // start must parse as a float, for example "3"; text that does not parse throws
        // NumberFormatException.
        listItemView.xingxing_rb.setRating(Float.parseFloat(bean.start));
		listItemView.name_tv.setText(bean.shopname);
		// salenumber is joined as text with the 人购买 suffix, so "12" shows as 12人购买.
		listItemView.yishou_num_tv.setText(bean.salenumber+ "人购买");
		listItemView.zhekou_num.setText(bean.zhekou);
		listItemView.address_tv.setText(bean.address);
		listItemView.juli_tv.setText("距您:"+ bean.juli);
		listItemView.type_tv.setText("(" + bean.typeinfo + ")");

		if(bean.getIsappoint().equals("1"))
		{
			listItemView.yuyue_img.setVisibility(View.GONE);
		}
		else {
			listItemView.yuyue_img.setVisibility(View.GONE);
		}

		// A fresh listener replaces the old one on each bind and captures this call's position, so
		// a recycled row reports the position it shows now.
		listItemView.item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps are dropped while no listener has been set.
				if (mListener != null) {
					mListener.onRightItemClick(view, position);
				}
			}
		});
		
		// getPicurl is appended to the fixed image address, and R.mipmap.shangjia is passed as the
		// default image.
		MyApplication.UtilAsyncBitmap.get("http://img.example/" + bean.getPicurl(), listItemView.img, R.mipmap.shangjia);

		return convertView;
	}

	/**
	 * The holder is cached on the row's tag; img_rel is looked up but not used in getView.
	 */
	static class ListItemView {
		public RoundedImageView img;
		public TextView name_tv;//商家名字
		public TextView yishou_num_tv;//已售
		public TextView zhekou_num;//折扣
		public TextView address_tv;//商家地址
		public TextView juli_tv;//距离
		public TextView type_tv;//行业身份
		public ImageView yuyue_img;
		public RelativeLayout img_rel;
		public LinearLayout zhekou_linear;
        public RatingBar xingxing_rb;
		public RelativeLayout item_right;
	}


	/**
	 * 右侧区域点击监听
	 */
	public interface onRightItemClickListener {
		/**
		 * v is the tapped item_right view and position is the index of its entry in
		 * shangJiaBeanList.
		 */
		void onRightItemClick(View v, int position);
	}

	/**
	 * Holds a single listener; each call to the setter replaces the previous one.
	 */
	private onRightItemClickListener mListener = null;

	//设置监听方法，在adapter里实现了这个监听就可以在外部直接调用这个方法来设置监听同时重写里面的onRightItemClick方法来实现点击监听
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	}
