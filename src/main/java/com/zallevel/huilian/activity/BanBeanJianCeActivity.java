/*
 * Version-check screen. initValue shows the installed versionName. Tapping rel sends the installed
 * versionCode, together with "3", through PostJson_appv. The success callback branches on the
 * exact toast text returned: "有最新版本" builds a dialog whose confirm button opens a download page,
 * and "已是最新版本" shows a toast. Any other text, and any failure, shows nothing.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_appv;
import com.fenrilio.helper.http.AsyCallBack;

public class BanBeanJianCeActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back_rel;
	private TextView title_tv;
	/*版本检测*/
	private RelativeLayout rel;
	private TextView name_tv;
	/*版本管理器*/
	PackageManager pm;
	PackageInfo pi;
	/*检查版本最新*/
	PostJson_appv postJson_appv;
	/*dialog*/
	MyAlertDialogTwo ad ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banbenjiance_activity);
		initView();
		initValue();
		setListener();

	}

	public void initView() {
		back_rel=(RelativeLayout) this.findViewById(R.id.back_rel);
		rel=(RelativeLayout) findViewById(R.id.rel);
		title_tv=(TextView) this.findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		name_tv=(TextView) findViewById(R.id.name_tv);

	}

	public void initValue() {
		title_tv.setText("版本检测");
		pm = getPackageManager();
		try {
			// If the package lookup throws, name_tv keeps its layout text and only the stack trace
			// is printed.
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			name_tv.setText("For Android "+pi.versionName+" 版本");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		rel.setOnClickListener(this);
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
		case R.id.rel:
			// A new request and callback are created on every tap of rel.
			postJson_appv=new PostJson_appv(getVersion(),"3", new AsyCallBack<PostJson_appv.Info>(){
				@Override
				public void onStart(int type) throws Exception {
					super.onStart(type);
				}

				@Override
				public void onSuccess(String toast, int type, PostJson_appv.Info info) throws Exception {
					super.onSuccess(toast, type, info);
					// The decision rests on exact string equality with the server's toast text, so
					// any other wording falls through with no feedback.
					if(toast.equals("有最新版本")){
						// ad is overwritten each time, so the button listeners dismiss the dialog
						// from the most recent response.
						ad=new MyAlertDialogTwo(BanBeanJianCeActivity.this);
						ad.setMessage("更新版本");
						ad.setPositiveButton("确定", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) 
							{
								ad.dismiss();
								// The confirm button opens a fixed web address with ACTION_VIEW,
								// which hands it to whatever app handles that address.
								Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.lc.fujin");  
								Intent it = new Intent(Intent.ACTION_VIEW, uri);  
								startActivity(it);  
							}
						});
						ad.setNegativeButton("取消", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
									ad.dismiss();
							}
						});
									
					}else if(toast.equals("已是最新版本")){
						Toast.makeText(BanBeanJianCeActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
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
			postJson_appv.execute(this,false);
			break;

			default:
				break;
		}
	}

	/**
	 * Returns the versionCode as a decimal string, for example 12 becomes "12", or "" if the
	 * lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionCode+"";
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
