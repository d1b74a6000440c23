/*
 * Runs the login screen. onCreate binds the views, sets the title and makes this activity the
 * single click listener. onClick then acts on the clicked view's id: it closes the screen, opens
 * registration or password recovery, or checks the input and sends the login. The request goes out
 * only when the phone is non-empty, passes Zhuce_One_Activity.isMobile, and the password is
 * non-empty. On success the screen finishes; on failure it stays open for another try.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Login;
import com.zallevel.huilian.util.MD5Util;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 登录: mobile and password, with links to registration and to the forgotten password. Once logged
 * in (PostJson_Login stores the user id and mobile) it closes and the caller is shown again.
 */
public class DengLuActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back_rel;
	private TextView title_tv, denglu_tv, zhuce_tv, wangjimima_tv;
	private EditText phone_et, password_et;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.denglu_activity);
		// initValue and setListener use the fields that initView fills, so initView must run first
		// or they throw a NullPointerException.
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		// back_rel is made visible here; without this line it keeps whatever visibility the layout
		// gives it.
		back_rel.setVisibility(View.VISIBLE);
		phone_et = (EditText) findViewById(R.id.phone_et);
		password_et = (EditText) findViewById(R.id.password_et);
		denglu_tv = (TextView) findViewById(R.id.denglu_tv);
		zhuce_tv = (TextView) findViewById(R.id.zhuce_tv);
		wangjimima_tv = (TextView) findViewById(R.id.wangjimima_tv);
	}

	public void initValue() {
		title_tv.setText("登录");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		denglu_tv.setOnClickListener(this);
		zhuce_tv.setOnClickListener(this);
		wangjimima_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new Intent is made on every click, but only the registration and password branches use
		// it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back_rel:
			finish();
			break;
		case R.id.zhuce_tv:
			intent.setClass(DengLuActivity.this, Zhuce_One_Activity.class);
			startActivity(intent);
			break;
		case R.id.wangjimima_tv:
			intent.setClass(DengLuActivity.this, WangJiMiMa_One_Activity.class);
			startActivity(intent);
			break;
		case R.id.denglu_tv:
			// Both inputs are trimmed, so a field holding only spaces counts as empty and is
			// rejected below.
			String phone = phone_et.getText().toString().trim();
			String password = password_et.getText().toString().trim();
			if ("".equals(phone)) {
				Toast.makeText(this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
				// Focus goes back to the field that failed the check, so the user can correct it
				// at once.
				phone_et.requestFocus();
			} else if (!Zhuce_One_Activity.isMobile(phone)) {
				Toast.makeText(this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
				phone_et.requestFocus();
			} else if ("".equals(password)) {
				Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
				password_et.requestFocus();
			} else {
				// The password goes through MD5Util.getMD5String twice and only that result is
				// sent, together with the trimmed phone and the UUID from MyApplication.
				new PostJson_Login(phone, MD5Util.getMD5String(MD5Util.getMD5String(password)),
						MyApplication.getInstance().getUUID(), new AsyCallBack<PostJson_Login.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_Login.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						// The toast shows the text the callback receives rather than a fixed
						// message; finish then returns to whatever screen opened this one.
						Toast.makeText(DengLuActivity.this, toast, Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						// On failure nothing is cleared, so the typed phone and password stay for
						// a retry.
						Toast.makeText(DengLuActivity.this, toast, Toast.LENGTH_SHORT).show();
					}
				}).execute(this);
			}
			break;
		default:
			break;
		}
	}
}
