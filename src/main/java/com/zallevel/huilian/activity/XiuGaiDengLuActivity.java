/*
 * Lets the current user change a password: the old password, a new one and its repeat are checked
 * on the client, then both passwords are sent hashed along with the user id. Validation stops at
 * the first failing field with a toast and focus on that field. On success DengLuActivity is
 * started, the stored user id is reset to 0 and the application's finishActivity is called; on
 * failure only the server message is shown.
 */
package com.zallevel.huilian.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.zallevel.huilian.conn.PostJson_Pwdupdate;
import com.zallevel.huilian.conn.PostJson_Pwdupdate.Info;
import com.zallevel.huilian.util.MD5Util;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 修改登录密码
 */
public class XiuGaiDengLuActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout back_rel;
	private TextView title_tv;

	private TextView wancheng_img;
	private EditText password_et;
	private EditText old_password_et;
	private EditText again_password_et;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.xiugaidenglumima_activity);

		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);

		wancheng_img = (TextView) findViewById(R.id.wancheng_img);

		again_password_et = (EditText) findViewById(R.id.again_password_et);
		password_et = (EditText) findViewById(R.id.password_et);
		old_password_et = (EditText) findViewById(R.id.old_password_et);

	}

	public void initValue() {
		title_tv.setText("修改登录密码");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		wancheng_img.setOnClickListener(this);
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
		case R.id.wancheng_img:
			InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// These checks do not trim, so a value of only spaces counts as entered and spaces
			// count toward the length.
			if ("".equals(old_password_et.getText().toString())) {// 旧登陆密码
				Toast.makeText(XiuGaiDengLuActivity.this, "请输入旧密码!!", Toast.LENGTH_SHORT).show();
				old_password_et.requestFocus();
			} else if ("".equals(password_et.getText().toString())) {// 新登陆密码
				Toast.makeText(XiuGaiDengLuActivity.this, "请输入新密码!!", Toast.LENGTH_SHORT).show();
				password_et.requestFocus();
			} else if (password_et.getText().toString().length() < 6) {
				Toast.makeText(XiuGaiDengLuActivity.this, "密码不能小于6位!", Toast.LENGTH_SHORT).show();
				password_et.requestFocus();
			} else if (password_et.getText().toString().length() > 12) {
				Toast.makeText(XiuGaiDengLuActivity.this, "密码不能大于12位!", Toast.LENGTH_SHORT).show();
				password_et.requestFocus();
			} else if ("".equals(again_password_et.getText().toString())) {
				Toast.makeText(XiuGaiDengLuActivity.this, "请再次输入新密码!", Toast.LENGTH_SHORT).show();
				again_password_et.requestFocus();
			} else if (!password_et.getText().toString().equals(again_password_et.getText().toString().trim())) {// 再次登陆密码
				Toast.makeText(XiuGaiDengLuActivity.this, "两次密码不一致!", Toast.LENGTH_SHORT).show();
				again_password_et.requestFocus();
			} else {
				String passwordstrength;
				// The request carries a strength flag: "1" when MyApplication.pwqiangdu returns
				// true for the new password, otherwise "2".
				if (MyApplication.pwqiangdu(password_et.getText().toString())) {
					passwordstrength = "1";
				} else {
					passwordstrength = "2";
				}
				// Each password goes through getMD5String twice, the second call hashing the first
				// result, before it is sent; the "1" argument is passed as is.
				PostJson_Pwdupdate postJson_pwdupdate = new PostJson_Pwdupdate(""+MyApplication.getInstance().getUserID(), MD5Util.getMD5String(MD5Util.getMD5String(old_password_et.getText().toString())),
						MD5Util.getMD5String(MD5Util.getMD5String(password_et.getText().toString())), "1", passwordstrength, new AsyCallBack<Info>() {
							@Override
							public void onSuccess(String toast, int type, Info info) throws Exception {
								super.onSuccess(toast, type, info);
								Toast.makeText(XiuGaiDengLuActivity.this, toast, Toast.LENGTH_SHORT).show();
								// After the change the session is dropped: DengLuActivity is
								// requested first, then the stored user id is set to 0 so the user
								// has to sign in again.
								Intent intent = new Intent();
								intent.setClass(XiuGaiDengLuActivity.this, DengLuActivity.class);
								XiuGaiDengLuActivity.this.startActivity(intent);
								MyApplication.getInstance().setUserID(0);
								MyApplication.INSTANCE.finishActivity();
							}

							@Override
							public void onFail(String toast, int type) throws Exception {
								super.onFail(toast, type);
								// On failure the form keeps its contents so the user can correct
								// and resend.
								Toast.makeText(XiuGaiDengLuActivity.this, toast, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onEnd(String toast, int type) throws Exception {
								super.onEnd(toast, type);
							}
						});
				postJson_pwdupdate.execute(this);
			}
			break;
		case R.id.back_rel:
			finish();
			break;
		default:
			break;
		}
	}
	// 隐藏键盘

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a child view close the keyboard; the result tells whether it was
		// open and is now hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}
}
