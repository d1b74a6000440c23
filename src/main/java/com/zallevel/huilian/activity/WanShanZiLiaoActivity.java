/*
 * Runs the last step of sign-up. It takes the phone number and inviter phone from the launching
 * intent, and collects a nickname, a password typed twice and a sex choice. onClick checks the
 * passwords in order, derives a strength flag and a twice-hashed password, and posts everything
 * through PostJson_Regin. On success it asks MyApplication to finish the earlier sign-up and login
 * screens. The sex images and the sex field are kept in step by their click handlers.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Regin;
import com.zallevel.huilian.util.MD5Util;
import com.fenrilio.helper.http.AsyCallBack;

public class WanShanZiLiaoActivity extends BaseActivity implements View.OnClickListener {
	private TextView title_tv,wancheng_img;

	private RelativeLayout back_rel;
	private EditText nick_et,password_et,again_password_et;
	/**
	 * sex starts as "男", so submitting without tapping either image sends that value; the man_img
	 * and woman_img handlers overwrite it.
	 */
	private String phone_et,yaoqingren_phone_et,sex="男";
	private ImageView man_img,woman_img;
	private Bundle bundle;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wanshanziliao_activity);
		// When there are no extras, phone_et and yaoqingren_phone_et stay null and are passed to
		// PostJson_Regin as null.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			phone_et = bundle.getString("phone_et", "");
			yaoqingren_phone_et = bundle.getString("yaoqingren_phone_et","");
		}
		// initView must run first because initValue and setListener use the views it looks up.
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		wancheng_img = (TextView) findViewById(R.id.wancheng_img);
		nick_et =  (EditText) findViewById(R.id.nick_et);
		password_et =  (EditText) findViewById(R.id.password_et);
		again_password_et =  (EditText) findViewById(R.id.again_password_et);
		man_img =  (ImageView) findViewById(R.id.man_img);
		woman_img =  (ImageView) findViewById(R.id.woman_img);
	}

	public void initValue() {
		title_tv.setText("注册");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		wancheng_img.setOnClickListener(this);
		man_img.setOnClickListener(this);
		woman_img.setOnClickListener(this);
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
		case R.id.wancheng_img:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm1.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			// Each check that fails shows a toast, focuses the field and returns without sending
			// anything. For example "12345" passes this check but stops at the length check, since
			// 5 < 6.
			if (password_et.getText().toString().trim()==null||"".equals(password_et.getText().toString().trim())) {
				Toast.makeText(WanShanZiLiaoActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				password_et.requestFocus();
				return;
			}
			if (password_et.getText().toString().trim().length()<6) {
				Toast.makeText(WanShanZiLiaoActivity.this, "密码不能低于6位", Toast.LENGTH_SHORT).show();
				password_et.requestFocus();
				return;
			}
			if (again_password_et.getText().toString().trim()==null||"".equals(again_password_et.getText().toString().trim())) {
				Toast.makeText(WanShanZiLiaoActivity.this, "请再次输入密码", Toast.LENGTH_SHORT).show();
				again_password_et.requestFocus();
				return;
			}
			// Both sides are trimmed, so "abc123 " and "abc123" count as equal.
			if (!password_et.getText().toString().trim().equals(again_password_et.getText().toString().trim())) {
				Toast.makeText(WanShanZiLiaoActivity.this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				again_password_et.requestFocus();
				return;
			}

			// The starting "1" is replaced on both branches: it is "1" when
			// MyApplication.pwqiangdu accepts the trimmed password and "2" otherwise.
			String pwqiangdu = "1";
			if (MyApplication.pwqiangdu(password_et.getText().toString().trim())) {
				pwqiangdu = "1";
			} else {
				pwqiangdu = "2";
			}

			// The trimmed password goes through MD5Util.getMD5String twice before sending, while
			// the nickname is sent untrimmed and sex is whatever was last selected.
			PostJson_Regin postJson_regin= new PostJson_Regin(yaoqingren_phone_et,phone_et,nick_et.getText().toString(),sex,MD5Util.getMD5String(MD5Util.getMD5String(password_et.getText().toString().trim())),pwqiangdu,new AsyCallBack<PostJson_Regin.Info>() {

				public void onSuccess(String toast, int type, PostJson_Regin.Info info) throws Exception {
					Toast.makeText(WanShanZiLiaoActivity.this, toast, Toast.LENGTH_SHORT).show();
					// On success, MyApplication.INSTANCE is asked to finish Zhuce_One_Activity,
					// then DengLuActivity, then makes its no-argument finishActivity call.
					MyApplication.INSTANCE.finishActivity(Zhuce_One_Activity.class);
					MyApplication.INSTANCE.finishActivity(DengLuActivity.class);
					MyApplication.INSTANCE.finishActivity();
				}

				// On failure the server's toast text is shown and the form stays filled in, so the
				// user can submit again.
				public void onFail(String toast, int type) throws Exception {
					super.onFail(toast, type);
					Toast.makeText(WanShanZiLiaoActivity.this, toast, Toast.LENGTH_SHORT).show();
				}

				public void onEnd(String toast, int type) throws Exception {
				}

			});
			postJson_regin.execute(this);


			break;
		case R.id.back_rel:
			finish();
			break;
		// Each sex image sets its own image to the selected resource and the other to the
		// unselected one, so exactly one looks chosen.
		case R.id.man_img:
			sex="男";
			man_img.setBackgroundResource(R.mipmap.nan_selected);
			woman_img.setBackgroundResource(R.mipmap.nv_no_selected);
			break;
		case R.id.woman_img:
			man_img.setBackgroundResource(R.mipmap.nan_no_selected);
			woman_img.setBackgroundResource(R.mipmap.nv_selected);
			sex="女";
			break;
		default:
			break;
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

}
