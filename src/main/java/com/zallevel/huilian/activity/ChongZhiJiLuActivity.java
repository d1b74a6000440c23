/*
 * Lists the user's recharge history with pull-to-refresh and load-more paging. A single
 * PostJson_MobilepayList request object is reused for every load; only its page field changes
 * before each execute. The type argument tells the callback what to do: 0 replaces the list, and 1
 * appends to it. The last response is kept in jsoninfo so that load-more knows whether another
 * page exists and which page to ask for. onCreate must run initValue before initPull, because the
 * refresh listener uses the request that initValue builds.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshBase.OnRefreshListener;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ChongZhiJiLuAdapter;
import com.zallevel.huilian.bean.ChongZhiJiLuBean;
import com.zallevel.huilian.conn.PostJson_MobilepayList;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

//充值记录
public class ChongZhiJiLuActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout back_rel;
	private TextView title_tv;
	private PullToRefreshListView mylistview;
	ListView listview;
	PostJson_MobilepayList postJson_mobilepayList;
	/**
	 * Null until the first successful response. Until then, load-more shows the "no more data"
	 * toast.
	 */
	PostJson_MobilepayList.Info jsoninfo;
	private ChongZhiJiLuAdapter chongZhiJiLuAdapter;
	/**
	 * The same list instance is handed to the adapter, so it is only cleared or filled in place,
	 * never reassigned.
	 */
	private List<ChongZhiJiLuBean> chongZhiJiLuBeanList=new ArrayList<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chongzhijilu_activity);
		initView();
		initValue();
		setListener();
		initPull();
	}
	public void initView() {
		back_rel=(RelativeLayout) findViewById(R.id.back_rel);
		title_tv=(TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		mylistview=(PullToRefreshListView) findViewById(R.id.mylistview);
		// Refreshing stays off here and is switched on in initPull, once the adapter and request
		// exist.
		mylistview.setPullRefreshEnabled(false);
		listview=mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
	}
	public void initValue() {
		title_tv.setText("充值记录");
		chongZhiJiLuAdapter=new ChongZhiJiLuAdapter(this, chongZhiJiLuBeanList);
		listview.setAdapter(chongZhiJiLuAdapter);
		// The request starts at page "1" but is not executed here. The first page loads only
		// through the refresh triggered at the end of initPull.
		postJson_mobilepayList=new PostJson_MobilepayList(MyApplication.getInstance().getUserID()+"",
				1+"", new AsyCallBack<PostJson_MobilepayList.Info>() {
		            
		            @Override
		            public void onSuccess(String toast, int type,
		                    com.zallevel.huilian.conn.PostJson_MobilepayList.Info info)
		                    throws Exception {
		                super.onSuccess(toast, type, info);
		                jsoninfo=info;
		                // Both refresh indicators are ended on every response, so whichever
		                // gesture started the load stops spinning.
		                mylistview.onPullUpRefreshComplete();
		                mylistview.onPullDownRefreshComplete();
		                if(type==0)
		                {
		                	// On a refresh that returns an empty page, only a toast is shown, and
		                	// the rows already in the list are kept.
		                	if(info.jsonList.size()>0)
			                {
			                	chongZhiJiLuBeanList.clear();
			                	chongZhiJiLuBeanList.addAll(info.jsonList);
			                	chongZhiJiLuAdapter.notifyDataSetInvalidated();
			                }
			                else 
			                {
			                	Toast.makeText(ChongZhiJiLuActivity.this,"暂无充值记录!", Toast.LENGTH_SHORT).show();
			                }
		                }
		                else 
		                {
		                	// Load-more appends without checking for duplicates, so it relies on
		                	// the server's nextpage to move forward.
		                	chongZhiJiLuBeanList.addAll(info.jsonList);
		                	chongZhiJiLuAdapter.notifyDataSetChanged();
		                }
		            }

		            @Override
		            public void onFail(String toast, int type) throws Exception {
		                super.onFail(toast, type);
		                // Ending both indicators on failure is what lets the user pull again.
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
	//刷新
		private void initPull() {
			mylistview.setPullRefreshEnabled(true);
			mylistview.setScrollLoadEnabled(true);
			mylistview.setPullLoadEnabled(true);
			mylistview.setOnRefreshListener(new OnRefreshListener<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Resetting page to "1" makes a pull-down always reload from the start,
					// whatever page load-more had reached.
					postJson_mobilepayList.page = 1+"";
					postJson_mobilepayList.execute(ChongZhiJiLuActivity.this,false,0);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					//上拉
					if(jsoninfo != null && jsoninfo.ispage.equals("1")){
						postJson_mobilepayList.page = jsoninfo.nextpage;
						postJson_mobilepayList.execute(ChongZhiJiLuActivity.this,false,1);
					}else{
						Toast.makeText(ChongZhiJiLuActivity.this,"没有更多数据",Toast.LENGTH_SHORT).show();
						mylistview.onPullUpRefreshComplete();
				        mylistview.onPullDownRefreshComplete();
					}
				}
			});
			// Starts a refresh in code, after a delay of 500, so the first page loads without a
			// gesture.
			mylistview.doPullRefreshing(true, 500);
		}
	//下拉刷新
    public void downrefsh(){
        // Both branches end the refresh indicators; only the offline branch also shows a toast.
        if (!isNetworkConnected()) {
           mylistview.onPullDownRefreshComplete();
           mylistview.onPullUpRefreshComplete();
           Toast.makeText(ChongZhiJiLuActivity.this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
        }else {
           mylistview.onPullDownRefreshComplete();
           mylistview.onPullUpRefreshComplete();
        }
    }
	public boolean isNetworkConnected(){//判断网络是否连接
		ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni=cm.getActiveNetworkInfo();
		return ni!=null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_rel:
			finish();
			break;
		default:
			break;
		}
	}
	
}
