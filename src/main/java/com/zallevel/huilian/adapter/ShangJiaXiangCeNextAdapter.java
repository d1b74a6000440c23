/*
 * Binds a list of ShangJiaXiangCeBean entries to grid cells that show only a picture. Tapping a
 * cell builds full URLs for every entry in the list and starts ImagePagerActivity with them in a
 * Bundle. The tapped index goes through the shared MyApplication instance's position field, not
 * through the Intent.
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
import com.zallevel.huilian.bean.ShangJiaXiangCeBean;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaXiangCeNextAdapter extends BaseAdapter {

	private Context context;	
	
	private List<ShangJiaXiangCeBean> shangJiaBeanList = new ArrayList<ShangJiaXiangCeBean>();

	public ShangJiaXiangCeNextAdapter(Context context,List<ShangJiaXiangCeBean> shangJiaBeanList) {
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
	 * position is final so the click listener below can capture it.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shangjiaxiangce_next_gridview_item, null);

			// Each cell is passed to ScaleScreenHelper.loadView once, right after inflation and
			// before its views are looked up.
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.img =(ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		final ShangJiaXiangCeBean bean = getItem(position);

		
		// picurl is appended to the fixed image address; R.mipmap.xiangceerjimorentu is passed as
		// the default image.
		MyApplication.UtilAsyncBitmap.get("http://img.example/" + bean.picurl, listItemView.img, R.mipmap.xiangceerjimorentu);
		
		// The listener is replaced on every bind and reads the list only when tapped, so the URLs
		// sent match the list's contents at tap time.
		listItemView.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
		        // names and times get the same length as imageUrls and are sent next to it under
		        // their own keys.
		        String[] imageUrls = new String[shangJiaBeanList.size()];
		        String[] names = new String[shangJiaBeanList.size()];
		        String[] times = new String[shangJiaBeanList.size()];
		        
		        for(int i=0;i<shangJiaBeanList.size();i++)
		        {
		        	// Each URL is built the same way as the displayed one, so index i in the array
		        	// is the picture at grid position i; with three entries and a tap on the
		        	// second, the array holds three URLs and position is 1.
		        	imageUrls[i] = "http://img.example/" + shangJiaBeanList.get(i).picurl;
		        	
		        }		        
		        
		        // Set before startActivity so the shared field already holds the tapped index when
		        // the new activity starts.
		        MyApplication.getInstance().position = position;
		        Bundle bundle = new Bundle();
		        bundle.putStringArray("image_urls",imageUrls);
		        bundle.putStringArray("names",names);
		        bundle.putStringArray("times",times);
		        intent.putExtras(bundle);
		        // The activity is started from the adapter's stored context.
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
