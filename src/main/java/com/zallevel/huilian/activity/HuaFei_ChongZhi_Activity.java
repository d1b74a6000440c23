/*
 * Runs a phone top-up screen: loads the fare options from the server, lets the user choose an
 * amount and one of three payment methods, checks the phone number, then starts the chosen
 * payment. The fare list callback writes the selected item's money, profit and price into shared
 * fields, and the click handler reads them later, so the list must load before a charge can use
 * real values. Methods 1 and 2 first create an order through PostJson_Mobilecheckcharge and then
 * hand its order number to an external payer. Method 3 checks the account and then asks for a
 * password in a dialog built by getDecorViewDialog.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ChongZhiJineGridViewAdapter;
import com.zallevel.huilian.alipay.PayAction;
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.zallevel.huilian.conn.PostJson_Mobilecheckcharge;
import com.zallevel.huilian.conn.PostJson_Mobilepay;
import com.zallevel.huilian.conn.PostJson_mobilefarelist;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;
import com.zallevel.huilian.widget.MyGridView;
import com.zallevel.huilian.widget.PayPasswordView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.regex.Pattern;

public class HuaFei_ChongZhi_Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_rel;
    private TextView title_tv;
    private TextView chakanchongzhijilu_tv;
    private MyGridView mygridview;
    private ImageView zhifubao_img;
    private ImageView weixin_img;
    private ImageView zhanghuyue_img;
    private TextView quchongzhi_img;
    /**
     * Payment method code: "1" goes to payAction, "2" to MyApplication.WeiXinPay and "3" to the
     * password dialog. It starts as "1", matching the default branch in onClick.
     */
    private String type = "1";
    private EditText phone_et;
    /**
     * jine, shoujia and fenrun hold the selected fare item's getMoney, getTomoney and getProfit
     * values; they stay empty strings until the fare list loads.
     */
    private String jine = "";
    private String shoujia = "";
    private String fenrun = "";
    private ChongZhiJineGridViewAdapter chongZhiJineGridViewAdapter;
    private ScrollView scrollView;
    /**
     * Set only while the password dialog is open; both PayPasswordView callbacks dismiss it and
     * null it.
     */
    private DialogWidget mDialogWidget;
    /**
     * Created in onCreate after the views are wired; its onSuccess opens the recharge history
     * screen.
     */
    private PayAction payAction;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.huafei_chongzhi_activity);

        // initView must run first, because initValue and setListener use the views it looks up.
        initView();
        initValue();
        setListener();
        payAction = new PayAction(this) {
            @Override
            protected void onSuccess() {
                Toast.makeText(HuaFei_ChongZhi_Activity.this, "充值成功!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.setClass(HuaFei_ChongZhi_Activity.this, ChongZhiJiLuActivity.class);
                HuaFei_ChongZhi_Activity.this.startActivity(intent);
            }

            @Override
            protected void onEnd() {

            }
        };
    }

    /**
     * findView
     */
    public void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);

        chakanchongzhijilu_tv = (TextView) findViewById(R.id.chakanchongzhijilu_tv);

        mygridview = (MyGridView) findViewById(R.id.mygridview);
        mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

        zhifubao_img = (ImageView) findViewById(R.id.zhifubao_img);
        weixin_img = (ImageView) findViewById(R.id.weixin_img);
        zhanghuyue_img = (ImageView) findViewById(R.id.zhanghuyue_img);

        quchongzhi_img = (TextView) findViewById(R.id.quchongzhi_img);
        phone_et = (EditText) findViewById(R.id.phone_et);
    }

    /**
     * 赋值
     */
    public void initValue() {
        title_tv.setText("话费充值");
        // The request's success callback shows the scroll area and the history link, then fills
        // the grid with info.jsonList.
        PostJson_mobilefarelist postJson_mobilefarelist = new PostJson_mobilefarelist(new AsyCallBack<PostJson_mobilefarelist.Info>() {
            @Override
            public void onSuccess(String toast, int type, final PostJson_mobilefarelist.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                scrollView.setVisibility(View.VISIBLE);
                chakanchongzhijilu_tv.setVisibility(View.VISIBLE);
                // Preselects the first item and copies its values into jine, fenrun and shoujia,
                // so a charge works without a tap; this relies on the list having at least one
                // item.
                info.jsonList.get(0).setIschecked(true);
                jine = info.jsonList.get(0).getMoney();
                fenrun = info.jsonList.get(0).getProfit();
                shoujia = info.jsonList.get(0).getTomoney();
                chongZhiJineGridViewAdapter = new ChongZhiJineGridViewAdapter(HuaFei_ChongZhi_Activity.this, info.jsonList);
                mygridview.setAdapter(chongZhiJineGridViewAdapter);
                mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Single choice: clears every item's checked flag before checking the
                        // tapped one, then notifyDataSetChanged redraws the grid and the three
                        // fields take that item's values.
                        for (int i = 0; i < info.jsonList.size(); i++) {
                            info.jsonList.get(i).setIschecked(false);
                        }
                        info.jsonList.get(position).setIschecked(true);
                        chongZhiJineGridViewAdapter.notifyDataSetChanged();
                        jine = info.jsonList.get(position).getMoney();
                        fenrun = info.jsonList.get(position).getProfit();
                        shoujia = info.jsonList.get(position).getTomoney();
                    }
                });
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        postJson_mobilefarelist.execute(this, false);
    }

    /**
     * 设置监听
     */
    public void setListener() {
        back_rel.setOnClickListener(this);
        chakanchongzhijilu_tv.setOnClickListener(this);
        zhifubao_img.setOnClickListener(this);
        weixin_img.setOnClickListener(this);
        zhanghuyue_img.setOnClickListener(this);
        quchongzhi_img.setOnClickListener(this);
    }

    /**
     * Check the network is open
     */
    public boolean isNetworkConnected() {
        // Returns true when there is an active network that is connected or connecting, and false
        // when getActiveNetworkInfo returns null.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rel:
                this.finish();
                break;
            case R.id.chakanchongzhijilu_tv:
                Intent chakanchongzhijilu_tv_intent = new Intent();
                chakanchongzhijilu_tv_intent.setClass(HuaFei_ChongZhi_Activity.this, ChongZhiJiLuActivity.class);
                startActivity(chakanchongzhijilu_tv_intent);
                break;
            // Each payment icon sets type and swaps all three backgrounds, so exactly one icon
            // shows its selected image.
            case R.id.zhifubao_img:
                type = "1";
                zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_selected);
                weixin_img.setBackgroundResource(R.mipmap.weixin_no_selected);
                zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_no_selected);
                break;
            case R.id.weixin_img:
                type = "2";
                zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_no_selected);
                weixin_img.setBackgroundResource(R.mipmap.weixin_selected);
                zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_no_selected);
                break;
            case R.id.zhanghuyue_img:
                type = "3";
                zhifubao_img.setBackgroundResource(R.mipmap.zhifubao_no_selected);
                weixin_img.setBackgroundResource(R.mipmap.weixin_no_selected);
                zhanghuyue_img.setBackgroundResource(R.mipmap.zhanghuyue_selected);
                break;
            case R.id.quchongzhi_img:
                // Validation order: an empty number is rejected first, then a number that fails
                // isMobile; either way the field takes focus and no request is sent.
                if ("".equals(phone_et.getText().toString())) {
                    Toast.makeText(HuaFei_ChongZhi_Activity.this, "手机号码不能为空!", Toast.LENGTH_SHORT).show();
                    phone_et.requestFocus();
                } else if (!isMobile(phone_et.getText().toString())) {
                    Toast.makeText(HuaFei_ChongZhi_Activity.this, "手机号码格式不正确!", Toast.LENGTH_SHORT).show();
                    phone_et.requestFocus();
                } else {
                    if (type.equals("1")) {
                        // Creates the order on the server with the user ID, phone, amount and
                        // profit; only on success is the returned ordernumber passed to
                        // payAction.pay with shoujia as the price.
                        PostJson_Mobilecheckcharge chargePayCheckJson = new PostJson_Mobilecheckcharge(MyApplication.getInstance().getUserID() + "", phone_et.getText().toString(), jine, fenrun, new AsyCallBack<PostJson_Mobilecheckcharge.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostJson_Mobilecheckcharge.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Any exception from starting the payment is only printed, so the
                                // user sees no message if pay fails.
                                try {
                                    payAction.pay("示例商城话费充值", "" + MyApplication.getInstance().getUserID(), info.ordernumber, "" + shoujia, "http://pay.example/alipay/mobile_url.php");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                Toast.makeText(HuaFei_ChongZhi_Activity.this, toast, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                            }
                        });
                        chargePayCheckJson.execute(this);
                    } else if (type.equals("2")) {
                        // Same order creation as method 1, but the payment goes to
                        // MyApplication.WeiXinPay.
                        PostJson_Mobilecheckcharge chargePayCheckJson = new PostJson_Mobilecheckcharge(MyApplication.getInstance().getUserID() + "", phone_et.getText().toString(), jine, fenrun, new AsyCallBack<PostJson_Mobilecheckcharge.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostJson_Mobilecheckcharge.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // The amount is shoujia times 100, truncated to an int and sent as
                                // a string; for example "30" gives 30 × 1000 / 10 = 3000. An empty
                                // shoujia would make parseFloat throw.
                                MyApplication.WeiXinPay.setNotifyUrl("http://pay.example/weixin/mobile_url.php")
                                        .pay("示例商城话费充值" , info.ordernumber,
                                                ((int) ((Float.parseFloat(shoujia) * 1000) / 10)) + "");
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                Toast.makeText(HuaFei_ChongZhi_Activity.this, toast, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                            }
                        });
                        chargePayCheckJson.execute(this);
                    } else if (type.equals("3")) {
                        // Method 3 does not create an order here; it first asks the server about
                        // the account, and the charge itself is sent from the password dialog.
                        PostJson_Checkusertype postJson_checkusertype = new PostJson_Checkusertype(MyApplication.getInstance().getUserID() + "", "2", new AsyCallBack<PostJson_Checkusertype.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostJson_Checkusertype.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                // Branches on the exact toast text from the server: one value
                                // opens the password dialog and the other sends the user to
                                // ZhiFuGuanLiActivity. Any other text does nothing.
                                if (toast.equals("已经设置")) {
                                    // getDecorViewDialog runs before the DialogWidget constructor
                                    // returns, so its listener can use mDialogWidget only because
                                    // the callbacks fire later, on user input.
                                    mDialogWidget = new DialogWidget(HuaFei_ChongZhi_Activity.this, getDecorViewDialog());
                                    mDialogWidget.show();
                                } else if (toast.equals("未设置")) {
                                    Toast.makeText(HuaFei_ChongZhi_Activity.this, "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setClass(HuaFei_ChongZhi_Activity.this, ZhiFuGuanLiActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                Toast.makeText(HuaFei_ChongZhi_Activity.this, toast, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                            }
                        });
                        postJson_checkusertype.execute(this,true);
                    }
                }
                break;
        }
    }

    protected View getDecorViewDialog() {
        // Builds the password input view for the dialog. Confirming sends PostJson_Mobilepay with
        // the current phone, amount and profit, and cancelling only closes the dialog.
        PayPasswordView payPsdInputView = PayPasswordView.getInstance("45.99", this, new PayPasswordView.OnPayListener() {
            @Override
            public void onSurePay(String password) {
                // The dialog is closed and released before the request starts, so a second confirm
                // cannot reach the dismissed widget.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                // The password is hashed twice, MD5 of its MD5 string, before it goes into the
                // request.
                PostJson_Mobilepay mobilepay = new PostJson_Mobilepay(MyApplication.getInstance().getUserID() + "", phone_et.getText().toString(), jine, fenrun, MD5Util.getMD5String(MD5Util.getMD5String(password)), new AsyCallBack<PostJson_Mobilepay.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostJson_Mobilepay.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        Toast.makeText(HuaFei_ChongZhi_Activity.this, toast, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(HuaFei_ChongZhi_Activity.this, ChongZhiJiLuActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Toast.makeText(HuaFei_ChongZhi_Activity.this, toast, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                });
                mobilepay.execute(HuaFei_ChongZhi_Activity.this);
            }

            @Override
            public void onCancelPay() {
                // Cancelling sends nothing; it closes the dialog and shows a toast using the
                // application context.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                Toast.makeText(getApplicationContext(), "交易已取消", Toast.LENGTH_SHORT).show();
            }
        });
        return payPsdInputView.getView();
    }

    /*
     * 验证手机格式
     */
    public static boolean isMobile(String mobiles) {
        // Matches 11 characters: a leading '1', one character from the bracket class, then nine
        // digits. For example "13800000000" passes, and "12800000000" fails at the second
        // character.
        String telRegex = "^[1][3,4,5,7,8,9][0-9]{9}$";
        return Pattern.compile(telRegex).matcher(mobiles).matches();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus == null) {
            return super.onTouchEvent(event);
        }
        return imm.hideSoftInputFromWindow(
                focus.getWindowToken(), 0);
    }

    //监听EditText以外的区域，点击收起输入法
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only ACTION_DOWN, and always passes the event on, so taps outside a focused
        // EditText still reach their targets after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds; for any other view, or null, the keyboard stays as it is.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top
                    + v.getHeight(), right = left + v.getWidth();
            // The bounds are exclusive: an EditText at (40,200) sized 300×80 keeps the keyboard
            // only for 40 < x < 340 and 200 < y < 280, so a touch exactly on an edge hides it.
            if (event.getX() > left && event.getX() < right && event.getY() > top
                    && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A null token means nothing is focused in a window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
