/*
 * Runs the first step of sign-up: the user enters a phone number, requests a verification code,
 * types it in, and may add an inviter's number before moving on to WanShanZiLiaoActivity with both
 * numbers. Requesting a code starts a one-minute countdown and posts PostJson_Getcode. A success
 * stores the returned Info together with the phone it was requested for, while a failure stops the
 * countdown. The next-step click checks the inputs in a fixed order and accepts the code only when
 * it matches the stored Info for the same phone, so getinfo and getinfoPhone are the state both
 * clicks share.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Getcode;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.regex.Pattern;

public class Zhuce_One_Activity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout back_rel;
	private TextView title_tv,xiayibu_img,yanzhengma_tv,tishi;
	private EditText phone_et,yanzhengma_et,yaoqingren_phone_et;
	private CountDownTimer timer;
	/**
	 * Last successful code reply. It stays null until a request succeeds, and while it is null the
	 * next step is refused.
	 */
	PostJson_Getcode.Info getinfo;
	/**
	 * Trimmed phone number that the stored code was requested for.
	 */
	private String getinfoPhone;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_one_activity);
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		yanzhengma_tv = (TextView) findViewById(R.id.yanzhengma_tv);
		back_rel.setVisibility(View.VISIBLE);
		xiayibu_img = (TextView) findViewById(R.id.xiayibu_img);
		phone_et = (EditText) findViewById(R.id.phone_et);
		yanzhengma_et = (EditText) findViewById(R.id.yanzhengma_et);
		yaoqingren_phone_et = (EditText) findViewById(R.id.yaoqingren_phone_et);
		tishi = (TextView) findViewById(R.id.tishi);
		tishi.setVisibility(View.GONE);
	}

	public void initValue() {
		title_tv.setText("注册");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		xiayibu_img.setOnClickListener(this);
		yanzhengma_tv.setOnClickListener(this);
	}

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
		switch (v.getId()) {
		case R.id.back_rel:
			finish();
			break;
		case R.id.xiayibu_img:
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden before any check, whether or not the checks pass.
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// The inviter's number is optional: it is checked with isMobile only when its field is
			// not empty, and this check runs before the user's own number is checked.
			if (yaoqingren_phone_et.getText().toString().trim() != null && !"".equals(yaoqingren_phone_et.getText().toString()) && !isMobile(yaoqingren_phone_et.getText().toString())) {
				Toast.makeText(this, "邀请人手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				yaoqingren_phone_et.requestFocus();
			} else if ("".equals(phone_et.getText().toString().trim())) {
				Toast.makeText(this, "您的手机号码不能为空!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
			} else if (!isMobile(phone_et.getText().toString().trim())) {
				Toast.makeText(this, "您的手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
			} else if ("".equals(yanzhengma_et.getText().toString().trim())) {
				Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
				yanzhengma_et.requestFocus();
			}
			else if(getinfo == null || !phone_et.getText().toString().trim().equals(getinfoPhone) || !getinfo.code.equals(yanzhengma_et.getText().toString().trim().trim())){
				Toast.makeText(this, "验证码错误!", Toast.LENGTH_SHORT).show();
				yanzhengma_et.requestFocus();
			}
			 else {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// Both numbers are passed untrimmed under these keys.
				b.putString("yaoqingren_phone_et", yaoqingren_phone_et.getText().toString());
				b.putString("phone_et", phone_et.getText().toString());
				intent.putExtras(b);
				intent.setClass(Zhuce_One_Activity.this, WanShanZiLiaoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.yanzhengma_tv:
			// Unlike the next-step checks, the phone is not trimmed here, so surrounding spaces
			// make isMobile fail.
			if ("".equals(phone_et.getText().toString())) {
				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
			} else if (!isMobile(phone_et.getText().toString())) {
				Toast.makeText(this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
			} else {
				// Without a network the method returns before the countdown starts, so
				// yanzhengma_tv stays visible and can be tapped again.
				if (!((MyApplication) getApplication()).isNetworkConnected()) {
					Toast.makeText(Zhuce_One_Activity.this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
					return;
				}
				// Counts down 60 000 ms in 1 000 ms steps. Each tick swaps yanzhengma_tv for tishi
				// and shows the whole seconds left, so 45 500 ms remaining shows 45. onFinish
				// brings yanzhengma_tv back.
				timer = new CountDownTimer(1 * 60 * 1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						yanzhengma_tv.setVisibility(View.GONE);
						tishi.setVisibility(View.VISIBLE);
						tishi.setText(millisUntilFinished / 1000 + "秒后重新获取");
					}

					@Override
					public void onFinish() {
						yanzhengma_tv.setVisibility(View.VISIBLE);
						tishi.setVisibility(View.GONE);
					}
				};
				timer.start();
				// Captured before the request so that onSuccess records the number the code was
				// sent for, even if the field is edited while the request runs.
				final String requestPhone = phone_et.getText().toString().trim();
				PostJson_Getcode postJson_getcode = new PostJson_Getcode(phone_et.getText().toString(), "1", new AsyCallBack<PostJson_Getcode.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_Getcode.Info info) throws Exception {
						// A later successful request replaces both the code and its phone.
						getinfo = info;
						getinfoPhone = requestPhone;
					}

					// 向服务器请求数据失败，就不进行倒数
					@Override
					public void onFail(String toast, int type) throws Exception {
						// The button is shown again at once and the countdown stopped, so a new
						// code can be requested without waiting the full minute.
						yanzhengma_tv.setVisibility(View.VISIBLE);
						tishi.setVisibility(View.GONE);
						timer.cancel();
						Toast.makeText(Zhuce_One_Activity.this, toast, Toast.LENGTH_SHORT).show();
					}

				});
				postJson_getcode.execute(Zhuce_One_Activity.this, false);
			}
			break;
		}
	}

	// 点击editText以外的其他区域，关闭软键盘
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach this method. Whether the keyboard was actually
		// hidden is returned as whether the event was handled.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * The whole string must match, so "13812345678" passes, while a ten-digit number or one with a
	 * leading or trailing space fails.
	 */
	public static boolean isMobile(String mobiles) {

		String telRegex = "^[1][3,4,5,7,8,9][0-9]{9}$";// 第1位为数字1，第2位为3、4、5、7、8、9中的一个，后面是9位0～9的数字

		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}
}
