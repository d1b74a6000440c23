/*
 * Shows one shop's reviews in a pull-to-refresh list and loads them page by page through
 * PostJson_Shopsaylist. onActivityCreated reads the shop id, then builds the list view, then the
 * adapter and request, then the refresh listener. That order matters because each step uses what
 * the step before it created. The adapter and the request callback share shangJiaPingLunBeans: a
 * pull-down fetches page one and replaces the contents, and a pull-up fetches jsoninfo.nextpage
 * and appends. jsoninfo holds the latest response and decides whether a further page exists.
 */
package com.zallevel.huilian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ShangJiaPingLunAdapter;
import com.zallevel.huilian.bean.ShangJiaPingLunBean;
import com.zallevel.huilian.conn.PostJson_Shopsaylist;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class QuanBuPingLun_Fragment extends Fragment implements
		View.OnClickListener {
	private PullToRefreshListView mylistview;
	ListView listview;
	
	private ShangJiaPingLunAdapter shangJiaPingLunAdapter;
	/**
	 * Backing list handed to the adapter; it is changed in place and never reassigned, so the
	 * adapter keeps reading the same list.
	 */
	private List<ShangJiaPingLunBean> shangJiaPingLunBeans = new ArrayList<ShangJiaPingLunBean>();

	private PostJson_Shopsaylist postJson_shopsaylist;
	/**
	 * Latest successful response; it stays null until the first page arrives, and while null a
	 * pull-up only shows the no-more-data toast.
	 */
	private PostJson_Shopsaylist.Info jsoninfo;
	private String shopid;

	/**
	 * The shop id is kept in the arguments too, so a fragment that the system recreates through
	 * the no-argument constructor reads it back.
	 */
	public QuanBuPingLun_Fragment(String shopid) {
		this.shopid = shopid;
		Bundle arguments = new Bundle();
		arguments.putString("shopid", shopid);
		setArguments(arguments);
	}

	public QuanBuPingLun_Fragment() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(
				R.layout.quanbupinglun_fragment, container, false));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Read from the arguments rather than trusting the field, so an instance the system
		// recreated through the no-argument constructor gets the id back.
		shopid = getArguments().getString("shopid");
		initView();
		initValue();
		initPull();
	}

	public void initView() {
		mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
		// Switched off here and switched on again in initPull, once the refresh listener is in
		// place.
		mylistview.setPullRefreshEnabled(false);
		
		listview=mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);//设置listview右边的滚动条
		listview.setDivider(null);//消除分割线
	}

	public void initValue() {
		
		shangJiaPingLunAdapter = new ShangJiaPingLunAdapter(getActivity(), shangJiaPingLunBeans);
		listview.setAdapter(shangJiaPingLunAdapter);
		
		// One request object serves every page: initPull overwrites its page field before each
		// execute call.
		postJson_shopsaylist = new PostJson_Shopsaylist(shopid,"1","1",
				new AsyCallBack<PostJson_Shopsaylist.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_Shopsaylist.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						jsoninfo=info;
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();
						
						// A type of 0 replaces the list and any other value appends; initPull
						// sends 0 on pull-down and 1 on pull-up. For example, a first page of 10
						// reviews followed by a second page of 10 leaves 20 rows.
						if (type==0) {
							shangJiaPingLunBeans.clear();
							shangJiaPingLunBeans.addAll(info.sayLists);
							shangJiaPingLunAdapter.notifyDataSetInvalidated();
						} else {
							shangJiaPingLunBeans.addAll(info.sayLists);
							shangJiaPingLunAdapter.notifyDataSetChanged();
						}
						
					}
					
					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						// Both indicators are ended on failure as well, so the list leaves its
						// loading state while keeping the rows it already had.
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();
						
					}
					
					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}
				});
	}

	/**
	 * 下拉刷新上拉加载
	 */
	private void initPull() {
		mylistview.setPullRefreshEnabled(true);// 设置滚动所加载和刷新
		mylistview.setScrollLoadEnabled(true);// 自动加载
		mylistview.setPullLoadEnabled(false);
		mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				postJson_shopsaylist.page="1";
				postJson_shopsaylist.execute(getActivity(), false,0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下一页
				if (jsoninfo != null && jsoninfo.ispage.equals("1")) {
					postJson_shopsaylist.page=jsoninfo.nextpage;
					postJson_shopsaylist.execute(getActivity(), false,1);
				}
				else
				{
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
					mylistview.onPullUpRefreshComplete();
					mylistview.onPullDownRefreshComplete();
				}
			}
		});
		// Runs last because the refresh it starts goes through onPullDownToRefresh, which needs
		// both the listener and postJson_shopsaylist.
		mylistview.doPullRefreshing(true,500);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

}
