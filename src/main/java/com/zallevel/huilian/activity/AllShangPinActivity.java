/*
 * Shows a shop's goods as a paged list with pull-to-refresh and scroll-to-load. One request object
 * is created in initValue and reused. Pull-down sets its page to "1" and executes with type 0,
 * which replaces the list. Pull-up executes with type 1, which appends, and only when the last
 * response in jsoninfo says another page exists. initPull must run after initValue, because its
 * listeners and the initial refresh it triggers use that request object. Tapping an item opens the
 * goods detail screen with the item's id.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ShangPinAdapter;
import com.zallevel.huilian.bean.ShangPinBean;
import com.zallevel.huilian.conn.PostJson_ShopgoodsList;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class AllShangPinActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout back_rel;
	private TextView title_tv;
	/*下拉上啦*/
	private PullToRefreshListView mylistview;
	ListView listview;
	/*商品列表适配器*/
	private ShangPinAdapter shangPinAdapter;
	
	/**
	 * The adapter is given this same list, so it is changed in place and the adapter notified,
	 * never reassigned.
	 */
	private  List<ShangPinBean> shangPinBeanList=new ArrayList<>();
	/*传入参数*/
	private Bundle bundle;
	private String shopid;
	/**
	 * Null until the first successful response; pull-up reads ispage and nextpage from it to
	 * decide whether to load more and which page.
	 */
	private  PostJson_ShopgoodsList.Info jsoninfo;
	/**
	 * One instance for all loads; its page field is overwritten before every execute.
	 */
	private PostJson_ShopgoodsList postJson_shopgoodsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quanbushangpin_activity);
		if((bundle=this.getIntent().getExtras())!=null){
			shopid=bundle.getString("shopid","");
		}
		initView();
		initValue();
		setListener();
		// Runs last because it starts a refresh that executes postJson_shopgoodsList, which
		// initValue creates.
		initPull();
	}

	public void initView() {
		back_rel=(RelativeLayout) this.findViewById(R.id.back_rel);
		title_tv=(TextView) this.findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		mylistview=(PullToRefreshListView) this.findViewById(R.id.mylistview);
		//屏蔽下拉刷新
		mylistview.setPullRefreshEnabled(false);
		listview=mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
	}

	public void initValue() {
		title_tv.setText("全部商品");
		shangPinAdapter=new ShangPinAdapter(this,shangPinBeanList);
		listview.setAdapter(shangPinAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The clicked item's id is sent under "goodsid" to the detail screen.
				bundle.putString("goodsid",shangPinBeanList.get(position).id);
				intent.putExtras(bundle);
				intent.setClass(AllShangPinActivity.this, ShangPinXiangQingActivity.class);
				startActivity(intent);
			}
		});
		// Both refresh indicators are closed on success and on failure, so the spinner never stays
		// up after a request.
		postJson_shopgoodsList=new PostJson_ShopgoodsList(shopid, "1", new AsyCallBack<PostJson_ShopgoodsList.Info>(){
		@Override
		public void onSuccess(String toast, int type, PostJson_ShopgoodsList.Info info) throws Exception {
			super.onSuccess(toast, type, info);
			jsoninfo=info;
			 mylistview.onPullUpRefreshComplete();
			 mylistview.onPullDownRefreshComplete();
				//下拉刷新
				   if(type==0){
					   	// type is the third argument given to execute: 0 comes from pull-down, so
					   	// the current items are replaced by page one.
					   	shangPinBeanList.clear();
						shangPinBeanList.addAll(info.goodsLists);
						  //通知listview适配器更新显示内容
						shangPinAdapter.notifyDataSetInvalidated();
					 }
					 else{
						 	// type 1 comes from pull-up, so the new page is appended; for example,
						 	// 10 items plus a page of 10 gives 20.
						 	shangPinBeanList.addAll(info.goodsLists);
						  //通知listview适配器更新显示内容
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
		back_rel.setOnClickListener(this);
	}  
	
	
	/**
	 * 上下拉刷新属性值设置
	 */
	private void initPull() {
		//是下拉刷新可用
		mylistview.setPullRefreshEnabled(true);
		//设置滑到底部自动加载可用
		mylistview.setScrollLoadEnabled(true);
		mylistview.setPullLoadEnabled(true);
		// Pull-to-refresh was switched off in initView and is switched back on just above, before
		// these listeners and the initial refresh are set.
		mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				//下拉刷新
					postJson_shopgoodsList.page="1";
					// Resetting page to "1" makes a pull-down always reload from the start,
					// whatever page was loaded last.
					postJson_shopgoodsList.execute(AllShangPinActivity.this,false,0);
					
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//上拉加载
					if(jsoninfo!=null&&jsoninfo.ispage.equals("1")){
						// nextpage comes from the previous response. For example, ispage "1" with
						// nextpage "3" loads page 3 and appends it.
						postJson_shopgoodsList.page=jsoninfo.nextpage;
						postJson_shopgoodsList.execute(AllShangPinActivity.this,false,1);
					}else {
						// Reached before any successful load (jsoninfo null) or when ispage is not
						// "1"; the indicators are closed here because no request will close them.
						Toast.makeText(AllShangPinActivity.this,"没有更多数据",Toast.LENGTH_SHORT).show();
						//关闭上下拉刷新提示内容
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();
					}
			}

		
		});
		//进入页面时进行刷新操作
		mylistview.doPullRefreshing(true, 500);    
	  }

	/**
	 * Both branches close the indicators; the only difference is that a warning toast is shown
	 * when the device is offline.
	 */
	public void downrefsh() {
		if (!isNetworkConnected()) {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			Toast.makeText(this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
		} else {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			
		}
	}
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.back_rel:
		    finish();
		    break;
		default:
			break;
		}
	}

}
