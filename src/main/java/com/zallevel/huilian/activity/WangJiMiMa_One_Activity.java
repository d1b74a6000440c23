/*
 * Runs the first step of password recovery. The user enters a phone number and requests a code
 * through PostJson_Getcode with type "2". While the request runs, a 60-second countdown replaces
 * the request button. On success the returned info, its code and the phone number at request time
 * are stored. The next button checks the phone format and the code against those stored values,
 * then starts XiuGaiMiMaActivity with the phone and userid.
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

public class WangJiMiMa_One_Activity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv,yanzhengma_tv,xiayibu_img,tishi;

	private RelativeLayout back_rel;
	private EditText phone_et,yanzhengma_et;
	/**
	 * Stays null until a code request succeeds; it is set together with code and getinfoPhone.
	 */
	PostJson_Getcode.Info  getinfo;
	String code="";
	/**
	 * While this is null, the check in onClick always fails, because equals(null) is false, so
	 * "next" before any successful request shows the code error.
	 */
	private String getinfoPhone;
	private CountDownTimer timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangjimima_one_activity);
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		yanzhengma_tv = (TextView) findViewById(R.id.yanzhengma_tv);
		// Only the code button gets its listener here; back_rel and xiayibu_img are wired in
		// setListener.
		yanzhengma_tv.setOnClickListener(this);
		back_rel.setVisibility(View.VISIBLE);
		xiayibu_img = (TextView) findViewById(R.id.xiayibu_img);
		phone_et =  (EditText) findViewById(R.id.phone_et);
		yanzhengma_et =  (EditText) findViewById(R.id.yanzhengma_et);
		tishi = (TextView) findViewById(R.id.tishi);
		// The countdown text starts hidden and swaps places with yanzhengma_tv while the timer
		// runs.
		tishi.setVisibility(View.GONE);
	}

	public void initValue() {
		title_tv.setText("忘记密码");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		xiayibu_img.setOnClickListener(this);
	}

	// 网络判断
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiayibu_img:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if ("".equals(phone_et.getText().toString())) {
				Toast.makeText(WangJiMiMa_One_Activity.this, "您的手机号码不能为空!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
				return;
			}
			if (!isMobile(phone_et.getText().toString())) {
				Toast.makeText(WangJiMiMa_One_Activity.this, "您的手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
				return;
			}
			if ("".equals(yanzhengma_et.getText().toString())) {
				Toast.makeText(WangJiMiMa_One_Activity.this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
				yanzhengma_et.requestFocus();
				return;
			}
			// The trimmed phone must equal the number the code was sent to, so editing the number
			// after requesting is rejected even with the right code.
			if (!phone_et.getText().toString().trim().equals(getinfoPhone) || !code.equals(yanzhengma_et.getText().toString().trim())) {
				Toast.makeText(WangJiMiMa_One_Activity.this, "验证码错误!", Toast.LENGTH_SHORT).show();
				yanzhengma_et.requestFocus();
				return;
			}
			Intent intent = new Intent();
			final Bundle bundle = new Bundle();
			// The phone is passed untrimmed here, although the comparison above used the trimmed
			// value.
			bundle.putString("phone_et", phone_et.getText().toString());
			// getinfo is non-null here because getinfoPhone is only set in onSuccess right after
			// getinfo, and the check above needs it to match.
			bundle.putString("userid", getinfo.userid);
			intent.putExtras(bundle);
			intent.setClass(WangJiMiMa_One_Activity.this, XiuGaiMiMaActivity.class);
			startActivity(intent);

			break;
		case R.id.back_rel:
			finish();
			break;
		case R.id.yanzhengma_tv:
			if ("".equals(phone_et.getText().toString())) {
				Toast.makeText(WangJiMiMa_One_Activity.this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
				return;
			}
			if (!isMobile(phone_et.getText().toString())) {
				Toast.makeText(WangJiMiMa_One_Activity.this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
				return;
			}
			// This uses MyApplication's network check, not the isNetworkConnected method of this
			// class.
			if (!((MyApplication) getApplication()).isNetworkConnected()) {
				Toast.makeText(WangJiMiMa_One_Activity.this,"网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
				return;
			}


			// 60000 ms with 1000 ms ticks; each tick shows whole seconds by integer division, so
			// 59500 ms reads "59秒后重新获取". Hiding yanzhengma_tv stops a second request until
			// onFinish shows it again.
			timer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					yanzhengma_tv.setVisibility(View.GONE);
					tishi.setVisibility(View.VISIBLE);
					tishi.setText(millisUntilFinished / 1000+"秒后重新获取");
				}

				@Override
				public void onFinish() {
					yanzhengma_tv.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
				}
			};
			timer.start();

			// The trimmed number is captured before the async call, so getinfoPhone records the
			// number in the field when the request was made, even if the field changes before the
			// reply.
			final String requestPhone = phone_et.getText().toString().trim();
			PostJson_Getcode postJson_getcode = new PostJson_Getcode(phone_et.getText().toString(), "2", new AsyCallBack<PostJson_Getcode.Info>() {
				@Override
				public void onSuccess(String toast, int type, PostJson_Getcode.Info info) throws Exception {
					getinfo=info;
					code=getinfo.code;
					getinfoPhone = requestPhone;
				}

				@Override
				public void onFail(String toast, int type) throws Exception {
					yanzhengma_tv.setVisibility(View.VISIBLE);
					tishi.setVisibility(View.GONE);
					timer.cancel();
					Toast.makeText(WangJiMiMa_One_Activity.this,toast , Toast.LENGTH_SHORT).show();
				}
			});
			postJson_getcode.execute(this, false);
			break;
		default:
			break;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the decor view's window token, so no focused view is
		// needed; the result of the hide call is returned.
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 判断是否为合法手机号
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobile(String mobiles) {
		// Requires exactly 11 digits, with 1 first and the second digit from the listed set.
		// "13812345678" matches; "12812345678" fails on its second digit; a 10-digit number fails.
		// Nothing is trimmed, so a leading space also fails.
		String telRegex = "^[1][3,4,5,7,8,9][0-9]{9}$";
		return Pattern.compile(telRegex).matcher(mobiles).matches();
	}
}
