/*
 * Shows the wallet hub: account balance, coin balance and bank card number, plus rows that open
 * the top-up, withdrawal, transfer, bank card and payment settings screens. The views are bound
 * once in onCreate. On every onResume the wallet is fetched from the server and the numbers are
 * filled in. The coin value is also copied into MyApplication.jinbi_num for the withdrawal screen.
 * Click listeners are attached only inside the success callback. Until the first fetch succeeds,
 * no row responds, and neither does back.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Userwallet;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * @描述:马化钱包Activity
 */
public class MaHuaQianBaoActivity extends BaseActivity implements
		View.OnClickListener {
	/** 标题 */
	private TextView title_tv;
	/** 返回 */
	private RelativeLayout back_rel;
	/** 充值按钮 */
	private RelativeLayout chongzhi_rel;
	/** 提现按钮 */
	private RelativeLayout tixian_rel;
	/** 我的银行卡 */
	private RelativeLayout wodeyinhangka_rel;
	/** 转账 */
	private RelativeLayout zhuanzhang_rel;
	/** 支付管理 */
	private RelativeLayout zhifuguanli_rel;
	/** 账户余额金额 */
	private TextView zhanghuyue_num_tv;

	/**
	 * Holds the most recent wallet response.
	 */
	PostJson_Userwallet.Info jsoninfo;
	/** 金币金额 */
	private TextView jinbi_num_tv;
	/** 银行卡 */
	private TextView yinhangka_num_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mahuaqianbao_activity);
		initView();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		chongzhi_rel = (RelativeLayout) findViewById(R.id.chongzhi_rel);
		tixian_rel = (RelativeLayout) findViewById(R.id.tixian_rel);
		wodeyinhangka_rel = (RelativeLayout) findViewById(R.id.wodeyinhangka_rel);
		zhuanzhang_rel = (RelativeLayout) findViewById(R.id.zhuanzhang_rel);
		zhifuguanli_rel = (RelativeLayout) findViewById(R.id.zhifuguanli_rel);
		zhanghuyue_num_tv = (TextView) findViewById(R.id.zhanghuyue_num_tv);
		jinbi_num_tv = (TextView) findViewById(R.id.jinbi_num_tv);
		yinhangka_num_tv = (TextView) findViewById(R.id.yinhangka_num_tv);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The data loads in onResume rather than onCreate, so balances refresh after returning
		// from the top-up, withdrawal or transfer screens.
		initValue();
	}

	public void initValue() {
		title_tv.setText("富锦钱包");
		// The user id is sent as a string by concatenating it with "".
		new PostJson_Userwallet("" + MyApplication.getInstance().getUserID(),
				new AsyCallBack<PostJson_Userwallet.Info>() {
					@Override
					public void onSuccess(String toast, int type,
							PostJson_Userwallet.Info t) throws Exception {
						super.onSuccess(toast, type, t);
						// Listeners are attached here, not in onCreate, so clicks only work once
						// data has loaded. Later resumes just set the same listener again.
						setListener();
						jsoninfo = t;
						zhanghuyue_num_tv.setText("￥" + t.acount);
						jinbi_num_tv.setText("￥" + t.coin);
						yinhangka_num_tv.setText(t.banknumber);
						// JinBiTiXianActivity reads this value when it builds its balance label.
						MyApplication.jinbi_num = t.coin;
					};

					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						Toast.makeText(MaHuaQianBaoActivity.this, toast,
								Toast.LENGTH_SHORT).show();
					};

					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					};
				}).execute(this, false);

	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		chongzhi_rel.setOnClickListener(this);
		tixian_rel.setOnClickListener(this);
		wodeyinhangka_rel.setOnClickListener(this);
		zhuanzhang_rel.setOnClickListener(this);
		zhifuguanli_rel.setOnClickListener(this);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View view) {
		// One intent is created per click. It is used only by the cases that open another screen.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.back_rel:
			finish();
			break;
		case R.id.wodeyinhangka_rel:
			intent.setClass(this, WodeYinHangKaActivity.class);
			startActivity(intent);
			break;
		case R.id.zhifuguanli_rel:
			intent.setClass(MaHuaQianBaoActivity.this, ZhiFuGuanLiActivity.class);
			startActivity(intent);
			break;
		case R.id.chongzhi_rel:
			intent.setClass(MaHuaQianBaoActivity.this, ChongZhiActivity.class);
			startActivity(intent);
			break;
		case R.id.tixian_rel:
			intent.setClass(MaHuaQianBaoActivity.this, JinBiTiXianActivity.class);
			startActivity(intent);
			break;
		case R.id.zhuanzhang_rel:
			intent.setClass(MaHuaQianBaoActivity.this, ZhuanZhangActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
