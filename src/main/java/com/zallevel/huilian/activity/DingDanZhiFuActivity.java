/*
 * Shows the details of one order fetched from the server by its order number, and lets the user
 * pay it with one of three methods chosen by tapping an icon. onCreate reads the order number from
 * the intent extras. initView then starts the order request, whose success callback fills the text
 * views and stores the response in jsoninfo, which the pay button later reads for the number and
 * amount. The type field carries the chosen method between clicks: "1" pays through PayAction, "2"
 * through MyApplication.WeiXinPay, and "3" checks whether a payment password exists and then opens
 * a password dialog whose entry is sent to the server to pay from the account balance.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.alipay.PayAction;
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.zallevel.huilian.conn.PostJson_Orderpayacount;
import com.zallevel.huilian.conn.PostJson_Orderpayinfo;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;
import com.zallevel.huilian.widget.PayPasswordView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;

public class DingDanZhiFuActivity extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout back_rel;
	private TextView title_tv;
	private TextView zhifu_img;
	private ImageView zhifubao_img,zhanghuyue_img,weixin_img;
	private Bundle bundle;
	private String ordernumber;
	private TextView dingdanbianhao_tv,date_tv,shangjia_name_tv,jine_tv,fenrun_tv;
	/**
	 * Selected method, "1", "2" or "3" as set in onClick; it starts at "1", so paying without
	 * tapping an icon takes the first branch.
	 */
	private String type="1";
	/**
	 * Order details from the last successful order request; null until that callback runs.
	 */
	PostJson_Orderpayinfo.Info jsoninfo;
	private LinearLayout mylinear;
	/**
	 * Holds the open password dialog so its callbacks can dismiss it; it is reset to null after
	 * each dismissal.
	 */
	private DialogWidget mDialogWidget;
	private PayAction payAction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dingdanzhifu_activity);
		
		bundle=getIntent().getExtras();
		MyApplication.INSTANCE.finishActivity(SaoMiaoActivity.class);
			if(bundle!=null){
				// A missing key yields "", and ordernumber stays null when the intent has no
				// extras; either value is passed unchanged to the order request.
				ordernumber=bundle.getString("ordernumber","");
			}
		initView();
		initValue();
		setListener();
		// A successful payment here calls the application's finishActivity for the scan screen and
		// then finishes this activity; the end callback does nothing.
		payAction=new PayAction(DingDanZhiFuActivity.this) {
			
			@Override
			protected void onSuccess() {
				MyApplication.INSTANCE.finishActivity(SaoMiaoActivity.class);
				DingDanZhiFuActivity.this.finish();
			}
			
			@Override
			protected void onEnd() {
				
			}
		};
	}
	
	public void initView() {
		mylinear=(LinearLayout)findViewById(R.id.mylinear);
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		zhifu_img=(TextView)findViewById(R.id.zhifu_img);
		zhifubao_img=(ImageView)findViewById(R.id.zhifubao_img);
		weixin_img=(ImageView)findViewById(R.id.weixin_img);
		zhanghuyue_img=(ImageView)findViewById(R.id.zhanghuyue_img);
		dingdanbianhao_tv=(TextView)findViewById(R.id.dingdanbianhao_tv);
		date_tv=(TextView)findViewById(R.id.date_tv);
		shangjia_name_tv=(TextView)findViewById(R.id.shangjia_name_tv);
		jine_tv=(TextView)findViewById(R.id.jine_tv);
		fenrun_tv=(TextView)findViewById(R.id.fenrun_tv);
		zhifubao_img.setOnClickListener(this);
		weixin_img.setOnClickListener(this);
		zhanghuyue_img.setOnClickListener(this);
			// The request reads ordernumber when it is built, so initView must run after onCreate
			// has read the extras.
			PostJson_Orderpayinfo json=new PostJson_Orderpayinfo(MyApplication.getInstance().getUserID()+"", ordernumber, new AsyCallBack<PostJson_Orderpayinfo.Info>() {
				@Override
				public void onSuccess(String toast, int type,PostJson_Orderpayinfo.Info t) throws Exception {
					super.onSuccess(toast, type,t);
					// The order area and all pay icons are made visible in the same callback that
					// assigns jsoninfo.
					mylinear.setVisibility(View.VISIBLE);
					zhifu_img.setVisibility(View.VISIBLE);
					zhifubao_img.setVisibility(View.VISIBLE);
					weixin_img.setVisibility(View.VISIBLE);
					zhanghuyue_img.setVisibility(View.VISIBLE);
					jsoninfo=t;
					dingdanbianhao_tv.setText("订单编号:"+t.ordernumber);
					date_tv.setText("下单时间:"+t.posttime);
					shangjia_name_tv.setText("商家名称:"+t.shoptitle);
					jine_tv.setText("￥"+t.acount);
					fenrun_tv.setText("佣金:"+t.profit);
				}
				@Override
				public void onFail(String toast, int type) throws Exception {
					super.onFail(toast, type);
					// On failure the order area is hidden and the server message is shown;
					// jsoninfo keeps whatever value it had.
					mylinear.setVisibility(View.GONE);
					Toast.makeText(DingDanZhiFuActivity.this, toast, Toast.LENGTH_SHORT).show();
				}
				@Override
				public void onEnd(String toast, int type) throws Exception {
					super.onEnd(toast, type);
				}
			});
		json.execute(this, false);
	}

	public void initValue() {
		title_tv.setText("订单支付");
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		zhifu_img.setOnClickListener(this);
		zhifubao_img.setOnClickListener(this);
		weixin_img.setOnClickListener(this);
		zhanghuyue_img.setOnClickListener(this);
	}

	/**
	 * Returns true only when there is an active network that is connected or connecting.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		// Each icon case swaps the backgrounds so that only the tapped icon shows its selected
		// image, and records the method in type; the pay button then dispatches on type.
		switch (v.getId()) {
			case R.id.zhifubao_img:
					zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_selected);
					weixin_img.setBackgroundResource(R.mipmap.weixin_no_selected);
					zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_no_selected);
					type="1";
				break;
			case R.id.weixin_img:
					zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_no_selected);
					weixin_img.setBackgroundResource(R.mipmap.weixin_selected);
					zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_no_selected);
					type="2";
				break;
			case R.id.zhanghuyue_img:
					zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_no_selected);
					weixin_img.setBackgroundResource(R.mipmap.weixin_no_selected);
					zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_selected);
					type="3";
				break;
			case R.id.zhifu_img:
				if(type.equals("1")){//支付宝支付
					try {
						// The pattern forces two decimals, so an amount of "12.5" is sent as
						// "12.50"; a parse failure is caught and only printed.
						DecimalFormat df = new DecimalFormat("######0.00");
				        double d = Double.parseDouble(jsoninfo.acount);
						payAction.pay("富锦生活订单支付", MyApplication.getInstance().getUserID()+"",jsoninfo.ordernumber,df.format(d)+"", "http://pay.example/alipay/notify_url.php");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else if(type.equals("2")){//微信支付
							// The amount is multiplied by 1000 and divided by 10, that is by 100,
							// then truncated to int, so "12.50" becomes "1250"; unlike the first
							// branch, no exception here is caught.
							MyApplication.WeiXinPay.setNotifyUrl("http://pay.example/weixin/notify_url.php").pay("富锦生活订单支付",ordernumber,(int)(Float.parseFloat(jsoninfo.acount)*1000/10)+"");
				}else if(type.equals("3")){//账户余额支付
					// Asks the server about the user's payment password (argument "2"); the
					// reply's message text decides the next step.
					PostJson_Checkusertype json=new PostJson_Checkusertype(MyApplication.getInstance().getUserID()+"", "2", new AsyCallBack<PostJson_Checkusertype.Info>() {
						@Override
						public void onSuccess(String toast, int type,PostJson_Checkusertype.Info t) throws Exception {
							super.onSuccess(toast, type,t);
							// Only these two messages are handled: a set password opens the dialog
							// built by getDecorViewDialog, and an unset one opens
							// ZhiFuGuanLiActivity; any other message does nothing.
							if(toast.equals("已经设置")){
								mDialogWidget = new DialogWidget(DingDanZhiFuActivity.this, getDecorViewDialog());
					            mDialogWidget.show();
							}else if(toast.equals("未设置")){
								Toast.makeText(DingDanZhiFuActivity.this, "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
								Intent intent =new Intent();
								intent.setClass(DingDanZhiFuActivity.this, ZhiFuGuanLiActivity.class);
								startActivity(intent);
							}
						}
						@Override
						public void onFail(String toast, int type) throws Exception {
							super.onFail(toast, type);
							Toast.makeText(DingDanZhiFuActivity.this, toast, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onEnd(String toast, int type) throws Exception {
							super.onEnd(toast, type);
						}
					});
					json.execute(this, true);
					
				}
				break;
			case R.id.back_rel:
				finish();
				break;
		}
		
	}
	
	/**
    * 支付密码对话框
    */
   protected View getDecorViewDialog(){
           // Builds the password entry view used as the dialog content; both listener callbacks
           // dismiss mDialogWidget, so it must be assigned before either fires.
           return  PayPasswordView.getInstance("45.99",this, new PayPasswordView.OnPayListener() {
           	
               @Override
               public void onSurePay(String password) {
                   	mDialogWidget.dismiss();
                   	mDialogWidget=null;
	   				// The password is hashed with MD5 and the resulting string is hashed again,
	   				// then sent with the order number taken from jsoninfo.
	   				PostJson_Orderpayacount json=new PostJson_Orderpayacount(MyApplication.getInstance().getUserID()+"", jsoninfo.ordernumber, MD5Util.getMD5String((MD5Util.getMD5String(password))), new AsyCallBack<PostJson_Orderpayacount.Info>() {
						@Override
						public void onSuccess(String toast, int type,PostJson_Orderpayacount.Info t) throws Exception {
							super.onSuccess(toast, type,t);
							Toast.makeText(DingDanZhiFuActivity.this, toast, Toast.LENGTH_SHORT).show();
							// After a balance payment succeeds, the application's finishActivity
							// is called and the order list opens with type "1".
							MyApplication.INSTANCE.finishActivity();
							Intent intent=new Intent();
							Bundle bundle=new Bundle();
							bundle.putString("type", "1");
							intent.putExtras(bundle);
							intent.setClass(DingDanZhiFuActivity.this, WodeDingDanActivity.class);
							startActivity(intent);
						}
						@Override
						public void onFail(String toast, int type) throws Exception {
							super.onFail(toast, type);
							Toast.makeText(DingDanZhiFuActivity.this, toast, Toast.LENGTH_SHORT).show();
						}
						@Override
						public void onEnd(String toast, int type) throws Exception {
							super.onEnd(toast, type);
						}
					});
	   				json.execute(DingDanZhiFuActivity.this);
               }
               
               @Override
               public void onCancelPay() {
            	   	// Cancelling also clears the dialog reference and shows a cancellation notice
            	   	// through the application context.
            	   	mDialogWidget.dismiss();
                	mDialogWidget=null;
                   	Toast.makeText(getApplicationContext(), "交易已取消", Toast.LENGTH_SHORT).show();
               }
           }).getView();
   }

}
