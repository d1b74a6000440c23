/*
 * Recharge screen. The user picks Alipay or WeChat and enters an amount. The recharge button first
 * asks the server for an order through PostJson_Recharge. When that succeeds, the returned order
 * number is handed to the chosen payment path. The types field carries the choice between clicks
 * and is read inside the async callback. A successful Alipay payment closes this screen through
 * the PayAction created in onCreate.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.alipay.PayAction;
import com.zallevel.huilian.conn.PostJson_Recharge;
import com.zallevel.huilian.zoom.WeiXinPay;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.Http;

//充值
public class ChongZhiActivity extends BaseActivity implements OnClickListener{
	private RelativeLayout back_rel;
	private TextView title_tv;
	private ImageView zhifubao_img;
	private ImageView weixin_img;
	private TextView quchongzhi_img;
	private EditText jine_et;
	/**
	 * "1" means Alipay and "2" means WeChat. Alipay is the default, so types is "1" until the
	 * WeChat image is tapped.
	 */
	private String types="1";
	private PayAction payAction;
	public static WeiXinPay weiXinPay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chongzhi_activity);
		initView();
		initValue();
		setListener();
		// Built after the views are set up. It must exist before any recharge callback reaches
		// payresult, which dereferences it.
		payAction=new PayAction(this) {
			
			@Override
			protected void onSuccess() {
				finish();
			}
			
			@Override
			protected void onEnd() {
				
			}
		};
	}
	public void initView() {
		back_rel=(RelativeLayout) findViewById(R.id.back_rel);
		title_tv=(TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		zhifubao_img=(ImageView) findViewById(R.id.zhifubao_img);
		weixin_img=(ImageView) findViewById(R.id.weixin_img);
		quchongzhi_img=(TextView) findViewById(R.id.quchongzhi_img);
		jine_et=(EditText) findViewById(R.id.jine_et);
	}
	public void initValue() {
		title_tv.setText("充值");
	}
	public void setListener() {
		back_rel.setOnClickListener(this);
		zhifubao_img.setOnClickListener(this);
		weixin_img.setOnClickListener(this);
		quchongzhi_img.setOnClickListener(this);
	}
	public boolean isNetworkConnected(){//判断网络是否连接
		ConnectivityManager cm=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni=cm.getActiveNetworkInfo();
		return ni!=null && ni.isConnectedOrConnecting();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_rel:
			finish();
			break;
		case R.id.zhifubao_img:
			// Each selection swaps both images, so exactly one method appears selected, and it
			// sets types to match.
			zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_selected);
			weixin_img.setBackgroundResource(R.mipmap.weixin_no_selected);
			types="1";
			break;
		case R.id.weixin_img:
			zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_no_selected);
			weixin_img.setBackgroundResource(R.mipmap.weixin_selected);
			types="2";
			break;
		case R.id.quchongzhi_img:
			//去充值
			if(jine_et.getText().toString()==null || "".equals(jine_et.getText().toString()))
			{
				Toast.makeText(this,"请输入充值金额", Toast.LENGTH_SHORT).show();
				jine_et.requestFocus();
			}
			else 
			{
				new PostJson_Recharge(MyApplication.getInstance().getUserID()+"",
						jine_et.getText().toString(), new AsyCallBack<PostJson_Recharge.Info>() {
		            @Override
		            public void onStart(int type) throws Exception {
		            }
		            
		            @Override
		            public void onSuccess(String toast, int type,
		                    com.zallevel.huilian.conn.PostJson_Recharge.Info info)
		                    throws Exception {
		                // types is read when the response arrives, not when the button was tapped.
		                // Switching methods while the request is running changes which payment
		                // opens.
		                if(types.equals("1"))
		                {
		                	//支付宝
		                	try {
		                		payresult(info.ordernumber, "富锦生活充值", jine_et.getText().toString()
	                					,jine_et.getText().toString(),"http://payserver.example/alipay/recharge_url.php");
							} catch (Exception e) {
								e.printStackTrace();
							}
		                	// Called after the Alipay payment is started, whether or not payresult
		                	// threw.
		                	Http.getInstance().dismiss();
		                }
		                else {
		                	//微信
		                	Log.e("金额", (int)(Float.parseFloat(jine_et.getText().toString())*100)+"");
		                    // WeChat takes the amount in whole cents. For example, "12.5" becomes
		                    // 1250. The fractional part beyond two decimals is truncated toward
		                    // zero, not rounded.
		                    MyApplication.WeiXinPay.setNotifyUrl("http://payserver.example/weixin/recharge_url.php").pay("富锦生活充值",
		                    		info.ordernumber,
		                            (int)(Float.parseFloat(jine_et.getText().toString())*100)+"");
		                }
		            }

		            @Override
		            public void onFail(String toast, int type) throws Exception {
		            }
		        }).execute(ChongZhiActivity.this,true);
			}
			break;
		default:
			break;
		}
	}
	//支付
		private void payresult(String ordernum, String name, String info, String price, String url) {
			try {
				payAction.pay(name, MyApplication.getInstance()
						.getUserID()+"", ordernum, price+"", url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) this
	            .getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = ChongZhiActivity.this.getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		return imm.hideSoftInputFromWindow(focus.getWindowToken(), 
	            0);
	}
}
