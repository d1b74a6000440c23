package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.TuiDanLiYouListViewAdapter;
import com.zallevel.huilian.conn.PostJson_api_order_reason;
import com.zallevel.huilian.conn.PostJson_api_orderrefused;
import com.zallevel.huilian.widget.MyAlertDialog;
import com.zallevel.huilian.widget.MyListView;
import com.fenrilio.helper.http.AsyCallBack;

//外卖退单
public class WaiMaiTuiDanActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout back_rel;
	private TextView title_tv;
	private Bundle bundle;
	private MyListView listview;

	private TextView tuidan_tv;
	private TuiDanLiYouListViewAdapter tuiDanLiYouListViewAdapter;
	private PostJson_api_order_reason postJson_api_order_reason;
	private String orderid;
	private String liyou = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waimaituidanlist_activity);
		bundle = getIntent().getExtras();
		if (bundle != null) {
			// orderid stays null if the intent carries no extras, and that null is then sent with
			// the refusal.
			orderid = bundle.getString("orderid", "");
		}
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		listview = (MyListView) findViewById(R.id.listview);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText("退单理由");
		tuidan_tv = (TextView) findViewById(R.id.tuidan_tv);
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		back_rel.setVisibility(View.VISIBLE);
		// Loads the reason list with the argument "1"; the list is shown as soon as the view is
		// built.
		postJson_api_order_reason = new PostJson_api_order_reason("1",
				new AsyCallBack<PostJson_api_order_reason.Info>() {

					@Override
					public void onStart(int t) throws Exception {
						super.onStart(t);

					}

					@Override
					public void onSuccess(String toast, int type,
							final PostJson_api_order_reason.Info info)
							throws Exception {
						super.onSuccess(toast, type, info);
						tuiDanLiYouListViewAdapter = new TuiDanLiYouListViewAdapter(
								WaiMaiTuiDanActivity.this, info.bannerLists);
						listview.setAdapter(tuiDanLiYouListViewAdapter);
						// The first reason is preselected, so submitting without a tap sends it;
						// an empty list throws here.
						liyou = info.bannerLists.get(0).title;
						listview.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Clears every check before marking the tapped row, so exactly one
								// reason is checked at a time.
								for (int i = 0; i < info.bannerLists.size(); i++) {
									info.bannerLists.get(i).ischeck = false;
								}
								info.bannerLists.get(position).ischeck = true;
								liyou = info.bannerLists.get(position).title;
								tuiDanLiYouListViewAdapter.notifyDataSetChanged();

							}

						});

					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						Toast.makeText(WaiMaiTuiDanActivity.this, toast,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}
				});
		postJson_api_order_reason.execute(WaiMaiTuiDanActivity.this);

	}

	public void initValue() {

	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		tuidan_tv.setOnClickListener(this);

	}

	/**
	 * Reports whether a network is connected or connecting; a null active network counts as
	 * offline.
	 */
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
		case R.id.tuidan_tv:
			final MyAlertDialog ad = new MyAlertDialog(WaiMaiTuiDanActivity.this);
			ad.setMessage("是否退单");
			ad.setPositiveButton("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
					// liyou stays empty if the reason list never loaded, and the refusal is then
					// sent with an empty reason.
					PostJson_api_orderrefused PostJson_api_orderrefused = new PostJson_api_orderrefused(
							""
									+ MyApplication.getInstance().getUserID(),
							orderid, liyou,
							new AsyCallBack<PostJson_api_orderrefused.Info>() {

								@Override
								public void onStart(int t) throws Exception {
									super.onStart(t);

								}

								@Override
								public void onSuccess(String toast, int type,
										PostJson_api_orderrefused.Info info)
										throws Exception {
									super.onSuccess(toast, type, info);
									Toast.makeText(WaiMaiTuiDanActivity.this,
											toast, Toast.LENGTH_SHORT).show();
									// On success the order-detail screen is closed as well, so the
									// user does not return to the refused order; the second call
									// closes the current activity.
									MyApplication.INSTANCE.finishActivity(WaiMaiDingDanXiangQingActivity.class);
									MyApplication.INSTANCE.finishActivity();

								}

								@Override
								public void onFail(String toast, int type)
										throws Exception {
									super.onFail(toast, type);
									Toast.makeText(WaiMaiTuiDanActivity.this,
											toast, Toast.LENGTH_SHORT).show();

								}

								@Override
								public void onEnd(String toast, int type)
										throws Exception {
									super.onEnd(toast, type);
								}
							});
					PostJson_api_orderrefused.execute(WaiMaiTuiDanActivity.this);
				}
			});
			ad.setNegativeButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}
			});

			break;

		}
	}
}
