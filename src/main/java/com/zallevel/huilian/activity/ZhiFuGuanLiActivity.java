/*
 * Shows a screen of three rows that open SheZhiZhiFuMiMaActivity, XiuGaiZhiFuMiMaActivity and
 * ZhaoHuiZhiFuMiMaActivity, plus a back row that finishes the activity. onCreate runs initView,
 * initValue and setListener in that order, since the later two use the views the first one finds.
 * Each onResume posts PostJson_Checkusertype for the current user ID. From the reply text it shows
 * either shezhizhifumima_rel alone or the other two rows, so the choice is refreshed after
 * returning from any of the started screens. A failed request only shows its message as a toast.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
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
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.fenrilio.helper.http.AsyCallBack;

public class ZhiFuGuanLiActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title_tv;
	private RelativeLayout back_rel,shezhizhifumima_rel,xiugaizhifumima_rel,zhaohuizhifumima_rel;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhifuguanli_activity);
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		shezhizhifumima_rel = (RelativeLayout) findViewById(R.id.shezhizhifumima_rel);
		xiugaizhifumima_rel = (RelativeLayout) findViewById(R.id.xiugaizhifumima_rel);
		zhaohuizhifumima_rel = (RelativeLayout) findViewById(R.id.zhaohuizhifumima_rel);
	}

	public void initValue() {
		title_tv.setText("支付管理");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		shezhizhifumima_rel.setOnClickListener(this);
		xiugaizhifumima_rel.setOnClickListener(this);
		zhaohuizhifumima_rel.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user ID becomes a String by being joined to an empty string. A new request object is
		// built on every resume rather than kept in a field.
		new PostJson_Checkusertype("" + MyApplication.getInstance().getUserID(), "2", new AsyCallBack<PostJson_Checkusertype.Info>() {
			@Override
			public void onSuccess(String toast, int type, PostJson_Checkusertype.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				// The two reply texts lead to opposite layouts: "已经设置" hides the first row and
				// shows the other two, and "未设置" does the reverse. Any other text leaves the rows
				// as the layout or the last matching reply left them.
				if(toast.equals("已经设置")) {
					shezhizhifumima_rel.setVisibility(View.GONE);
					xiugaizhifumima_rel.setVisibility(View.VISIBLE);
					zhaohuizhifumima_rel.setVisibility(View.VISIBLE);
				} else if(toast.equals("未设置")) {
					shezhizhifumima_rel.setVisibility(View.VISIBLE);
					xiugaizhifumima_rel.setVisibility(View.GONE);
					zhaohuizhifumima_rel.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				Toast.makeText(ZhiFuGuanLiActivity.this, toast, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onEnd(String toast, int type) throws Exception {
				super.onEnd(toast, type);
			}
		}).execute(ZhiFuGuanLiActivity.this, false);
	}

	/**
	 * Returns true only when there is an active network that is connected or still connecting. A
	 * null active network, as when no network is up, gives false.
	 */
	public boolean isNetworkConnected() {
		// 实例化连接管理器
		ConnectivityManager cwx = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 实例化网络信息
		NetworkInfo ni = cwx.getActiveNetworkInfo();
		// 有网络连接
		if (ni != null && ni.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// One Intent serves every case. Only the rows that open a screen give it a target class,
		// and the back row finishes without using it. Ids not listed match no case and do nothing.
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.back_rel:
			finish();
			break;
		case R.id.shezhizhifumima_rel:
			intent.setClass(ZhiFuGuanLiActivity.this, SheZhiZhiFuMiMaActivity.class);
			startActivity(intent);
			break;
		case R.id.xiugaizhifumima_rel:
			intent.setClass(ZhiFuGuanLiActivity.this, XiuGaiZhiFuMiMaActivity.class);
			startActivity(intent);
			break;
		case R.id.zhaohuizhifumima_rel:
			intent.setClass(ZhiFuGuanLiActivity.this, ZhaoHuiZhiFuMiMaActivity.class);
			startActivity(intent);
			break;
		}
		
	}

}
