/*
 * Moves an entered amount from the coin balance into the account balance. Tapping next with a
 * non-empty amount first asks the server whether the user has a payment password, sending type
 * "2". If one is set, a DialogWidget shows a PayPasswordView; if not, the user is sent to
 * ZhiFuGuanLiActivity. Confirming the password posts the user ID, the amount and the twice
 * MD5-hashed password, and on success the shared MyApplication.jinbi_num string is reduced locally
 * by the amount and shown again.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ZhiFuGuanLiActivity;
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.zallevel.huilian.conn.PostJson_Cointoacount;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;
import com.zallevel.huilian.widget.PayPasswordView;
import com.fenrilio.helper.http.AsyCallBack;

import java.math.BigDecimal;

public class JinBiZhuanYuEFragment extends Fragment implements View.OnClickListener{
	private EditText jine_et;
	private TextView xiayibu_img;
	/**
	 * Holds the password dialog only while it is shown; both dialog callbacks dismiss it and set
	 * it back to null.
	 */
	private DialogWidget mDialogWidget;
	private TextView jinbi_num_tv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (View) MyApplication.ScaleScreenHelper
				.loadView((ViewGroup) inflater.inflate(
						R.layout.jinbizhuanyue_fragment, container, false));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		jinbi_num_tv=(TextView) getView().findViewById(R.id.jinbi_num_tv);
		// The balance is read from the shared MyApplication.jinbi_num string, which this fragment
		// also lowers after each successful transfer.
		jinbi_num_tv.setText("￥"+MyApplication.jinbi_num);//金币余额
		jine_et=(EditText) getView().findViewById(R.id.jine_et);
		xiayibu_img=(TextView) getView().findViewById(R.id.xiayibu_img);
	}
	
	public void initValue() {
		
	}
	
	public void setListener() {
		xiayibu_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.xiayibu_img:
				// Only an empty amount is stopped here, with a prompt to enter the amount.
				if (jine_et.getText().toString()!=null && !"".equals(jine_et.getText().toString())) {
					PostJson_Checkusertype postJson_checkusertype=new PostJson_Checkusertype(MyApplication.getInstance().getUserID()+"","2",new AsyCallBack<PostJson_Checkusertype.Info>() {
						@Override
						public void onSuccess(String toast, int type,
								com.zallevel.huilian.conn.PostJson_Checkusertype.Info info)
								throws Exception {
							super.onSuccess(toast, type, info);
							// The reply's toast text picks the branch: "已经设置" (already set) opens
							// the password dialog, "未设置" (not set) prompts and opens the
							// payment-management screen, and any other text does nothing.
							if (toast.equals("已经设置")) {
								mDialogWidget = new DialogWidget(getActivity(),getDecorViewDialog());
								mDialogWidget.show();
							}else if (toast.equals("未设置")) {
								Toast.makeText(getActivity(), "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
								Intent intent=new Intent();
								intent.setClass(getActivity(), ZhiFuGuanLiActivity.class);
								startActivity(intent);
							}
						}
						@Override
						public void onFail(String toast, int type)
								throws Exception {
							super.onFail(toast, type);
							Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onEnd(String toast, int type)
								throws Exception {
							super.onEnd(toast, type);
						}
						
					});
					postJson_checkusertype.execute(getActivity(),true);
				}else{
					Toast.makeText(getActivity(), "请输入转入佣金金额", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
	
	/***
	 * 支付密码对话框
	 */
	protected View getDecorViewDialog() {

		// Builds the content view that the DialogWidget displays; PayPasswordView reports the
		// user's choice through onSurePay or onCancelPay.
		PayPasswordView pwdView = PayPasswordView.getInstance("45.99",MyApplication.applicationContext, new PayPasswordView.OnPayListener() {
			
			@Override
			public void onSurePay(String password) {
				// The dialog is closed and released before the request is sent, so the next tap on
				// next builds a new one.
				mDialogWidget.dismiss();
				mDialogWidget = null;
				// The password is passed through MD5Util twice, the second pass over the output of
				// the first, and only that result is sent.
				PostJson_Cointoacount json=new PostJson_Cointoacount(MyApplication.getInstance().getUserID()+"",jine_et.getText().toString(),MD5Util.getMD5String(MD5Util.getMD5String(password)),new AsyCallBack<PostJson_Cointoacount.Info>() {
					@Override
					public void onSuccess(String toast, int type,
							com.zallevel.huilian.conn.PostJson_Cointoacount.Info info)
							throws Exception {
						super.onSuccess(toast, type, info);
						Log.e("剩余金额",MyApplication.jinbi_num+"签------- 后   "+jine_et.getText().toString());
						int scale = 3;//设置位数 
						int roundingMode=4;//表示四舍五入，可以选择其他舍值方式，例如去尾，等等. 
						// Worked case: balance "10.5" and amount "3.2" give 10.5f − 3.2f ≈
						// 7.3000002, which setScale(3, 4) rounds half up to 7.300, so jinbi_num
						// becomes "7.3".
						BigDecimal bd = new  BigDecimal(Float.parseFloat(MyApplication.jinbi_num)-Float.parseFloat(jine_et.getText().toString())); 
						bd = bd.setScale(scale,roundingMode); 
						MyApplication.jinbi_num = "" + bd.floatValue();
						jinbi_num_tv.setText("￥"+MyApplication.jinbi_num);
						Toast.makeText(MyApplication.applicationContext, "交易成功", Toast.LENGTH_SHORT).show();
						// The field is cleared only after the balance update, because the new
						// balance above is computed from the field's current text.
						jine_et.setText("");
					}
					
					@Override
					public void onFail(String toast, int type)
							throws Exception {
						super.onFail(toast, type);
						// A failure shows the server's toast text through the application context
						// rather than the activity.
						Toast.makeText(MyApplication.applicationContext, toast, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onEnd(String toast, int type)
							throws Exception {
						super.onEnd(toast, type);
					}
				});
				json.execute(MyApplication.applicationContext);
			}
			
			@Override
			public void onCancelPay() {
				mDialogWidget.dismiss();
				mDialogWidget = null;
				Toast.makeText(getActivity(), "交易已取消", Toast.LENGTH_SHORT).show();
			}
		});
		return pwdView.getView();
	}

}
