/*
 * Binds a list of ShangPinBean entries to rows inflated from shangpin_listview_item, keeping child
 * views in a ListItemView on the row's tag. Each bind sets the title, an optional profit line, the
 * service text, the sale price, a struck-through markprice, the sale count and a picture loaded
 * from picurl. All texts are built from the bean's string fields by joining them with fixed
 * labels.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ShangPinBean;

import java.util.ArrayList;
import java.util.List;

public class ShangPinAdapter extends BaseAdapter {

	private Context context;	
	
	/**
	 * The constructor replaces this empty list with the caller's, which getCount and getItem read
	 * directly; it must not be null.
	 */
	private List<ShangPinBean> shangPinBeanList = new ArrayList<ShangPinBean>();	
	
	public ShangPinAdapter(Context context,List<ShangPinBean> shangPinBeanList) {
		this.context = context;
		this.shangPinBeanList = shangPinBeanList;
	}

	public int getCount() {
		return shangPinBeanList.size();
	}

	public ShangPinBean getItem(int position) {
		return shangPinBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// When no row can be recycled, one is inflated without a parent and its views are looked
		// up once.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shangpin_listview_item, null);

			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			listItemView.fenrui_tv = (TextView) convertView.findViewById(R.id.fenrui_tv);
			listItemView.introduce_tv = (TextView) convertView.findViewById(R.id.introduce_tv);
			listItemView.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
			listItemView.yuan_price_tv = (TextView) convertView.findViewById(R.id.yuan_price_tv);
			listItemView.sale_num_tv = (TextView) convertView.findViewById(R.id.sale_num_tv);
			listItemView.img =(RoundedImageView) convertView.findViewById(R.id.img);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		final ShangPinBean bean = getItem(position);

		listItemView.name_tv.setText(bean.title);
        // Empty or null profit hides the line; both branches set visibility so a recycled row does
        // not show the previous entry's profit.
        if(("").equals(bean.profit) || bean.profit ==null){
            listItemView.fenrui_tv.setVisibility(View.GONE);
        }else{
            listItemView.fenrui_tv.setVisibility(View.VISIBLE);
            // A profit of "5" shows as 佣金: 5元.
            listItemView.fenrui_tv.setText("佣金: "+bean.profit+"元");
        }
		listItemView.introduce_tv.setText(bean.service);
		// The ￥ sign is prefixed to the raw string, so saleprice "19.9" shows as ￥19.9.
		listItemView.price_tv.setText("￥" + bean.saleprice);
		listItemView.yuan_price_tv.setText("￥" + bean.markprice);
		// The flag is set on every bind, so the struck-through look holds on new and recycled rows
		// alike.
		listItemView.yuan_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		listItemView.sale_num_tv.setText(bean.salenumber+ "人购买");
		
		// picurl is appended to the fixed image address, with R.mipmap.shangjia passed as the
		// default image.
		MyApplication.UtilAsyncBitmap.get("http://img.example/" + bean.picurl, listItemView.img, R.mipmap.shangjia);

		return convertView;
	}

	static class ListItemView {
		public RoundedImageView img;
		public TextView name_tv;
		public TextView fenrui_tv;
		public TextView introduce_tv;
		public TextView price_tv;
		public TextView yuan_price_tv;
        public TextView sale_num_tv;
	}

}
