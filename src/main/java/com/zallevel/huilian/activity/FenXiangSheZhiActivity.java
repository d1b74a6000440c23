/*
 * Shows a screen titled "分享设置" whose only wired control is the back area, which closes it;
 * onCreate sets the layout and then runs initView, initValue and setListener in that order,
 * because the later two use views found by the first.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.R;

public class FenXiangSheZhiActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout back_rel;
	private TextView title_tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fenxiangshezhi_activity);
		initView();
		initValue();
		setListener();
	}
	
	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
	}

	public void initValue() {
		title_tv.setText("分享设置");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
	}

	/**
	 * Returns true only when there is an active network that is connected or connecting.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled; clicks from any other view have no effect.
		switch (v.getId()) {
			case R.id.back_rel:
				finish();
				break;
		}
	}

}
