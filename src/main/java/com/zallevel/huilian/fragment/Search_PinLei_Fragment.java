/*
 * Runs a keyword search for shops near the stored location and lists the results in a
 * pull-to-refresh list. A tap on a row opens that shop's detail screen. onActivityCreated builds
 * the list and adapter, then the PostJson_Serch request, then the refresh listener, because each
 * step uses fields the previous one set. Pull-down fetches page one and replaces shangJiaBeanList,
 * and pull-up fetches jsoninfo.nextpage and appends. The adapter, the click handler and the
 * request callback all share that list.
 */
package com.zallevel.huilian.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ShangJiaXiangQingActivity;
import com.zallevel.huilian.adapter.ShangJiaAdapter;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.conn.PostJson_Serch;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class Search_PinLei_Fragment extends Fragment {

	private PullToRefreshListView mylistview;
	ListView listview;
	private ShangJiaAdapter shangJiaAdapter;
	/**
	 * Backing list for both the adapter and the click handler; it is only changed in place, so row
	 * positions and list indexes stay aligned.
	 */
	private List<ShangJiaBean> shangJiaBeanList=new ArrayList<ShangJiaBean>();
	
	private PostJson_Serch postJson_serch;
	private PostJson_Serch.Info jsoninfo;
	/**
	 * Public and mutable, but it is read only when initValue builds the request, so a change made
	 * after onActivityCreated does not reach later pages.
	 */
	public String keyword;

	/**
	 * The keyword lives only in this field; Search_ResultActivity makes the fragment anew instead
	 * of having the system restore it.
	 */
	public Search_PinLei_Fragment(String keyword) {
		this.keyword=keyword;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(
				R.layout.search_shangjia_fragment, container, false));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initValue();
		setListener();
		initPull();
	}

	public void initView() {
		mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
		// Disabled here and enabled again in initPull, after the listener exists.
		mylistview.setPullRefreshEnabled(false);
		
		listview=mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);//设置listview右边的滚动条
		listview.setDivider(null);//消除分割线
		
		shangJiaAdapter = new ShangJiaAdapter(getActivity(), shangJiaBeanList);
		listview.setAdapter(shangJiaAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The row's shopid is passed to ShangJiaXiangQingActivity under the key "shopid".
				bundle.putString("shopid", shangJiaBeanList.get(position).shopid);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
				startActivity(intent);
			}
		
		});
	}

	public void initValue() {
		// Longitude and latitude are turned into strings by concatenating with an empty string.
		// The request otherwise matches the one in Search_ShangPin_Fragment, apart from the
		// constant passed before the keyword and the result list that is read.
		postJson_serch=new PostJson_Serch(MyApplication.YCPreferences.readLongitude()+"", MyApplication.YCPreferences.readLatitude()+"",
				MyApplication.YCPreferences.readCityId(), MyApplication.YCPreferences.readAreaID(), MyApplication.YCPreferences.readCity(), "3",keyword, "1", new AsyCallBack<PostJson_Serch.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_Serch.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						jsoninfo=info;
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();
						// Type 0, sent on pull-down, clears the list first, so a new search never
						// mixes with old rows; any other type appends the page.
						if (type==0) {
							shangJiaBeanList.clear();
							if(info.leibiebeans.size()>0){
								shangJiaBeanList.addAll(info.leibiebeans);
								shangJiaAdapter.notifyDataSetInvalidated();
							}else{
								// Notified even when nothing was added, so rows from the cleared
								// list disappear before the no-shops toast is shown.
								shangJiaAdapter.notifyDataSetChanged();
								Toast.makeText(getActivity(), "暂无商家!", Toast.LENGTH_SHORT).show();
							}
						} else {
							shangJiaBeanList.addAll(info.leibiebeans);
							shangJiaAdapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();
					}
					
					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}
				});
	}

	public void setListener() {
		
	}

	/**
	 * 下拉刷新上拉加载
	 */
	private void initPull() {
		mylistview.setPullRefreshEnabled(true);// 设置滚动所加载和刷新
		mylistview.setScrollLoadEnabled(true);// 自动加载
		// Pull-to-load is enabled here as well as scroll loading, so a pull-up gesture can also
		// request the next page.
		mylistview.setPullLoadEnabled(true);
		mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				postJson_serch.page="1";
				postJson_serch.execute(getActivity(), false,0);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下一页
				if (jsoninfo != null && jsoninfo.ispage.equals("1")) {
					postJson_serch.page=jsoninfo.nextpage;
					postJson_serch.execute(getActivity(), false,1);
				}
				else
				{
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
					
					mylistview.onPullUpRefreshComplete();
					mylistview.onPullDownRefreshComplete();
				}
			}
		});
		// Placed after setOnRefreshListener because the refresh it starts is handled by that
		// listener and needs postJson_serch.
		mylistview.doPullRefreshing(true,500);
	}

	/**
	 * 下拉刷新
	 */
	public void downrefsh() {
		// Both branches end the refresh indicators; only the offline branch also warns the user.
		if (!isNetworkConnected()) {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			Toast.makeText(getActivity(), "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
		} else {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
		}
	}

	/**
	 * 判断网络连接
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network. A connection that is
		// still being set up also counts as connected here.
		return ni != null && ni.isConnectedOrConnecting();
	}

}
