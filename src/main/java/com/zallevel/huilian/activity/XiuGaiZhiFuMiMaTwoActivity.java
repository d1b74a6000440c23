/*
 * Sets a new payment password without asking for the old one. It reuses the change-password layout
 * with the old-password field hidden, checks the new value and its confirmation, then sends a
 * double-MD5 hash through PostJson_PassworDupdate. Checks stop at the first failure, which shows a
 * toast and focuses that field. On success it asks MyApplication to finish
 * ZhaoHuiZhiFuMiMaActivity and then calls finishActivity(); on failure only the server message is
 * shown.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.zallevel.huilian.conn.PostJson_PassworDupdate;
import com.zallevel.huilian.util.MD5Util;
import com.fenrilio.helper.http.AsyCallBack;

public class XiuGaiZhiFuMiMaTwoActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout back_rel;
	private TextView title_tv;// 标题展示
	private EditText old_password_et;
	private EditText new_password_et;
	private EditText again_password_et;
	private TextView wancheng_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.xiugaizhifumima_activity);

		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		old_password_et = (EditText) findViewById(R.id.old_password_et);
		// GONE also removes the field's space from the layout, leaving only the new and
		// confirmation fields; onClick never reads this field.
		old_password_et.setVisibility(View.GONE);
		new_password_et = (EditText) findViewById(R.id.new_password_et);
		again_password_et = (EditText) findViewById(R.id.again_password_et);
		wancheng_img = (TextView) findViewById(R.id.wancheng_img);
	}

	public void initValue() {
		title_tv.setText("修改支付密码");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		wancheng_img.setOnClickListener(this);
	}

	/**
	 * 判断网络是否可用
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rel:
			finish();
			break;
		case R.id.wancheng_img:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Neither field is trimmed or passed through replaceBlank, so six spaces count as a
			// valid six-character password. Each field must be non-empty and at least 6 characters
			// long: "12345" fails the length check, "123456" passes.
			if (new_password_et.getText().toString() == null
					|| "".equals(new_password_et.getText().toString())) {
				Toast.makeText(XiuGaiZhiFuMiMaTwoActivity.this, "请输入新的支付密码",
						Toast.LENGTH_SHORT).show();
				new_password_et.requestFocus();
			}else if (new_password_et.getText().toString() != null
					&& !"".equals(new_password_et.getText().toString())&&new_password_et.getText().toString().length()<6) {
				Toast.makeText(XiuGaiZhiFuMiMaTwoActivity.this, "密码长度不能少于6位",
						Toast.LENGTH_SHORT).show();
				new_password_et.requestFocus();			
			} else if (again_password_et.getText().toString() == null
					|| "".equals(again_password_et.getText()
							.toString())) {
				Toast.makeText(XiuGaiZhiFuMiMaTwoActivity.this, "请再次输入新的支付密码",
						Toast.LENGTH_SHORT).show();
				again_password_et.requestFocus();
			}else if (again_password_et.getText().toString() != null
					&& !"".equals(again_password_et.getText().toString())
					&& again_password_et.getText().toString().length() < 6) {
				Toast.makeText(XiuGaiZhiFuMiMaTwoActivity.this, "密码长度不能少于6位", Toast.LENGTH_SHORT)
						.show();
				again_password_et.requestFocus();
			} else if (!new_password_et.getText().toString()
					.equals(again_password_et.getText().toString())) {
				Toast.makeText(XiuGaiZhiFuMiMaTwoActivity.this, "两次支付密码不一致",
						Toast.LENGTH_SHORT).show();
				again_password_et.requestFocus();
			} else {
				// Only the new password is sent, hashed twice with MD5Util.getMD5String, together
				// with the user ID turned into a string and the literal "2".
				PostJson_PassworDupdate postjson = new PostJson_PassworDupdate(MyApplication.getInstance()
						.getUserID()+"",MD5Util.getMD5String(MD5Util.getMD5String(new_password_et.getText().toString())),"2", new AsyCallBack<PostJson_PassworDupdate.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_PassworDupdate.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						Toast.makeText(XiuGaiZhiFuMiMaTwoActivity.this, toast, Toast.LENGTH_SHORT).show();
						// ZhaoHuiZhiFuMiMaActivity is targeted by class first, and the no-argument
						// finishActivity() call follows.
						MyApplication.INSTANCE.finishActivity(ZhaoHuiZhiFuMiMaActivity.class);
						MyApplication.INSTANCE.finishActivity();
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						super.onFail(toast, type);
						Toast.makeText(XiuGaiZhiFuMiMaTwoActivity.this,toast,Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}
				});
				postjson.execute(this);
			}
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With nothing focused the touch goes to the default handling; with a focused view the
		// result is whether the keyboard was hidden.
		View focus = getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

}
