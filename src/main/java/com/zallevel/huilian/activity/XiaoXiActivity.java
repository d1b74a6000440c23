/*
 * Shows a paged list of items fetched for the current user in a pull-to-refresh list. initView
 * builds one reusable request object whose callback fills the shared xiaoXiBeanList, and initPull
 * wires the list so a pull-down resets to page 1 and a scroll to the bottom asks for
 * jsoninfo.nextpage. The int handed to execute comes back as the callback's type: 0 replaces the
 * list, anything else appends to it. initView must run before initPull, because the refresh
 * listener and the opening refresh both use postJson_message.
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
import com.zallevel.huilian.adapter.XiaoXiAdapter;
import com.zallevel.huilian.conn.PostJson_Message;
import com.zallevel.huilian.conn.PostJson_Message.Info;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * 
 */
public class XiaoXiActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout back_rel;
	private TextView title_tv;

	/**
	 * Backing list owned by this activity and shared with the adapter; the request callback
	 * changes it in place and then notifies the adapter, so it must not be swapped for a new list.
	 */
	private List<Info.Bean> xiaoXiBeanList = new ArrayList<Info.Bean>();
	private XiaoXiAdapter xiaoXiAdapter;
	private PullToRefreshListView mylistview;
	ListView listview;
	/**
	 * Last successful page response, null until the first load succeeds; pull-up reads its ispage
	 * and nextpage to decide whether another page exists.
	 */
	private Info jsoninfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.xiaoxi_center_activity);

		initView();
		initValue();
		setListener();
		initPull();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);

		mylistview = (PullToRefreshListView) findViewById(R.id.mylistview);
		// Pulling stays off until initPull has set the listener and turns it back on.
		mylistview.setPullRefreshEnabled(false);

		listview = mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);

		xiaoXiAdapter = new XiaoXiAdapter(XiaoXiActivity.this, xiaoXiBeanList);
		listview.setAdapter(xiaoXiAdapter);

		// Built once with page "1"; the listeners in initPull change its page field before each
		// execute.
		postJson_message = new PostJson_Message(""+MyApplication.getInstance().getUserID(), "1", new AsyCallBack<Info>() {

			@Override
			public void onSuccess(String toast, int type, Info info) throws Exception {
				super.onSuccess(toast, type, info);
				jsoninfo = info;
				// Both indicators are completed whichever gesture started the request, so the
				// spinner stops either way.
				mylistview.onPullUpRefreshComplete();
				mylistview.onPullDownRefreshComplete();
				// Example: pull-down sends 0, so a fresh page 1 replaces what was shown; pull-up
				// sends 1, so the next page's beans are added after those already listed.
				if (type == 0) {
					xiaoXiBeanList.clear();
					xiaoXiBeanList.addAll(info.beans);
					xiaoXiAdapter.notifyDataSetInvalidated();
				} else {
					xiaoXiBeanList.addAll(info.beans);
					xiaoXiAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				// On failure only the indicators are reset; the list keeps what it already shows.
				mylistview.onPullUpRefreshComplete();
				mylistview.onPullDownRefreshComplete();
			}

			@Override
			public void onEnd(String toast, int type) throws Exception {
				super.onEnd(toast, type);
			}
		});
	}

	PostJson_Message postJson_message;

	public void initValue() {
		title_tv.setText("消息中心");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
	}

	private void initPull() {
		mylistview.setPullRefreshEnabled(true);
		mylistview.setScrollLoadEnabled(true);
		mylistview.setPullLoadEnabled(false);
		mylistview.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				postJson_message.page = "1";

				postJson_message.execute(XiaoXiActivity.this, false, 0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// An ispage of "1" is taken to mean another page exists; with no response yet or
				// any other value, a toast is shown and the indicators are closed instead of
				// sending a request.
				if (jsoninfo != null && jsoninfo.ispage.equals("1")) {
					postJson_message.page = jsoninfo.nextpage;
					postJson_message.execute(XiaoXiActivity.this, false, 1);
				} else {
					Toast.makeText(XiaoXiActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
					mylistview.onPullUpRefreshComplete();
					mylistview.onPullDownRefreshComplete();
				}
			}
		});
		// Starts a pull-down refresh on open, which is how page 1 is first requested; it must
		// follow setOnRefreshListener.
		mylistview.doPullRefreshing(true, 500);
	}

	public void downrefsh() {
		if (!isNetworkConnected()) {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			Toast.makeText(XiaoXiActivity.this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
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
