/*
 * Shows the user's orders under one of four status tabs, loads them page by page from a server
 * request, and lets the user cancel or delete an order or call support about it. The constructor's
 * type string picks the starting tab in initView, which also sets the status filter in value.
 * initValue then builds a single reusable PostJson_Orderlist request, and initPull (run from
 * onResume, after each tab tap and after each successful order action) enables pull gestures and
 * calls doPullRefreshing. The request's callback fills the list shared with the adapter: execute
 * mode 0 replaces its contents and mode 1 appends. jsoninfo keeps the last response so that
 * pull-up can tell whether a next page exists.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ChaIHongBaoActivity;
import com.zallevel.huilian.adapter.DingDanListViewAdapter;
import com.zallevel.huilian.adapter.DingDanListViewAdapter.Jinbi;
import com.zallevel.huilian.adapter.DingDanListViewAdapter.LianxiKefu;
import com.zallevel.huilian.adapter.DingDanListViewAdapter.QuXiao;
import com.zallevel.huilian.conn.PostJson_Ordercancel;
import com.zallevel.huilian.conn.PostJson_Orderdelete;
import com.zallevel.huilian.conn.PostJson_Orderlist;
import com.zallevel.huilian.widget.MyAlertDialog;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the four tab headers and as the adapter's QuXiao, Jinbi and
 * LianxiKefu callback, which is why the constructor at the adapter line receives this three times.
 */
public class WoDeDingDanFragment extends Fragment implements OnClickListener, QuXiao, Jinbi, LianxiKefu {

	private RelativeLayout daifukuan_rel, quanbu_rel, tuikuanshouhou_rel, daipingjia_rel;
	private TextView daifukuan_tv, quanbu_tv, tuikuanshouhou_tv, daipingjia_tv;
	private View daifukuan_view, quanbu_view, tuikuanshouhou_view, daipingjia_view;
	private ImageView hongbao_img;
	private PullToRefreshListView mylistview;
	ListView listview;
	private DingDanListViewAdapter dingDanListViewAdapter;
	/**
	 * Backing list handed to the adapter; it is only changed with clear/addAll, and the adapter is
	 * notified after each change.
	 */
	private List<PostJson_Orderlist.Info.OrderList> dingDanListViewBeanList = new ArrayList<PostJson_Orderlist.Info.OrderList>();
	/**
	 * Expected to be "1" to "4"; any other value highlights no tab and leaves value null for the
	 * request.
	 */
	private String type = "";
	PostJson_Orderlist postJson_orderlist;
	/**
	 * Last successful list response; it stays null until the first success, and pull-up checks for
	 * that before reading ispage.
	 */
	PostJson_Orderlist.Info jsoninfo;
	/**
	 * type must be non-null, because initView calls type.equals on it.
	 */
	public WoDeDingDanFragment(String type) {
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup group = (ViewGroup) inflater.inflate(
				R.layout.wodedingdan_fragment, container, false);
		View view = MyApplication.ScaleScreenHelper.loadView(group);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView has to run first: it sets value, which initValue passes to the request, and it
		// assigns hongbao_img and mylistview, which the request callback uses.
		initView();
		initValue();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so returning to this screen re-arms the pull listeners and reloads
		// the list.
		initPull();
	}

	/**
	 * Status filter sent with the first request: "" for the all tab, then "1", "4" and "7" for the
	 * other three tabs, in the order set by initView.
	 */
	private String value;

