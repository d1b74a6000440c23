/*
 * Shows a red-packet popup over the previous screen, using a transparent theme. The amount comes
 * from the shared MyApplication.coin value and is set into price_tv before anything is shown.
 * Tapping the open button reveals that amount and posts it, along with the user's ID, through
 * PostJson_Activeadd. The request's callbacks only defer to their base behaviour. Tapping outside
 * the inner card closes the activity.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Activeadd;
import com.fenrilio.helper.http.AsyCallBack;

//拆一下红包
public class ChaIHongBaoActivity extends BaseActivity implements OnClickListener{
	private TextView danwei_tv;
	private TextView price_tv;
	private TextView jiage_tv;
	private TextView name_tv;
	private TextView chai_tv;
	private ImageView img;
	RelativeLayout myrel;
	RelativeLayout main;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both calls come before setContentView: requestWindowFeature must, and the theme must be
		// applied before the layout is inflated to take effect on it.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setTheme(R.style.Transparent);
		setContentView(R.layout.chaihongbao_activity);
		initView();
		initValue();
		setListener();
	}
	public void initView() {
		danwei_tv=(TextView) findViewById(R.id.danwei_tv);
		price_tv=(TextView) findViewById(R.id.price_tv);
		// The amount is filled in now, but it stays hidden until the packet is opened.
		price_tv.setText(MyApplication.coin);
		myrel=(RelativeLayout) findViewById(R.id.myrel);
		jiage_tv=(TextView) findViewById(R.id.jiage_tv);
		myrel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// consumes clicks so they don't reach the outer layout
			}
		});
		name_tv=(TextView) findViewById(R.id.name_tv);
		chai_tv=(TextView) findViewById(R.id.chai_tv);
		img=(ImageView) findViewById(R.id.img);
		// Opening is a one-way switch: the name and open button are hidden, the opened image is
		// shown, and the amount views appear. Because chai_tv disappears, the request can only be
		// sent once per tap that reaches it.
		chai_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				name_tv.setVisibility(View.GONE);
				chai_tv.setVisibility(View.GONE);
				img.setBackgroundResource(R.mipmap.chaikai);
				//红包的金额
				price_tv.setVisibility(View.VISIBLE);
				danwei_tv.setVisibility(View.VISIBLE);
				jiage_tv.setVisibility(View.VISIBLE);
				// The posted amount is the same MyApplication.coin value displayed above, so the
				// screen and the request always agree.
				PostJson_Activeadd postJson_activeadd=new PostJson_Activeadd(MyApplication.getInstance().getUserID()
						+"",MyApplication.coin, new AsyCallBack<PostJson_Activeadd.Info>() {
		            
		            @Override
		            public void onSuccess(String toast, int type,
		                    com.zallevel.huilian.conn.PostJson_Activeadd.Info info)
		                    throws Exception {
		                super.onSuccess(toast, type, info);
		            }

		            @Override
		            public void onFail(String toast, int type) throws Exception {
		                super.onFail(toast, type);
		            }

		            @Override
		            public void onEnd(String toast, int type) throws Exception {
		                super.onEnd(toast, type);
		            }
		        });
				postJson_activeadd.execute(ChaIHongBaoActivity.this,false);
			}
		});
		//红包整体
		main=(RelativeLayout) findViewById(R.id.main);
		// Any tap on the outer layout that the inner card does not consume closes the popup
		// without opening it.
		main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	public void initValue() {
		
	}
	public void setListener() {
		
	}
	public boolean isNetworkConnected(){//判断网络是否连接
		ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni=cm.getActiveNetworkInfo();
		return ni!=null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		default:
			break;
		}
	}
	
}
