/*
 * Lets the user pay for a takeout order by one of three methods and, on success, return to the
 * order list. onCreate reads the order number, order id, amount and commission from the intent
 * extras, shows them, and prepares a PayAction whose success callback closes the order-flow
 * screens and reopens WodeDingDanActivity with waimai=1. Tapping one of the three method images
 * records the choice in type. Tapping zhifu_img dispatches on type to PayAction, to
 * MyApplication.WeiXinPay, or to a balance payment. The balance payment first checks with
 * PostJson_Checkusertype whether a pay password exists, then collects it through a DialogWidget
 * built by getDecorViewDialog.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.alipay.PayAction;
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.zallevel.huilian.conn.PostJson_api_balancepay;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;
import com.zallevel.huilian.widget.PayPasswordView;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;

public class WaiMaiZaiXianZhiFuActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_rel;
    private TextView title_tv;
    private Bundle bundle;
    /**
     * Order number passed to both external pay calls; the balance payment sends orderid instead.
     */
    private String ordernumber;
    private TextView jine_tv;
    /**
     * Amount to pay as a decimal string; each payment method parses it on its own, and it is shown
     * after ￥ in jine_tv.
     */
    private String account;
    private TextView zhifu_img;
    private ImageView zhifubao_img,weixin_img,zhanghuyue_img;
    /**
     * Selected method: "1", "2" or "3" for zhifubao_img, weixin_img and zhanghuyue_img. Because it
     * starts at "1", pressing pay without choosing uses PayAction.
     */
    private String type = "1";
    private String orderid;
    /**
     * Commission text shown in fenrun_tv only; it is not sent with any payment.
     */
    private String fenrun;
    private TextView fenrun_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.waimaizaixianzhifu_activity);
        bundle = getIntent().getExtras();
        // Each key falls back to "" when absent; with no extras at all, the four fields stay null.
        if (bundle != null) {
            ordernumber = bundle.getString("ordernumber","");
            orderid = bundle.getString("orderid","");
            account = bundle.getString("account","");
            fenrun = bundle.getString("fenrun","");
        }

        // initView must run first, since it assigns the views that initValue and setListener use.
        initView();
        initValue();
        setListener();


        // Assigned here in onCreate because the zhifu_img branch for type "1" calls payAction.pay.
        payAction = new PayAction(this) {
            @Override
            protected void onSuccess() {
                // On success, asks MyApplication to finish the scan, order-list and
                // shop/order-detail screens. It then starts a fresh WodeDingDanActivity carrying
                // the extra waimai=1.
                MyApplication.INSTANCE.finishActivity(SaoMiaoActivity.class);
                MyApplication.INSTANCE.finishActivity(WodeDingDanActivity.class);
                MyApplication.INSTANCE.finishActivity();
                MyApplication.INSTANCE.finishActivity(WaiMaiShangJiaXiangQingActivity.class);
                MyApplication.INSTANCE.finishActivity(WaiMaiDingDanXiangQingActivity.class);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("waimai","1");
                intent.putExtras(bundle);
                intent.setClass(WaiMaiZaiXianZhiFuActivity.this,WodeDingDanActivity.class);
                startActivity(intent);
            }

            @Override
            protected void onEnd() {

            }
        };

    }

    public void initView() {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);

        zhifu_img = (TextView) findViewById(R.id.zhifu_img);
        zhifubao_img = (ImageView) findViewById(R.id.zhifubao_img);
        weixin_img = (ImageView) findViewById(R.id.weixin_img);
        zhanghuyue_img = (ImageView) findViewById(R.id.zhanghuyue_img);

        fenrun_tv = (TextView) findViewById(R.id.fenrun_tv);
        //付款金额
        jine_tv = (TextView) findViewById(R.id.jine_tv);
        // Shows the amount exactly as received, e.g. "12.5" displays as ￥12.5. Only the PayAction
        // branch formats it to two decimals.
        jine_tv.setText("￥" + String.valueOf(account));
        fenrun_tv.setText("佣金: ￥" +fenrun);

        zhifubao_img.setOnClickListener(this);
        weixin_img.setOnClickListener(this);
        zhanghuyue_img.setOnClickListener(this);
    }

    public void initValue() {
        title_tv.setText("在线支付");
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        zhifu_img.setOnClickListener(this);
        zhifubao_img.setOnClickListener(this);
        weixin_img.setOnClickListener(this);
        zhanghuyue_img.setOnClickListener(this);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhifubao_img:
                // Each choice swaps all three backgrounds so that only the tapped method shows its
                // selected image, then records its code in type.
                zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_selected);
                weixin_img.setBackgroundResource(R.mipmap.weixin_no_selected);
                zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_no_selected);
                type = "1";
                break;
            case R.id.weixin_img:
                zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_no_selected);
                weixin_img.setBackgroundResource(R.mipmap.weixin_selected);
                zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_no_selected);
                type = "2";
                break;
            case R.id.zhanghuyue_img:
                zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_no_selected);
                weixin_img.setBackgroundResource(R.mipmap.weixin_no_selected);
                zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_selected);
                type = "3";
                break;
            case R.id.zhifu_img:
                if(type.equals("1")){
                    try {
                        // Pattern keeps at least one integer digit and exactly two decimals: 12.5
                        // becomes "12.50" and 3 becomes "3.00".
                        DecimalFormat df = new DecimalFormat("######0.00");
                        // An amount that does not parse lands in the catch below, so nothing is
                        // sent.
                        Double aa= Double.parseDouble(account);
                        // Arguments are the order title, the user id as text, ordernumber, the
                        // two-decimal amount and a notify URL.
                        payAction.pay("富锦生活外卖订单支付", ""+MyApplication.getInstance().getUserID(),
                                ordernumber, ""+df.format(aa),
                                "http://shop.example/alipay/waimai_url.php");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(type.equals("2")){

                    // The amount passed is account times 1000 over 10, cast to int, which is times
                    // 100 with the fraction dropped: "12.5" gives 1250.
                    MyApplication.WeiXinPay.setNotifyUrl("http://shop.example/weixin/waimai_url.php")
                    .pay("富锦生活外卖订单支付",
                                    ordernumber,
                                    ((int) (Float.parseFloat(account) * 1000 / 10.0f)+"")
                    );
                }else if(type.equals("3")){
                    // Balance payment first asks the server, with the user id and "2", whether a
                    // pay password is set. The branch taken depends on the returned toast text.
                    new PostJson_Checkusertype("" + MyApplication.getInstance().getUserID(), "2", new AsyCallBack<PostJson_Checkusertype.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostJson_Checkusertype.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            // 已经设置 (already set) opens the password dialog, and 未设置 (not set)
                            // sends the user to ZhiFuGuanLiActivity to set one. Any other text
                            // does nothing.
                            if (toast.equals("已经设置")) {
                                // The view is built before mDialogWidget is assigned, but its
                                // listeners fire only on user input, and by then the field is set.
                                mDialogWidget = new DialogWidget(WaiMaiZaiXianZhiFuActivity.this, getDecorViewDialog());
                                mDialogWidget.show();
                            } else if (toast.equals("未设置")) {
                                Toast.makeText(WaiMaiZaiXianZhiFuActivity.this, "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setClass(WaiMaiZaiXianZhiFuActivity.this, ZhiFuGuanLiActivity.class);
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            // Server failure text is shown as-is.
                            Toast.makeText(WaiMaiZaiXianZhiFuActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                        }
                    }).execute(this, true);
                }
                break;
            case R.id.back_rel:
                finish();
                break;
            default:
                break;
        }
    }


    private PayAction payAction;
    private DialogWidget mDialogWidget;

    /**
     * Returns the PayPasswordView content for the balance dialog. Its listener both dismisses
     * mDialogWidget and sends the balance payment.
     */
    protected View getDecorViewDialog() {
        String price = "45.99";
        return PayPasswordView.getInstance(price, this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                // The dialog is dismissed and released before the request starts, so the password
                // view is gone while the request runs.
                mDialogWidget.dismiss();
                mDialogWidget = null;

                // Sends the user id, orderid (not ordernumber) and the password hashed twice with
                // MD5Util, that is, the MD5 of its MD5 string.
                PostJson_api_balancepay postJson_api_balancepay = new PostJson_api_balancepay(
                        ""
                                + MyApplication.getInstance().getUserID(),
                        orderid, MD5Util.getMD5String(MD5Util
                        .getMD5String(password)),
                        new AsyCallBack<PostJson_api_balancepay.Info>() {
                            @Override
                            public void onStart(int what) throws Exception {
                                super.onStart(what);

                            }

                            @Override
                            public void onSuccess(String toast, int what,
                                                  PostJson_api_balancepay.Info info)
                                    throws Exception {
                                super.onSuccess(toast, what, info);
                                //发起支付成功,跳回到我的订单
                                MyApplication.INSTANCE.finishActivity();
                                MyApplication.INSTANCE.finishActivity(WodeDingDanActivity.class);
                                MyApplication.INSTANCE.finishActivity(WaiMaiDingDanXiangQingActivity.class);
                                MyApplication.INSTANCE.finishActivity(WaiMaiShangJiaXiangQingActivity.class);
                                MyApplication.INSTANCE.finishActivity(WaiMaiShangPinXiangQingActivity.class);
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("waimai","1");
                                intent.putExtras(bundle);
                                intent.setClass(WaiMaiZaiXianZhiFuActivity.this, WodeDingDanActivity.class);
                                startActivity(intent);

                            }

                            @Override
                            public void onFail(String toast, int what)
                                    throws Exception {
                                super.onFail(toast, what);
                                // The dialog is already gone by this point, so retrying means
                                // tapping pay again.
                                Toast.makeText(WaiMaiZaiXianZhiFuActivity.this,
                                        toast, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onEnd(String toast, int what)
                                    throws Exception {
                                super.onEnd(toast, what);
                            }

                        });
                postJson_api_balancepay.execute(WaiMaiZaiXianZhiFuActivity.this);
            }

            @Override
            public void onCancelPay() {
                // Cancelling only closes the dialog. type stays "3", so another tap on pay repeats
                // the password check.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                Toast.makeText(getApplicationContext(), "交易已取消",
                        Toast.LENGTH_SHORT).show();
            }
        }).getView();
    }
}