	public void initView() {
		quanbu_rel = (RelativeLayout) getView().findViewById(R.id.quanbu_rel);
		quanbu_tv = (TextView) getView().findViewById(R.id.quanbu_tv);
		quanbu_view = getView().findViewById(R.id.quanbu_view);
		quanbu_rel.setOnClickListener(this);
		daifukuan_rel = (RelativeLayout) getView().findViewById(R.id.daifukuan_rel);
		daifukuan_tv = (TextView) getView().findViewById(R.id.daifukuan_tv);
		daifukuan_view = getView().findViewById(R.id.daifukuan_view);
		daifukuan_rel.setOnClickListener(this);
		daipingjia_rel = (RelativeLayout) getView().findViewById(R.id.daipingjia_rel);
		daipingjia_tv = (TextView) getView().findViewById(R.id.daipingjia_tv);
		daipingjia_view = getView().findViewById(R.id.daipingjia_view);
		daipingjia_rel.setOnClickListener(this);

		tuikuanshouhou_rel = (RelativeLayout) getView().findViewById(R.id.tuikuanshouhou_rel);
		tuikuanshouhou_tv = (TextView) getView().findViewById(R.id.tuikuanshouhou_tv);
		tuikuanshouhou_view = getView().findViewById(R.id.tuikuanshouhou_view);
		tuikuanshouhou_rel.setOnClickListener(this);
		mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
		// Pull refresh stays off until initPull, which runs only after initValue has created the
		// request that the listeners use.
		mylistview.setPullRefreshEnabled(false);
		listview = mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);
		hongbao_img = (ImageView) getView().findViewById(R.id.hongbao_img);
		listview.setDivider(null);
		dingDanListViewAdapter = new DingDanListViewAdapter(getActivity(), dingDanListViewBeanList, this, this, this);
		listview.setAdapter(dingDanListViewAdapter);
		// Maps the constructor type to a highlighted tab and a filter value. For example, type "3"
		// turns the daipingjia label red, shows only its underline, and sets value to "4".
		if (type.equals("1")) {
			quanbu_tv.setTextColor(Color.parseColor("#f24c4b"));
			daifukuan_tv.setTextColor(Color.parseColor("#565656"));
			daipingjia_tv.setTextColor(Color.parseColor("#565656"));
			tuikuanshouhou_tv.setTextColor(Color.parseColor("#565656"));
			quanbu_view.setVisibility(View.VISIBLE);
			daifukuan_view.setVisibility(View.GONE);
			daipingjia_view.setVisibility(View.GONE);
			tuikuanshouhou_view.setVisibility(View.GONE);
			value = "";

		} else if (type.equals("2")) {
			quanbu_tv.setTextColor(Color.parseColor("#565656"));
			daifukuan_tv.setTextColor(Color.parseColor("#f24c4b"));
			daipingjia_tv.setTextColor(Color.parseColor("#565656"));
			tuikuanshouhou_tv.setTextColor(Color.parseColor("#565656"));
			quanbu_view.setVisibility(View.GONE);
			daifukuan_view.setVisibility(View.VISIBLE);
			daipingjia_view.setVisibility(View.GONE);
			tuikuanshouhou_view.setVisibility(View.GONE);
			value = "1";

		} else if (type.equals("3")) {
			quanbu_tv.setTextColor(Color.parseColor("#565656"));
			daifukuan_tv.setTextColor(Color.parseColor("#565656"));
			daipingjia_tv.setTextColor(Color.parseColor("#f24c4b"));
			tuikuanshouhou_tv.setTextColor(Color.parseColor("#565656"));
			quanbu_view.setVisibility(View.GONE);
			daifukuan_view.setVisibility(View.GONE);
			daipingjia_view.setVisibility(View.VISIBLE);
			tuikuanshouhou_view.setVisibility(View.GONE);
			value = "4";

		} else if (type.equals("4")) {
			quanbu_tv.setTextColor(Color.parseColor("#565656"));
			daifukuan_tv.setTextColor(Color.parseColor("#565656"));
			daipingjia_tv.setTextColor(Color.parseColor("#565656"));
			tuikuanshouhou_tv.setTextColor(Color.parseColor("#f24c4b"));
			quanbu_view.setVisibility(View.GONE);
			daifukuan_view.setVisibility(View.GONE);
			daipingjia_view.setVisibility(View.GONE);
			tuikuanshouhou_view.setVisibility(View.VISIBLE);
			value = "7";
		}
	}

	public void initValue() {

		// Built once with page "1". The refresh listeners and tab clicks later change its page and
		// checkinfo fields and execute it again, so no new request object is created.
		postJson_orderlist = new PostJson_Orderlist("" + MyApplication.getInstance().getUserID(), value, "1", new AsyCallBack<PostJson_Orderlist.Info>() {
			@Override
			public void onSuccess(String toast, int type, PostJson_Orderlist.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				jsoninfo=info;
				// When isfirst is "1", the coin value is stored globally and the red-packet image
				// is shown. Tapping the image hides it and opens ChaIHongBaoActivity; any other
				// isfirst value hides the image.
				if (info.isfirst.equals("1")) {
					MyApplication.coin = info.coin;
					hongbao_img.setVisibility(View.VISIBLE);
					hongbao_img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							hongbao_img.setVisibility(View.GONE);
							Intent intent = new Intent();
							intent.setClass(getActivity(), ChaIHongBaoActivity.class);
							getActivity().startActivity(intent);
						}
					});
				} else {
					hongbao_img.setVisibility(View.GONE);
				}
				// Both completion calls are made because either gesture may have started this
				// request.
				mylistview.onPullUpRefreshComplete();// 加载更多
				mylistview.onPullDownRefreshComplete();// 下拉刷新
				// Here type is the callback parameter, not the tab field. It carries the mode
				// passed to execute: 0 for pull-down and 1 for pull-up. For example, page 1 with
				// 10 orders gives 10 rows, and a later page of 10 brings the total to 20. An empty
				// first page clears the list and shows a toast.
				if(type==0){
					dingDanListViewBeanList.clear();
					if(info.orderLists.size()>0){
						dingDanListViewBeanList.addAll(info.orderLists);
						dingDanListViewAdapter.notifyDataSetInvalidated();// 更新列表信息
					}else{
						dingDanListViewAdapter.notifyDataSetInvalidated();// 更新列表信息
						Toast.makeText(getActivity(), "暂无订单信息!", Toast.LENGTH_SHORT).show();
					}
				}else{
					dingDanListViewBeanList.addAll(info.orderLists);
					dingDanListViewAdapter.notifyDataSetChanged();// 更新列表信息
				}

			}

			// On failure only the pull indicators are stopped; the rows already shown stay as they
			// are.
			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				mylistview.onPullUpRefreshComplete();// 加载更多
				mylistview.onPullDownRefreshComplete();// 下拉刷新
			}

			@Override
			public void onEnd(String toast, int type) throws Exception {
				super.onEnd(toast, type);
			}
		});

	}

	public void setListener() {

	}

	private void initPull() {
		// 设置上拉下拉
		mylistview.setPullRefreshEnabled(true);
		mylistview.setScrollLoadEnabled(true);
		mylistview.setPullLoadEnabled(true);
		// Pull-down resets the page to "1" and executes in replace mode. Pull-up executes in
		// append mode with the server's nextpage only when the last response had ispage "1";
		// otherwise it shows a toast and ends the gesture itself, because no request callback will
		// do so.
		mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 刷新页
				postJson_orderlist.page = "1";
				postJson_orderlist.execute(getActivity(), false, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载更多
				if (jsoninfo!=null && jsoninfo.ispage.equals("1")) {
					postJson_orderlist.page = jsoninfo.nextpage;
					postJson_orderlist.execute(getActivity(), false, 1);
				} else {
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
					mylistview.onPullUpRefreshComplete();// 加载更多
					mylistview.onPullDownRefreshComplete();// 下拉刷新
				}
			}
		});
		mylistview.doPullRefreshing(true, 500);
	}

	@Override
	public void quxiao(String ordernumber, String type) {

		if (type.equals("1")) {
			PostJson_Ordercancel postJson_ordercancel = new PostJson_Ordercancel("" + MyApplication.getInstance().getUserID(), ordernumber, new AsyCallBack<PostJson_Ordercancel.Info>() {
				@Override
				public void onSuccess(String toast, int type, PostJson_Ordercancel.Info info) throws Exception {
					super.onSuccess(toast, type, info);
					Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
					initPull();
				}

				@Override
				public void onFail(String toast, int type) throws Exception {
					super.onFail(toast, type);
				}

				@Override
				public void onEnd(String toast, int type) throws Exception {
					super.onEnd(toast, type);
				}
			});
			postJson_ordercancel.execute(getActivity());
		} else {
			PostJson_Orderdelete postJson_orderdelete = new PostJson_Orderdelete("" + MyApplication.getInstance().getUserID(), ordernumber, new AsyCallBack<PostJson_Orderdelete.Info>() {
				@Override
				public void onSuccess(String toast, int type, PostJson_Orderdelete.Info info) throws Exception {
					super.onSuccess(toast, type, info);
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
					initPull();
				}

				@Override
				public void onFail(String toast, int type) throws Exception {
					super.onFail(toast, type);
				}

				@Override
				public void onEnd(String toast, int type) throws Exception {
					super.onEnd(toast, type);
				}
			});
			postJson_orderdelete.execute(getActivity());
		}

	}

	/**
	 * Left empty, so the adapter's jinbi callback has no effect here.
	 */
	@Override
	public void jinbi(String isfirst,String coin) {
	}

	@Override
	public void onClick(View v) {
		// Each tab repeats initView's styling for its header and sets checkinfo on the shared
		// request to the filter initView would use for that tab. For example, daifukuan sets "1",
		// the same value used for type "2". initPull then reloads, starting from page "1" on
		// pull-down.
		switch (v.getId()) {
			case R.id.daifukuan_rel:
				quanbu_tv.setTextColor(Color.parseColor("#565656"));
				daifukuan_tv.setTextColor(Color.parseColor("#f24c4b"));
				daipingjia_tv.setTextColor(Color.parseColor("#565656"));
				tuikuanshouhou_tv.setTextColor(Color.parseColor("#565656"));
				quanbu_view.setVisibility(View.GONE);
				daifukuan_view.setVisibility(View.VISIBLE);
				daipingjia_view.setVisibility(View.GONE);
				tuikuanshouhou_view.setVisibility(View.GONE);
				postJson_orderlist.checkinfo="1";
				initPull();
				break;
			case R.id.daipingjia_rel:
				quanbu_tv.setTextColor(Color.parseColor("#565656"));
				daifukuan_tv.setTextColor(Color.parseColor("#565656"));
				daipingjia_tv.setTextColor(Color.parseColor("#f24c4b"));
				tuikuanshouhou_tv.setTextColor(Color.parseColor("#565656"));
				quanbu_view.setVisibility(View.GONE);
				daifukuan_view.setVisibility(View.GONE);
				daipingjia_view.setVisibility(View.VISIBLE);
				tuikuanshouhou_view.setVisibility(View.GONE);
				postJson_orderlist.checkinfo="4";
				initPull();
				break;
			case R.id.quanbu_rel:
				quanbu_tv.setTextColor(Color.parseColor("#f24c4b"));
				daifukuan_tv.setTextColor(Color.parseColor("#565656"));
				daipingjia_tv.setTextColor(Color.parseColor("#565656"));
				tuikuanshouhou_tv.setTextColor(Color.parseColor("#565656"));
				quanbu_view.setVisibility(View.VISIBLE);
				daifukuan_view.setVisibility(View.GONE);
				daipingjia_view.setVisibility(View.GONE);
				tuikuanshouhou_view.setVisibility(View.GONE);
				postJson_orderlist.checkinfo="";
				initPull();
				break;
			case R.id.tuikuanshouhou_rel:
				quanbu_tv.setTextColor(Color.parseColor("#565656"));
				daifukuan_tv.setTextColor(Color.parseColor("#565656"));
				daipingjia_tv.setTextColor(Color.parseColor("#565656"));
				tuikuanshouhou_tv.setTextColor(Color.parseColor("#f24c4b"));
				quanbu_view.setVisibility(View.GONE);
				daifukuan_view.setVisibility(View.GONE);
				daipingjia_view.setVisibility(View.GONE);
				tuikuanshouhou_view.setVisibility(View.VISIBLE);
				postJson_orderlist.checkinfo="7";
				initPull();
				break;
			default:
				break;
		}
	}

	@Override
	public void kefu(final String mobile) {
		// Builds a confirm dialog: the positive button dismisses it and places a call to the given
		// number, and the negative button only dismisses it.
		final MyAlertDialog ad = new MyAlertDialog(getActivity());
		ad.setMessage("拨打客服电话退款");
		ad.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
				// ACTION_CALL places the call directly rather than opening the dialer, so the app
				// needs the CALL_PHONE permission for this to work.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
				startActivity(intent);
			}
		});

		ad.setNegativeButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		});
	}
}
