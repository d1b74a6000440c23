/*
 * Runs the commission withdrawal form. The balance shown comes from MyApplication.jinbi_num. The
 * chosen card's name comes from MyApplication.bankname and is refreshed on every resume. On
 * confirm, the form checks that a bank id is set and the amount is a number of at least 100. It
 * then asks the server whether a payment password exists. If it does, a password dialog opens.
 * Entering a password posts the withdrawal and closes the screen on success. If no password is
 * set, the user is sent to the payment settings screen.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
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
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.zallevel.huilian.conn.PostJson_Cointomoney;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;
import com.zallevel.huilian.widget.PayPasswordView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 描述:金币提现Activity
 */
public class JinBiTiXianActivity extends BaseActivity implements View.OnClickListener {
	/** 标题 */
	private TextView title_tv;
	/** 返回 */
	private RelativeLayout back_rel;
	/** 完成 */
	private TextView wancheng_img;
	/** 金额 */
	private TextView jine_tv;
	/** 银行卡 */
	private RelativeLayout yinhangka_rel;
	/** 金币提现金额 */
	private EditText jinbijine_et;
	/** 银行卡名称 */
	private TextView yinhangka_name_tv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jinbitixian_activity);
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		wancheng_img = (TextView) findViewById(R.id.wancheng_img);
		jine_tv = (TextView) findViewById(R.id.jine_tv);
		// The balance is shown as "￥" followed by MyApplication.jinbi_num, which the wallet screen
		// fills after loading.
		jine_tv.setText("￥" + MyApplication.jinbi_num);
		yinhangka_rel = (RelativeLayout) findViewById(R.id.yinhangka_rel);
		yinhangka_name_tv = (TextView) findViewById(R.id.yinhangka_name_tv);
		jinbijine_et = (EditText) findViewById(R.id.jinbijine_et);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name is reloaded on each resume, so a card picked on the screen opened by
		// yinhangka_rel shows up after returning.
		yinhangka_name_tv.setText(MyApplication.bankname);
	}

	public void initValue() {
		title_tv.setText("佣金提现");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		wancheng_img.setOnClickListener(this);
		yinhangka_rel.setOnClickListener(this);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wancheng_img:
			// A bank id must be selected before the amount is checked at all.
			if (MyApplication.bankid != null && !"".equals(MyApplication.bankid)) {
				if (jinbijine_et.getText().toString() != null && !"".equals(jinbijine_et.getText().toString())) {
					double jine;
					try {
						// Non-numeric text such as "abc" throws here. It gets the same prompt as
						// an empty field.
						jine = Double.parseDouble(jinbijine_et.getText().toString());
					} catch (NumberFormatException e) {
						Toast.makeText(JinBiTiXianActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
						jinbijine_et.requestFocus();
						return;
					}
					// The minimum is 100. For example, 99.5 is rejected and 100 passes.
					if (jine < 100) {
						Toast.makeText(JinBiTiXianActivity.this, "提现金额不能小于100", Toast.LENGTH_SHORT).show();
						jinbijine_et.requestFocus();
						return;
					}
					new PostJson_Checkusertype("" + MyApplication.getInstance().getUserID(), "2", new AsyCallBack<PostJson_Checkusertype.Info>() {
						@Override
						public void onSuccess(String toast, int type, com.zallevel.huilian.conn.PostJson_Checkusertype.Info t) throws Exception {
							super.onSuccess(toast, type, t);
							// The branch depends on the exact server message text. Any other
							// message shows no dialog and opens no screen.
							if (toast.equals("已经设置")) {
								// The field is assigned before show(). This matters because the
								// pay listener dismisses the dialog through this field.
								mDialogWidget = new DialogWidget(JinBiTiXianActivity.this, getDecorViewDialog());
								mDialogWidget.show();
							} else if (toast.equals("未设置")) {
								Toast.makeText(JinBiTiXianActivity.this, "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.setClass(JinBiTiXianActivity.this, ZhiFuGuanLiActivity.class);
								startActivity(intent);
							}

						};

						@Override
						public void onFail(String toast, int type) throws Exception {
							super.onFail(toast, type);
							Toast.makeText(JinBiTiXianActivity.this, toast, Toast.LENGTH_SHORT).show();
						};

						@Override
						public void onEnd(String toast, int type) throws Exception {
							super.onEnd(toast, type);
						};
					}).execute(this, true);
				} else {
					Toast.makeText(JinBiTiXianActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
					jinbijine_et.requestFocus();
				}
			} else {
				Toast.makeText(JinBiTiXianActivity.this, "请选择提现银行卡", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.yinhangka_rel:
			Intent intent = new Intent();
			Bundle bundle1 = new Bundle();
			// isfanhui=true is passed to the card list screen.
			bundle1.putBoolean("isfanhui", true);
			intent.putExtras(bundle1);
			intent.setClass(JinBiTiXianActivity.this, WodeYinHangKaActivity.class);
			startActivity(intent);
			break;
		case R.id.back_rel:
			finish();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		return imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * The dialog currently on screen. It is cleared after either confirm or cancel.
	 */
	private DialogWidget mDialogWidget;

	protected View getDecorViewDialog() {
		// The content view for the dialog is built by PayPasswordView.getInstance. The listener
		// below handles the confirm and cancel results.
		return PayPasswordView.getInstance("45.99", JinBiTiXianActivity.this, new PayPasswordView.OnPayListener() {

			@Override
			public void onSurePay(String password) {
				// The dialog is closed before the request starts, so it cannot be confirmed a
				// second time.
				mDialogWidget.dismiss();
				mDialogWidget = null;
				// The amount is sent as the raw field text, read again at confirm time, not as the
				// parsed double. The password is passed through MD5Util.getMD5String twice before
				// sending.
				PostJson_Cointomoney postJson_cointomoney = new PostJson_Cointomoney("" + MyApplication.getInstance().getUserID(),
						jinbijine_et.getText().toString(), MD5Util.getMD5String(MD5Util.getMD5String(password)), MyApplication.bankid,
						new AsyCallBack<PostJson_Cointomoney.Info>() {
							public void onSuccess(String toast, int type, com.zallevel.huilian.conn.PostJson_Cointomoney.Info t) throws Exception {
								super.onSuccess(toast, type, t);
								Toast.makeText(JinBiTiXianActivity.this, toast, Toast.LENGTH_SHORT).show();
								// The screen only closes on success. On failure the form stays
								// open so the user can try again.
								finish();
							};

							public void onFail(String toast, int type) throws Exception {
								super.onFail(toast, type);
								Toast.makeText(JinBiTiXianActivity.this, toast, Toast.LENGTH_SHORT).show();
							};

							public void onEnd(String toast, int type) throws Exception {
								super.onEnd(toast, type);
							};
						});
				postJson_cointomoney.execute(JinBiTiXianActivity.this);
			}

			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
				// An application context is used for the toast, as the dialog has just been
				// dismissed.
				Toast.makeText(getApplicationContext(), "交易已取消", Toast.LENGTH_SHORT).show();
			}
		}).getView();
	}
}
