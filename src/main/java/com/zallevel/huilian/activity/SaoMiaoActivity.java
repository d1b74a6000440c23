/*
 * A scan screen that overrides CaptureActivity hooks to supply a custom title bar and the frame
 * and scan-line images. It turns each scanned text into an order number that it hands to
 * DingDanZhiFuActivity. It registers itself with MyApplication on create and removes itself on
 * destroy.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.zxing.activity.CaptureActivity;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

public class SaoMiaoActivity extends CaptureActivity {
	private TextView title_tv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.INSTANCE.addActivity(this);
	}
	@Override
	protected View getTitleView() {
		View v = getLayoutInflater().inflate(R.layout.erweimasaomiao_title, null);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup)v);
		title_tv = (TextView) v.findViewById(R.id.title_tv);
		title_tv.setText("扫码付款");
		RelativeLayout back_rel = (RelativeLayout) v.findViewById(R.id.back_rel);
		// Back here only finishes this screen and returns no result.
		back_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return v;
	}

	@Override
	protected void setFrame(View frame) {
		frame.setBackgroundResource(R.mipmap.saomiaobiankuang);
	}

	@Override
	protected void setLine(View line) {
		line.setBackgroundResource(R.mipmap.hongxian_img);
	}

	@Override
	protected void onResult(String result) {
		// The raw scan text is passed unchanged as "ordernumber". This activity is not finished,
		// so backing out of the payment screen returns to the scanner.
		Log.e("resulet", result);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("ordernumber", result);
		intent.putExtras(bundle);
		intent.setClass(SaoMiaoActivity.this, DingDanZhiFuActivity.class);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.INSTANCE.finishActivity(this);
	}
}
