/*
 * Binds a list of ShangJiaPingLunBean.PicList pictures to grid cells, and is the adapter
 * ShangJiaPingLunAdapter gives each row's nested grid. Each cell loads its picture from pic.
 * Tapping a cell builds full URLs for the whole list and starts ImagePagerActivity, with the
 * tapped index stored in the shared MyApplication position field.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ImagePagerActivity;
import com.zallevel.huilian.bean.ShangJiaPingLunBean;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaXiangCeNextAdapterTwo extends BaseAdapter {

	private Context context;

	/**
	 * The constructor replaces this with the caller's list, which getCount reads directly;
	 * ShangJiaPingLunAdapter passes a bean's picLists.
	 */
	private List<ShangJiaPingLunBean.PicList> shangJiaBeanList = new ArrayList<ShangJiaPingLunBean.PicList>();

	public ShangJiaXiangCeNextAdapterTwo(Context context,List<ShangJiaPingLunBean.PicList> shangJiaBeanList) {
		this.context = context;
		this.shangJiaBeanList = shangJiaBeanList;
	}

	public int getCount() {
		return shangJiaBeanList.size();
	}

	public ShangJiaPingLunBean.PicList getItem(int position) {
		return shangJiaBeanList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final because the click listener captures it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shangjiaxiangce_next_gridview_item, null);

			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.img =(ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		final ShangJiaPingLunBean.PicList bean = getItem(position);


		// pic is appended to the fixed image address; R.mipmap.xiangceyijimorentu is passed as the
		// default image.
		MyApplication.UtilAsyncBitmap.get("http://img.example/" + bean.pic, listItemView.img, R.mipmap.xiangceyijimorentu);

		// A new listener is set on each bind, so a recycled cell opens the pager at its current
		// position.
		listItemView.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// names and times are sized to match imageUrls and sent with it in the same
				// Bundle.
				String[] imageUrls = new String[shangJiaBeanList.size()];
				String[] names = new String[shangJiaBeanList.size()];
				String[] times = new String[shangJiaBeanList.size()];

				for(int i=0;i<shangJiaBeanList.size();i++)
				{
					// URLs are built in list order, so index i in the array is grid cell i; for a
					// review with two pictures, tapping the first sends two URLs and sets position
					// 0.
					imageUrls[i] = "http://img.example/" + shangJiaBeanList.get(i).pic;

				}

				// The index goes through the application instance, not the Intent, and is set
				// before the activity starts.
				MyApplication.getInstance().position = position;
				Bundle bundle = new Bundle();
				bundle.putStringArray("image_urls",imageUrls);
				bundle.putStringArray("names",names);
				bundle.putStringArray("times",times);
				intent.putExtras(bundle);
				intent.setClass(context, ImagePagerActivity.class);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	static class ListItemView {
		public ImageView img;
	}

}
