/*
 * Collects a new address (name, phone, a picked location and a house number), checks it, and posts
 * it for the current user. Tapping the address field opens ServiceAddressActivity; the chosen
 * place comes back through the static onLocationCallBack, which this screen installs in onCreate
 * and clears in onDestroy. The callback stores latitude and longitude in fields and writes the
 * place title into address_tv, which the submit check then requires. A successful post shows the
 * server's message and closes the screen; a failed one only shows the message.
 */
package com.zallevel.huilian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ServiceAddressAdapter;
import com.zallevel.huilian.conn.PostJson_api_addressadd;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新增送餐地址
 * 
 */
public class XinZengShouHuoDiZhiActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout back_rel;
	private TextView title_tv;
	private TextView queding_tv;
	private EditText name_et,addressxiangxi_tv;
	private EditText phone_et;
	PostJson_api_addressadd postjson_add;
	private TextView address_tv;
	/**
	 * Coordinates of the picked place; they stay 0.0 until onLocationCallBack runs, and in this
	 * code address_tv is filled only by that same callback.
	 */
	private double lat, lng;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.xinzengshouhuodizhi_activity);

		initView();
		initValue();
		setListener();
		// Installed as a static hook so another screen can hand the chosen place back to the live
		// instance of this screen; the most recently created instance wins.
		onLocationCallBack = new OnLocationCallBack() {

			@Override
			public void onLocation(ServiceAddressAdapter.Info info) {
				lat = info.latLonPoint.getLatitude();
				lng = info.latLonPoint.getLongitude();
				address_tv.setText(info.title);
				Log.e("title", info.title);
				Log.e("content", info.content);
				Log.e("number", info.number);
			}
		};
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		address_tv = (TextView) findViewById(R.id.address_tv);
		queding_tv = (TextView) findViewById(R.id.queding_tv);

		name_et = (EditText) findViewById(R.id.name_et);
		addressxiangxi_tv = (EditText) findViewById(R.id.addressxiangxi_tv);
		phone_et = (EditText) findViewById(R.id.phone_et);
		// Opens the picker without asking for a result; the choice arrives through
		// onLocationCallBack rather than onActivityResult.
		address_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(XinZengShouHuoDiZhiActivity.this, ServiceAddressActivity.class);
				startActivity(intent);
			}
		});
	}

	public void initValue() {
		title_tv.setText("新增收货地址");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		queding_tv.setOnClickListener(this);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rel:
			finish();
			break;
		case R.id.queding_tv:
			// The keyboard is hidden before validating, whether or not the checks pass.
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Checks run in order and stop at the first failure, which shows a toast and moves
			// focus to that field; blank means empty after trim.
			if ("".equals(name_et.getText().toString().trim()) || name_et.getText().toString().trim() == null) {
				Toast.makeText(XinZengShouHuoDiZhiActivity.this, "姓名不能为空!", Toast.LENGTH_SHORT).show();
				name_et.requestFocus();
			} else if ("".equals(phone_et.getText().toString().trim()) || phone_et.getText().toString().trim() == null) {
				Toast.makeText(XinZengShouHuoDiZhiActivity.this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
			} else if (!isMobile(phone_et.getText().toString())) {
				Toast.makeText(XinZengShouHuoDiZhiActivity.this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
			} else if ("".equals(address_tv.getText().toString().trim()) || address_tv.getText().toString().trim() == null) {
				Toast.makeText(XinZengShouHuoDiZhiActivity.this, "请选择送餐地址!", Toast.LENGTH_SHORT).show();
				address_tv.requestFocus();
			} else if ("".equals(addressxiangxi_tv.getText().toString().trim()) || addressxiangxi_tv.getText().toString().trim() == null) {
				Toast.makeText(XinZengShouHuoDiZhiActivity.this, "请输入门牌号!", Toast.LENGTH_SHORT).show();
				addressxiangxi_tv.requestFocus();
			} else {
				 // Arguments go as user id, name, phone, address title, longitude, latitude,
				 // detail, with longitude before latitude; the numbers become strings by
				 // concatenation, e.g. lat 31.2 is sent as "31.2".
				 postjson_add = new PostJson_api_addressadd(""+MyApplication.getInstance().getUserID(), name_et.getText().toString().trim(), phone_et.getText().toString().trim(), address_tv.getText().toString().trim(), ""+lng, ""+lat, addressxiangxi_tv.getText().toString().trim(), new AsyCallBack<PostJson_api_addressadd.Info>() {
					@Override
					public void onStart(int t) throws Exception {
						super.onStart(t);
					}
					@Override
					public void onSuccess(String toast, int type, PostJson_api_addressadd.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						Toast.makeText(XinZengShouHuoDiZhiActivity.this, toast, Toast.LENGTH_SHORT).show();
						// Closing on success returns to the previous screen; nothing is passed
						// back to it.
						XinZengShouHuoDiZhiActivity.this.finish();
					}
					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						Toast.makeText(XinZengShouHuoDiZhiActivity.this, toast, Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}
				});
				 postjson_add.execute(this);
			}
			break;
		default:
			break;
		}
	}

	// 隐藏键盘
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, not consumed by a child view, closes the keyboard;
		// the return value is true only when it was actually hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		

		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
	
	public interface OnLocationCallBack {
		public void onLocation(ServiceAddressAdapter.Info info);
	}

	/**
	 * Static, so it outlives the activity unless cleared; onDestroy sets it to null to drop the
	 * reference to this screen.
	 */
	public static OnLocationCallBack onLocationCallBack;

	@Override
	protected void onDestroy() {
		onLocationCallBack = null;
		super.onDestroy();
	}
	
	public static boolean isMobile(String mobiles) {
		// Requires exactly 11 characters: a leading 1, one character from the bracketed set, then
		// nine digits; e.g. "13812345678" matches, "12812345678" fails on the second character and
		// a 10-digit number fails on length.
		Pattern p = Pattern.compile("^[1][3,4,5,7,8,9][0-9]{9}$"); // 验证手机号
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
