/*
 * Binds a list of ShangJiaPingLunBean entries to rows inflated from shangjiapinglun_listview_item,
 * keeping each row's child views in a ListItemView holder stored as the row's tag. Each bind fills
 * in a star rating, name, time and text, shows or hides a reply line, loads an avatar by URL,
 * picks a level icon from userlevel, and gives the row's MyGridView a new
 * ShangJiaXiangCeNextAdapterTwo over that entry's picLists. The constructor's list is the one
 * getCount, getItem and getView read on every call.
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.ShangJiaPingLunBean;
import com.zallevel.huilian.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaPingLunAdapter extends BaseAdapter {

	private Context context;	
	
	/**
	 * The constructor replaces this empty list with the caller's list, so a null argument makes
	 * getCount throw.
	 */
	private List<ShangJiaPingLunBean> shangJiaPingLunBeanList = new ArrayList<ShangJiaPingLunBean>();	
	
	public ShangJiaPingLunAdapter(Context context,List<ShangJiaPingLunBean> shangJiaPingLunBeanList) {
		this.context = context;
		this.shangJiaPingLunBeanList = shangJiaPingLunBeanList;
	}

	public int getCount() {
		return shangJiaPingLunBeanList.size();
	}

	public ShangJiaPingLunBean getItem(int position) {
		return shangJiaPingLunBeanList.get(position);
	}

	/**
	 * The id is only the position, so it does not stay with an entry when the list is reordered.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// A null convertView means the list has no row to recycle, so one is inflated and its
		// children are looked up once; a recycled row gets its holder back from the tag instead.
		if (convertView == null) {
			// No parent is passed, so the row is not attached to the list here; the list adds the
			// returned view itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.shangjiapinglun_listview_item, null);

			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			listItemView.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			listItemView.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			listItemView.pingxing = (RatingBar) convertView.findViewById(R.id.pingxing);
			listItemView.recontent =(TextView) convertView.findViewById(R.id.recontent);
			listItemView.img =(RoundedImageView) convertView.findViewById(R.id.img);
			listItemView.dengji_img = (ImageView) convertView.findViewById(R.id.dengji_img);
			listItemView.mygridview = (MyGridView) convertView.findViewById(R.id.mygridview);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		final ShangJiaPingLunBean bean = getItem(position);

		// start must be a number in string form, such as "4.5"; any other text makes parseFloat
		// throw and the row fails to bind.
		listItemView.pingxing.setRating(Float.parseFloat(bean.start));
		listItemView.name_tv.setText(bean.username);
        listItemView.time_tv.setText(bean.posttime);
		listItemView.content_tv.setText(bean.info);
		
		// Rows are recycled, so both branches set visibility; otherwise a row could keep the reply
		// line of the entry it showed before.
		if(("").equals(bean.recontent) || bean.recontent ==null){
			listItemView.recontent.setVisibility(View.GONE);
		}else{
			listItemView.recontent.setVisibility(View.VISIBLE);
			listItemView.recontent.setText("商家回复: "+bean.recontent);
		}

		// userpic is appended to the fixed image address, and R.mipmap.touxiang is passed as the
		// default image for the avatar view.
		MyApplication.UtilAsyncBitmap.get("http://img.example/" + bean.userpic, listItemView.img, R.mipmap.touxiang);
		
		Log.e("bean.picLists", bean.picLists.size()+"");
		// A new grid adapter is made on every bind, so a recycled row always shows the pictures of
		// the entry now at this position.
		ShangJiaXiangCeNextAdapterTwo shangJiaXiangCeNextAdapter = new ShangJiaXiangCeNextAdapterTwo(context, bean.picLists);

		listItemView.mygridview.setAdapter( shangJiaXiangCeNextAdapter);

		// The transparent selector keeps the grid from drawing a highlight when a picture is
		// pressed.
		listItemView.mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The level strings "0" to "6" map in order to the mipmaps one to seven; a null userlevel
		// throws here.
		if(bean.userlevel.equals("0")){
			listItemView.dengji_img.setBackgroundResource(R.mipmap.one);
		}else if(bean.userlevel.equals("1")){
			listItemView.dengji_img.setBackgroundResource(R.mipmap.two);
		}else if(bean.userlevel.equals("2")){
			listItemView.dengji_img.setBackgroundResource(R.mipmap.three);
		}else if(bean.userlevel.equals("3")){
			listItemView.dengji_img.setBackgroundResource(R.mipmap.four);
		}else if(bean.userlevel.equals("4")){
			listItemView.dengji_img.setBackgroundResource(R.mipmap.five);
		}else if(bean.userlevel.equals("5")){
			listItemView.dengji_img.setBackgroundResource(R.mipmap.six);
		}else if(bean.userlevel.equals("6")){
			listItemView.dengji_img.setBackgroundResource(R.mipmap.seven);
		}
		
		
		return convertView;
	}

	/**
	 * Holder kept as the row's tag so that recycled rows skip the findViewById lookups.
	 */
	static class ListItemView {
        public MyGridView mygridview;
        public RoundedImageView img;
		public TextView name_tv;
		public TextView time_tv;
		public TextView content_tv;
		public RatingBar pingxing;
		public TextView recontent;
		public ImageView dengji_img;
		}

}
