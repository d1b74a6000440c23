/*
 * Renders orders as ListView rows. Each row shows the order number, the shop picture and title,
 * keywords, item count, amount paid, commission and order time, plus a status label and two action
 * buttons whose text and visibility depend on the order's checkinfo code. getView uses the same
 * recycling pattern as the sibling adapters, keeps looked-up children in a ListItemView tag and
 * rebinds everything from getItem on each call. The status chain compares strings, so a code
 * matches only as exact text such as "1" or "-10".
 */
package com.zallevel.huilian.adapter;

import android.content.Context;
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
import com.zallevel.huilian.bean.WaiMaiDingDanListViewBean;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiDingDanListViewAdapter extends BaseAdapter {
	/**
	 * Refers to the caller's own list, so the count and the rows follow that list's contents at
	 * the next refresh.
	 */
	private List<WaiMaiDingDanListViewBean> shangJiaBeanList = new ArrayList<WaiMaiDingDanListViewBean>();
	private Context context;

	public WaiMaiDingDanListViewAdapter(Context context, List<WaiMaiDingDanListViewBean> list) {
		this.context = context;
		this.shangJiaBeanList = list;
	}

	@Override
	public int getCount() {
		return shangJiaBeanList.size();
	}

	@Override
	public WaiMaiDingDanListViewBean getItem(int position) {
		return (WaiMaiDingDanListViewBean) shangJiaBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.waimai_dingdan_listview_item, null);
			// Runs only on freshly inflated rows and is not repeated when a view is reused.
			MyApplication.ScaleScreenHelper.loadView((ViewGroup) convertView);
			listItemView = new ListItemView();
			listItemView.saomiao_tv = (TextView) convertView
					.findViewById(R.id.saomiao_tv);
			listItemView.bianhao_tv = (TextView) convertView
					.findViewById(R.id.bianhao_tv);
			listItemView.shopname_tv = (TextView) convertView
					.findViewById(R.id.shopname_tv);
			listItemView.shop_tv = (TextView) convertView
					.findViewById(R.id.shop_tv);
			listItemView.introduce_tv = (TextView) convertView
					.findViewById(R.id.introduce_tv);
			listItemView.price_tv = (TextView) convertView
					.findViewById(R.id.price_tv);
			listItemView.num_tv = (TextView) convertView
					.findViewById(R.id.num_tv);
			listItemView.time_tv = (TextView) convertView
					.findViewById(R.id.time_tv);
			listItemView.fenrui_tv = (TextView) convertView
					.findViewById(R.id.fenrui_tv);
			listItemView.xiaofeijine_tv = (TextView) convertView
					.findViewById(R.id.xiaofeijine_tv);
			listItemView.check_tv = (TextView) convertView
					.findViewById(R.id.check_tv);
			listItemView.number = (TextView) convertView
					.findViewById(R.id.number);
			listItemView.quxiao_tv = (TextView) convertView
					.findViewById(R.id.quxiao_tv);
			listItemView.myrel=(RelativeLayout)convertView.findViewById(R.id.myrel);
			listItemView.img = (RoundedImageView) convertView
					.findViewById(R.id.img);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		WaiMaiDingDanListViewBean n = getItem(position);
		listItemView.bianhao_tv.setText("订单编号:" + n.idordernumber);
		// The avatar path is joined to a fixed base URL, and the target image view and a mipmap
		// resource go to the loader with it.
		MyApplication.UtilAsyncBitmap.get("http://shop.example/" + n.avatar, listItemView.img,
				R.mipmap.shangjia);
		listItemView.shop_tv.setText(n.title);

		listItemView.introduce_tv.setText(n.keywords);

		// For example, number "3" gives "共3份 实付:", and account "25.5" then shows in xiaofeijine_tv
		// as "￥25.5"; values are joined as they come, with no formatting or rounding.
		listItemView.number.setText("共" + n.number + "份 实付:");
		listItemView.xiaofeijine_tv.setText("￥" + n.account);
		listItemView.fenrui_tv.setText("佣金: ￥" + n.fenrun);
		listItemView.time_tv.setText("下单时间:" + n.ordertime);
		// checkinfo must be non-null, since equals is called on it. Codes 1 to 6 show the
		// saomiao_tv button with a label for that status, while 7, 8 and -10 hide it with
		// INVISIBLE. In every matched branch, quxiao_tv is labelled for cancelling at code 1 and
		// for deleting otherwise.
		if (n.checkinfo.equals("1")) {
			listItemView.check_tv.setText("等待支付");
			listItemView.quxiao_tv.setText("取消订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Visibility is set again in each branch that shows the button, because a recycled row
			// may come from an order whose branch hid it.
			listItemView.saomiao_tv.setVisibility(View.VISIBLE);
			listItemView.saomiao_tv.setText("去支付");
			listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (n.checkinfo.equals("2")) {
			listItemView.check_tv.setText("已付款");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			listItemView.saomiao_tv.setVisibility(View.VISIBLE);
			listItemView.saomiao_tv.setText("去评价");
			listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (n.checkinfo.equals("3")) {
			listItemView.check_tv.setText("已接单");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			listItemView.saomiao_tv.setVisibility(View.VISIBLE);
			listItemView.saomiao_tv.setText("联系客服");
			listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (n.checkinfo.equals("4")) {
			listItemView.check_tv.setText("待评价");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			listItemView.saomiao_tv.setVisibility(View.VISIBLE);
			listItemView.saomiao_tv.setText("去评价");
			listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (n.checkinfo.equals("5")) {
			listItemView.check_tv.setText("已评价");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			listItemView.saomiao_tv.setVisibility(View.VISIBLE);
			listItemView.saomiao_tv.setText("联系客服");
			listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (n.checkinfo.equals("6")) {
			listItemView.check_tv.setText("退款中");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			listItemView.saomiao_tv.setVisibility(View.VISIBLE);
			listItemView.saomiao_tv.setText("联系客服");
			listItemView.saomiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (n.checkinfo.equals("7")) {
			listItemView.check_tv.setText("已退款");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// INVISIBLE, unlike GONE, keeps the button's space, so neighbouring views stay where
			// they are whatever the status.
			listItemView.saomiao_tv.setVisibility(View.INVISIBLE);
		} else if (n.checkinfo.equals("8")) {
			listItemView.check_tv.setText("拒绝退款");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			listItemView.saomiao_tv.setVisibility(View.INVISIBLE);
		} else if (n.checkinfo.equals("-10")) {
			listItemView.check_tv.setText("已取消");
			listItemView.quxiao_tv.setText("删除订单");
			listItemView.quxiao_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			listItemView.saomiao_tv.setVisibility(View.INVISIBLE);
		}
		// A checkinfo value outside the listed codes leaves the status label, button texts,
		// visibility and listeners as the row view already had them, either from the layout or
		// from an earlier order.
		return convertView;
	}

	/**
	 * Caches the row's children so that findViewById runs only once for each inflated row.
	 */
	static class ListItemView { // 自定义控件集合
		public TextView bianhao_tv;// 订单编号
		public TextView shopname_tv;
		public RoundedImageView img;
		// 商家信息
		public TextView shop_tv;
		public TextView introduce_tv;
		public TextView price_tv;
		public TextView num_tv;
		public TextView date_tv;
		// 订单信息
		public TextView number;
		public TextView xiaofeijine_tv;
		public TextView time_tv;
		public TextView fenrui_tv;
		public RelativeLayout myrel;

		public TextView saomiao_tv;
		public TextView quxiao_tv;
		public TextView check_tv;// 订单状态
		public TextView state_tv;
	}

	public interface Jinbi {
		void jinbi(String dingdan, String zhifu);
	}

	public interface QuXiao {
		void quxiao(String identerprise, String position);
	}
}
