/*
 * Runs a keyword search for goods near the stored location and lists them in a pull-to-refresh
 * list, opening a product's detail screen on tap. onActivityCreated creates the list and adapter,
 * then the PostJson_Serch request, then the refresh listener, in an order where each step relies
 * on fields set by the one before. Pull-down asks for page one and replaces shangPinBeanList, and
 * pull-up asks for jsoninfo.nextpage and appends. The adapter, the click handler and the request
 * callback all work on that single list, while jsoninfo records whether more pages remain.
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
import com.zallevel.huilian.activity.ShangPinXiangQingActivity;
import com.zallevel.huilian.adapter.ShangPinAdapter;
import com.zallevel.huilian.bean.ShangPinBean;
import com.zallevel.huilian.conn.PostJson_Serch;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class Search_ShangPin_Fragment extends Fragment {
	
	private PullToRefreshListView mylistview;
	ListView listview;
	private ShangPinAdapter shangPinAdapter;
	/**
	 * Shared by the adapter and the click handler; it is mutated in place, never replaced, so a
	 * tapped position indexes the row that was drawn.
	 */
	private List<ShangPinBean> shangPinBeanList=new ArrayList<ShangPinBean>();
	/**
	 * Read only once, when initValue builds the request; later pages reuse that request, so they
	 * use this keyword too.
	 */
	private String keyword;
	private PostJson_Serch postJson_serch;
	private PostJson_Serch.Info jsoninfo;

	/**
	 * The keyword lives only in this field; Search_ResultActivity makes the fragment anew instead
	 * of having the system restore it.
	 */
	public Search_ShangPin_Fragment(String keyword) {
		this.keyword=keyword;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(
				R.layout.search_shangpin_fragment, container, false));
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
		// Left off until initPull has registered the refresh listener.
		mylistview.setPullRefreshEnabled(false);
		
		listview=mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);//设置listview右边的滚动条
		listview.setDivider(null);//消除分割线
		
		shangPinAdapter = new ShangPinAdapter(getActivity(), shangPinBeanList);
		listview.setAdapter(shangPinAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				// The tapped item's id goes to ShangPinXiangQingActivity under the key "goodsid".
				bundle.putString("goodsid", shangPinBeanList.get(position).id);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
				startActivity(intent);
			}
		
		});
	}

	public void initValue() {
		// Coordinates are read from YCPreferences and passed as strings. The request differs from
		// the shop search only in the constant before the keyword and in reading shangPinBeans
		// from the response.
		postJson_serch=new PostJson_Serch(MyApplication.YCPreferences.readLongitude()+"", MyApplication.YCPreferences.readLatitude()+"",
				MyApplication.YCPreferences.readCityId(), MyApplication.YCPreferences.readAreaID(), MyApplication.YCPreferences.readCity(), "2",keyword, "1", new AsyCallBack<PostJson_Serch.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_Serch.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						jsoninfo=info;
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();
						// Type 0 comes from a pull-down and starts from an empty list; any other
						// type adds the page below the rows already shown. For example, 15 goods
						// on page one plus 15 on page two leaves 30 rows.
						if (type==0) {
							shangPinBeanList.clear();
							if(info.shangPinBeans.size()>0){
								shangPinBeanList.addAll(info.shangPinBeans);
								shangPinAdapter.notifyDataSetInvalidated();
							}else{
								// The adapter is refreshed even for an empty page, so the rows
								// cleared just above vanish before the no-goods toast is shown.
								shangPinAdapter.notifyDataSetInvalidated();
								Toast.makeText(getActivity(), "暂无商品!", Toast.LENGTH_SHORT).show();
							}
						} else {
							shangPinBeanList.addAll(info.shangPinBeans);
							shangPinAdapter.notifyDataSetChanged();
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
		// Both gesture loading and scroll loading are on, so either can reach onPullUpToRefresh.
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
		// Called after the listener is set, since the refresh it starts is served by
		// onPullDownToRefresh and its request.
		mylistview.doPullRefreshing(true,500);
	}

	/**
	 * 下拉刷新
	 */
	public void downrefsh() {
		// Whatever the connection state, both indicators are closed; being offline only adds a
		// toast.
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
		// A null result means no active network. A network that is still connecting passes this
		// check as well.
		return ni != null && ni.isConnectedOrConnecting();
	}
}
