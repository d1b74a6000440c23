/*
 * Shows the detail screen for one takeout order. It reads the order id and display values from the
 * launching Intent's extras, fetches the full order with PostJson_api_orderinfo, and fills the
 * contact, price, status and dish-list views from the reply. The reply's checkinfo code decides
 * which action buttons are visible and attaches their click handlers. The possible actions are
 * delete, cancel, pay, refund, review and confirm receipt. Cancel and receipt confirmation re-run
 * the same stored order-info request so the screen redraws for the new state, while a successful
 * delete closes the screen. The latest reply is kept in jsoninfo, which the payment-password
 * dialog from getDecorViewDialog reads when it confirms receipt.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.QueRenDingDanCaiPinListViewAdapter;
import com.zallevel.huilian.conn.PostJson_Checkusertype;
import com.zallevel.huilian.conn.PostJson_api_confirm;
import com.zallevel.huilian.conn.PostJson_api_ordercancel;
import com.zallevel.huilian.conn.PostJson_api_orderdeleted;
import com.zallevel.huilian.conn.PostJson_api_orderinfo;
import com.zallevel.huilian.util.MD5Util;
import com.zallevel.huilian.widget.DialogWidget;
import com.zallevel.huilian.widget.MyAlertDialog;
import com.zallevel.huilian.widget.MyListView;
import com.zallevel.huilian.widget.PayPasswordView;
import com.fenrilio.helper.http.AsyCallBack;

/**
 * 订单详情
 */
public class WaiMaiDingDanXiangQingActivity extends BaseActivity implements OnClickListener {
    private RelativeLayout back_rel;
    private TextView title_tv;
    private MyListView mylistview;
    private QueRenDingDanCaiPinListViewAdapter queRenDingDanCaiPinListViewAdapter;

    /**
     * Text views for the order header, contact, price and status. Most are filled in the
     * order-info success callback; fenshu, shangjia_name_tv, order_num_tv and introduce_tv are
     * filled straight from the Intent extras in initView.
     */
    private TextView order_num_tv, time_tv, fenrui_tv, songcanshijian, beizhu,shifu_price_tv, peisongfei_tv, dingdanzhuangtai_tv, lianxidianhua_tv, lianxiren_tv, address_tv, shangjia_name_tv, introduce_tv,fenshu;
    /**
     * Action buttons. Their visibility and click handlers are set per status code each time an
     * order-info reply arrives, so their state depends on the most recent reply.
     */
    private TextView shanchu_tv, quxiao_tv, quzhifu_tv, tuidan_tv, pingjia_tv, querenshouhuo_tv;
    /**
     * Merchant avatar, loaded asynchronously in the order-info callback with R.mipmap.shangjia as
     * the fallback image.
     */
    RoundedImageView img;
    /**
     * Row holding the merchant's refusal reason. Only the checkinfo "8" branch makes it visible
     * and fills jujueliyou_tv; no other branch changes it.
     */
    private RelativeLayout jujueliyou_rel;
    private TextView jujueliyou_tv;

    /**
     * orderid keys every request this screen sends (info, cancel, delete) and is passed on to the
     * refund and review screens. number is only displayed, as the portion count.
     */
    private String orderid,number;
    /**
     * The launching Intent's extras, kept as a field because the pay button adds its own keys to
     * this same bundle before forwarding it.
     */
    private Bundle bundle;
    private String avatar,title,keywords,idordernumber;
    /**
     * Payment-password dialog for receipt confirmation. It is created only when the password check
     * reports a password is set, and both password callbacks dismiss it and set it back to null.
     */
    private DialogWidget mDialogWidget;

    /**
     * Call button for the merchant. It is made visible, and given its click handler, only after an
     * order-info reply arrives.
     */
    private ImageView phone_img;

    /**
     * Reads the extras first, then builds the views and fires the first order-info request. That
     * order is required because initView copies the extras into views and into the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.waimaidingdanxiangqing_activity);

        // If the Intent carries no extras at all, every String field below stays null. A missing
        // single key falls back to "" instead.
        bundle= this.getIntent().getExtras();
        if (bundle!=null){
            orderid= bundle.getString("orderid","");
            avatar= bundle.getString("avatar","");
            title= bundle.getString("title","");
            idordernumber= bundle.getString("idordernumber","");
            keywords= bundle.getString("keywords","");
            number= bundle.getString("number","");
        }
        initView();
        initValue();
        setListener();
    }

    /**
     * Binds views and shows the values that came in the extras. It then builds the order-info
     * request with its callback and executes it, so everything from the server is filled in later,
     * on success.
     */
    public void initView() {
        quxiao_tv = (TextView)findViewById(R.id.quxiao_tv);
        shanchu_tv = (TextView)findViewById(R.id.shanchu_tv);
        quzhifu_tv = (TextView)findViewById(R.id.quzhifu_tv);
        tuidan_tv = (TextView)findViewById(R.id.tuidan_tv);
        pingjia_tv = (TextView)findViewById(R.id.pingjia_tv);

        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText(title);
        back_rel.setVisibility(View.VISIBLE);
        img=(RoundedImageView)findViewById(R.id.img);

        jujueliyou_tv = (TextView)findViewById(R.id.jujueliyou_tv);
        jujueliyou_rel = (RelativeLayout)findViewById(R.id.jujueliyou_rel);
        songcanshijian = (TextView)findViewById(R.id.songcanshijian);

        shangjia_name_tv= (TextView)findViewById(R.id.shangjia_name_tv);
        order_num_tv = (TextView)findViewById(R.id.order_num_tv);

        querenshouhuo_tv = (TextView)findViewById(R.id.querenshouhuo_tv);
        dingdanzhuangtai_tv= (TextView)findViewById(R.id.dingdanzhuangtai_tv);

        shifu_price_tv= (TextView)findViewById(R.id.shifu_price_tv);
        lianxidianhua_tv= (TextView)findViewById(R.id.lianxidianhua_tv);
        lianxiren_tv= (TextView)findViewById(R.id.lianxiren_tv);
        address_tv= (TextView)findViewById(R.id.address_tv);
        beizhu= (TextView)findViewById(R.id.beizhu);
        time_tv= (TextView)findViewById(R.id.time_tv);
        fenrui_tv = (TextView)findViewById(R.id.fenrui_tv);
        peisongfei_tv = (TextView)findViewById(R.id.peisongfei_tv);
        fenshu= (TextView)findViewById(R.id.fenshu);
        // Builds the portion label from the extra, for example number "3" gives "共3份".
        fenshu.setText("共"+number+"份");
        shangjia_name_tv.setText(title);
        phone_img=(ImageView)findViewById(R.id.phone_img);
        order_num_tv.setText(idordernumber);
        introduce_tv=(TextView)findViewById(R.id.introduce_tv);
        introduce_tv.setText(keywords);
        mylistview = (MyListView)findViewById(R.id.mylistview);

        // Stored in a field rather than a local because the cancel and receipt-confirmation
        // success handlers call execute on this same object to refresh the screen. The user id is
        // turned into a String by concatenating it with "".
        postJson_api_orderinfo=new PostJson_api_orderinfo(MyApplication.getInstance().getUserID()+"", orderid, new AsyCallBack<PostJson_api_orderinfo.Info>() {
            @Override
            public void onStart(int t) throws Exception {
                super.onStart(t);
            }

            @Override
            public void onSuccess(String toast, int t, PostJson_api_orderinfo.Info info) throws Exception {
                super.onSuccess(toast, t, info);
                // Saves the reply so getDecorViewDialog can read its ordernumber when the password
                // is entered. It stays null until the first success, but every path into that
                // dialog starts from a handler bound here, so it is set by then.
                jsoninfo=info;
                MyApplication.UtilAsyncBitmap.get("http://server.example/" + avatar, img, R.mipmap.shangjia);
                lianxidianhua_tv.setText(info.mobile);
                phone_img.setVisibility(View.VISIBLE);
                lianxiren_tv.setText(info.name);
                address_tv.setText(info.address);
                // Times and amounts are shown exactly as the server sends them. The amount labels
                // only add the ￥ prefix, with no number formatting.
                time_tv.setText(info.posttime);
                fenrui_tv.setText("佣金:￥"+info.fenrun);//佣金
                shifu_price_tv.setText("付款金额:￥" + info.account);//实际支付
                peisongfei_tv.setText("￥" + info.disprice);//配送费
                songcanshijian.setText(info.ordertime);//送餐时间
                beizhu.setText(info.info);//备注


                // Status dispatch on the server's checkinfo code. Each branch sets the status
                // label and the visibility of the action buttons. A code that matches no branch
                // leaves the label and buttons as they were, and only the dish list and phone
                // handler below are refreshed.
                if (info.checkinfo.equals("-10")) {
                    // Code "-10" is cancelled: only delete is offered.
                    dingdanzhuangtai_tv.setText("已取消");
                    shanchu_tv.setVisibility(View.VISIBLE);
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    tuidan_tv.setVisibility(View.GONE);
                    pingjia_tv.setVisibility(View.GONE);
                    querenshouhuo_tv.setVisibility(View.GONE);
                    // Delete flow: a confirmation dialog, then PostJson_api_orderdeleted. The same
                    // flow is repeated in the "4", "5", "7" and "8" branches.
                    shanchu_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declared final so the button listeners inside can dismiss this same
                            // dialog instance.
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("删除订单");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                    // Takes the user id first and the order id second. The cancel
                                    // request below takes them in the opposite order, so keep each
                                    // constructor's own order.
                                    PostJson_api_orderdeleted postJson_api_orderdelete=new PostJson_api_orderdeleted(MyApplication.getInstance().getUserID()+"", orderid, new AsyCallBack<PostJson_api_orderdeleted.Info>() {
                                        @Override
                                        public void onStart(int t) throws Exception {
                                            super.onStart(t);
                                        }

                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_api_orderdeleted.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                            // The order no longer exists on the server, so the
                                            // screen closes instead of reloading it.
                                            finish();
                                        }


                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            // On failure the server's message is shown and the
                                            // screen stays open, with its buttons unchanged.
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_api_orderdelete.execute(WaiMaiDingDanXiangQingActivity.this);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                } else if (info.checkinfo.equals("1")) {
                    // Code "1" is awaiting payment: cancel and pay are offered, and everything
                    // else is hidden.
                    dingdanzhuangtai_tv.setText("等待支付");
                    quxiao_tv.setVisibility(View.VISIBLE);
                    quzhifu_tv.setVisibility(View.VISIBLE);
                    querenshouhuo_tv.setVisibility(View.GONE);

                    shanchu_tv.setVisibility(View.GONE);
                    tuidan_tv.setVisibility(View.GONE);
                    pingjia_tv.setVisibility(View.GONE);
                    // Cancel flow: confirm, then PostJson_api_ordercancel, then reload the order
                    // so it redraws under its new status.
                    quxiao_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("取消订单");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                    // Takes the order id first and the user id second, the reverse
                                    // of the delete and info requests.
                                    PostJson_api_ordercancel postJson_api_ordercancel=new PostJson_api_ordercancel(orderid, MyApplication.getInstance().getUserID()+"", new AsyCallBack<PostJson_api_ordercancel.Info>() {
                                        @Override
                                        public void onStart(int t) throws Exception {
                                            super.onStart(t);
                                        }

                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_api_ordercancel.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                            // Re-executes the stored order-info request. Its
                                            // onSuccess then runs again, relabels the status and
                                            // rebinds every button.
                                            postJson_api_orderinfo.execute(WaiMaiDingDanXiangQingActivity.this);
                                        }


                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_api_ordercancel.execute(WaiMaiDingDanXiangQingActivity.this);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                    // Pay opens WaiMaiZaiXianZhiFuActivity with the activity's own extras bundle
                    // plus the payment fields.
                    quzhifu_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();

                            intent.setClass(WaiMaiDingDanXiangQingActivity.this, WaiMaiZaiXianZhiFuActivity.class);
                            // Writes into the shared extras bundle, so the payment screen receives
                            // the original extras (avatar, title, keywords and so on) plus
                            // ordernumber, account and fenrun. orderid is rewritten with the same
                            // value. info here is the reply captured by the enclosing onSuccess.
                            bundle.putString("ordernumber", info.ordernumber);
                            bundle.putString("orderid", orderid);
                            bundle.putString("account", info.account);
                            bundle.putString("fenrun", info.fenrun);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (info.checkinfo.equals("2")) {
                    // Code "2" is paid: only refund is visible. The receipt-confirmation handler
                    // below is attached even though that button is set GONE in this branch.
                    dingdanzhuangtai_tv.setText("已付款");
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    shanchu_tv.setVisibility(View.GONE);
                    tuidan_tv.setVisibility(View.VISIBLE);
                    pingjia_tv.setVisibility(View.GONE);
                    querenshouhuo_tv.setVisibility(View.GONE);
                    // Receipt confirmation first asks the server whether a payment password is
                    // set. The actual confirm request is sent from getDecorViewDialog once the
                    // user enters that password.
                    querenshouhuo_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("确认收货");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();

                                    // The outcome is decided by comparing the reply's toast text.
                                    // "已经设置" opens the password dialog, "未设置" sends the user to
                                    // ZhiFuGuanLiActivity to set a password, and any other text
                                    // does nothing.
                                    PostJson_Checkusertype postJson_checkusertype = new PostJson_Checkusertype(MyApplication.getInstance().getUserID() + "", "2", new AsyCallBack<PostJson_Checkusertype.Info>() {
                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_Checkusertype.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            if (toast.equals("已经设置")) {
                                                // getDecorViewDialog must run before the widget
                                                // exists. Its callbacks use mDialogWidget only
                                                // later, when the user acts, and by then this
                                                // assignment has been made.
                                                mDialogWidget = new DialogWidget(WaiMaiDingDanXiangQingActivity.this, getDecorViewDialog());
                                                mDialogWidget.show();
                                            } else if (toast.equals("未设置")) {
                                                Toast.makeText(WaiMaiDingDanXiangQingActivity.this, "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent();
                                                intent.setClass(WaiMaiDingDanXiangQingActivity.this, ZhiFuGuanLiActivity.class);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this, toast, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_checkusertype.execute(WaiMaiDingDanXiangQingActivity.this, true);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                    // Refund opens WaiMaiTuiDanActivity with a new bundle holding only orderid.
                    // The local bundle shadows the field, so the shared extras are not forwarded
                    // here.
                    tuidan_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.setClass(WaiMaiDingDanXiangQingActivity.this, WaiMaiTuiDanActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("orderid",orderid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                } else if (info.checkinfo.equals("3")) {
                    // Code "3" is order accepted: both refund and confirm receipt are offered,
                    // using the same flows as code "2".
                    dingdanzhuangtai_tv.setText("已接单");
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    shanchu_tv.setVisibility(View.GONE);
                    tuidan_tv.setVisibility(View.VISIBLE);
                    pingjia_tv.setVisibility(View.GONE);
                    querenshouhuo_tv.setVisibility(View.VISIBLE);
                    querenshouhuo_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("确认收货");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                    // The same password-check flow as in code "2". Changes to the
                                    // receipt handling need to be made in the "2", "3" and "8"
                                    // branches alike.
                                    PostJson_Checkusertype postJson_checkusertype=new PostJson_Checkusertype(MyApplication.getInstance().getUserID()+"","2", new AsyCallBack<PostJson_Checkusertype.Info>() {
                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_Checkusertype.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            if (toast.equals("已经设置")){
                                                mDialogWidget = new DialogWidget(WaiMaiDingDanXiangQingActivity.this, getDecorViewDialog());
                                                mDialogWidget.show();
                                            }else if (toast.equals("未设置")){
                                                Toast.makeText(WaiMaiDingDanXiangQingActivity.this, "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent();
                                                intent.setClass(WaiMaiDingDanXiangQingActivity.this, ZhiFuGuanLiActivity.class);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_checkusertype.execute(WaiMaiDingDanXiangQingActivity.this,true);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                    tuidan_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            intent.setClass(WaiMaiDingDanXiangQingActivity.this, WaiMaiTuiDanActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putString("orderid",orderid);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });

                } else if (info.checkinfo.equals("4")) {//待评价
                    // Code "4" is awaiting review: review and delete are offered.
                    dingdanzhuangtai_tv.setText("待评价");
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    shanchu_tv.setVisibility(View.VISIBLE);
                    tuidan_tv.setVisibility(View.GONE);
                    pingjia_tv.setVisibility(View.VISIBLE);
                    pingjia_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            bundle.putString("orderid",orderid);
                            intent.putExtras(bundle);
                            // The full reply is handed to WaimaiPingJiaActivity through the static
                            // MyApplication.info, because the extras carry only orderid. It must
                            // be set before startActivity so the review screen can read it.
                            MyApplication.info=info;
                            intent.setClass(WaiMaiDingDanXiangQingActivity.this, WaimaiPingJiaActivity.class);
                            startActivity(intent);
                        }
                    });
                    // Receipt confirmation is hidden in this state; the delete flow matches the
                    // one for code "-10".
                    querenshouhuo_tv.setVisibility(View.GONE);
                    shanchu_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("删除订单");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                    PostJson_api_orderdeleted postJson_api_orderdelete=new PostJson_api_orderdeleted(MyApplication.getInstance().getUserID()+"", orderid, new AsyCallBack<PostJson_api_orderdeleted.Info>() {
                                        @Override
                                        public void onStart(int t) throws Exception {
                                            super.onStart(t);
                                        }

                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_api_orderdeleted.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                            finish();
                                        }


                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_api_orderdelete.execute(WaiMaiDingDanXiangQingActivity.this);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                } else if (info.checkinfo.equals("5")) {
                    // Code "5" is reviewed: only delete is offered.
                    dingdanzhuangtai_tv.setText("已评价");
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    shanchu_tv.setVisibility(View.VISIBLE);
                    tuidan_tv.setVisibility(View.GONE);
                    pingjia_tv.setVisibility(View.GONE);
                    querenshouhuo_tv.setVisibility(View.GONE);
                    shanchu_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("删除订单");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                    PostJson_api_orderdeleted postJson_api_orderdelete=new PostJson_api_orderdeleted(MyApplication.getInstance().getUserID()+"", orderid, new AsyCallBack<PostJson_api_orderdeleted.Info>() {
                                        @Override
                                        public void onStart(int t) throws Exception {
                                            super.onStart(t);
                                        }

                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_api_orderdeleted.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                            finish();
                                        }


                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_api_orderdelete.execute(WaiMaiDingDanXiangQingActivity.this);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });

                } else if (info.checkinfo.equals("6")) {
                    // Code "6" is refund in progress: every action button is hidden and no
                    // handlers are attached.
                    dingdanzhuangtai_tv.setText("退款中");
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    shanchu_tv.setVisibility(View.GONE);
                    tuidan_tv.setVisibility(View.GONE);
                    pingjia_tv.setVisibility(View.GONE);
                    querenshouhuo_tv.setVisibility(View.GONE);
                } else if (info.checkinfo.equals("7")) {
                    // Code "7" is refunded: only delete is offered.
                    dingdanzhuangtai_tv.setText("已退款");
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    shanchu_tv.setVisibility(View.VISIBLE);
                    tuidan_tv.setVisibility(View.GONE);
                    pingjia_tv.setVisibility(View.GONE);
                    querenshouhuo_tv.setVisibility(View.GONE);
                    shanchu_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("删除订单");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                    PostJson_api_orderdeleted postJson_api_orderdelete=new PostJson_api_orderdeleted(MyApplication.getInstance().getUserID()+"", orderid, new AsyCallBack<PostJson_api_orderdeleted.Info>() {
                                        @Override
                                        public void onStart(int t) throws Exception {
                                            super.onStart(t);
                                        }

                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_api_orderdeleted.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                            finish();
                                        }


                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_api_orderdelete.execute(WaiMaiDingDanXiangQingActivity.this);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                } else if (info.checkinfo.equals("8")) {
                    // Code "8" is refund refused: the merchant's reason from shoprefused is shown,
                    // and both delete and confirm receipt are offered.
                    dingdanzhuangtai_tv.setText("拒绝退款");
                    jujueliyou_rel.setVisibility(View.VISIBLE);
                    jujueliyou_tv.setText(info.shoprefused);
                    quxiao_tv.setVisibility(View.GONE);
                    quzhifu_tv.setVisibility(View.GONE);
                    shanchu_tv.setVisibility(View.VISIBLE);
                    tuidan_tv.setVisibility(View.GONE);
                    pingjia_tv.setVisibility(View.GONE);
                    // The GONE followed by VISIBLE leaves receipt confirmation visible in this
                    // state.
                    querenshouhuo_tv.setVisibility(View.GONE);
                    querenshouhuo_tv.setVisibility(View.VISIBLE);
                    querenshouhuo_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("确认收货");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();

                                    PostJson_Checkusertype postJson_checkusertype = new PostJson_Checkusertype(MyApplication.getInstance().getUserID() + "", "2", new AsyCallBack<PostJson_Checkusertype.Info>() {
                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_Checkusertype.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            if (toast.equals("已经设置")) {
                                                mDialogWidget = new DialogWidget(WaiMaiDingDanXiangQingActivity.this, getDecorViewDialog());
                                                mDialogWidget.show();
                                            } else if (toast.equals("未设置")) {
                                                Toast.makeText(WaiMaiDingDanXiangQingActivity.this, "未设置支付密码,请先设置支付密码", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent();
                                                intent.setClass(WaiMaiDingDanXiangQingActivity.this, ZhiFuGuanLiActivity.class);
                                                startActivity(intent);
                                            }
                                        }

                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this, toast, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_checkusertype.execute(WaiMaiDingDanXiangQingActivity.this, true);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                    shanchu_tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                            d2.setMessage("删除订单");
                            d2.setPositiveButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                    PostJson_api_orderdeleted postJson_api_orderdelete=new PostJson_api_orderdeleted(MyApplication.getInstance().getUserID()+"", orderid, new AsyCallBack<PostJson_api_orderdeleted.Info>() {
                                        @Override
                                        public void onStart(int t) throws Exception {
                                            super.onStart(t);
                                        }

                                        @Override
                                        public void onSuccess(String toast, int t, PostJson_api_orderdeleted.Info info) throws Exception {
                                            super.onSuccess(toast, t, info);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                            finish();
                                        }


                                        @Override
                                        public void onFail(String toast, int t) throws Exception {
                                            super.onFail(toast, t);
                                            Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onEnd(String toast, int t) throws Exception {
                                            super.onEnd(toast, t);
                                        }
                                    });
                                    postJson_api_orderdelete.execute(WaiMaiDingDanXiangQingActivity.this);
                                }
                            });
                            d2.setNegativeButton("取消", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    d2.dismiss();
                                }
                            });
                        }
                    });
                }
                // A new adapter is built for every reply from info.orderlist, so the dish list
                // always shows the latest server data.
                queRenDingDanCaiPinListViewAdapter=new QueRenDingDanCaiPinListViewAdapter(WaiMaiDingDanXiangQingActivity.this,info.orderlist);
                mylistview.setAdapter(queRenDingDanCaiPinListViewAdapter);
                // The phone handler is rebound on every reply. It dials info.telephone, which is a
                // different field from the info.mobile shown as the contact number.
                phone_img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MyAlertDialog d2 = new MyAlertDialog(WaiMaiDingDanXiangQingActivity.this);
                        d2.setMessage("拨打商家电话");
                        d2.setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d2.dismiss();
                                // ACTION_CALL places the call directly instead of opening the
                                // dialer. On Android that needs the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+info.telephone));
                                startActivity(intent);
                            }
                        });
                        d2.setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d2.dismiss();
                            }
                        });

                    }
                });

            }

            @Override
            public void onEnd(String toast, int t) throws Exception {
                super.onEnd(toast, t);
            }

            // A failed load shows no message. The screen keeps only the values that came in the
            // extras, and no action buttons get handlers from this request.
            @Override
            public void onFail(String toast, int t) throws Exception {
                super.onFail(toast, t);
            }
        });
        // First load of the order. Later loads reuse the same object, from the cancel and confirm
        // success handlers.
        postJson_api_orderinfo.execute(this);
    }
    /**
     * The shared order-info request, built once in initView and executed again to refresh after
     * state changes.
     */
    PostJson_api_orderinfo postJson_api_orderinfo;
    /**
     * The last successful order-info reply. It is null until the first load succeeds.
     */
    PostJson_api_orderinfo.Info jsoninfo;

    /**
     * Left empty: all order values arrive through the order-info callback instead.
     */
    public void initValue() {
    }

    /**
     * Only the back button uses the activity-level click listener. The action buttons get their
     * own listeners per status in the order-info callback.
     */
    public void setListener() {
        back_rel.setOnClickListener(this);
    }

    /**
     * Builds the content view for the payment-password dialog. On confirm it sends
     * PostJson_api_confirm for the current order and reloads the order on success; on cancel it
     * closes the dialog and reports the cancellation.
     */
    protected View getDecorViewDialog() {
        return PayPasswordView.getInstance("45.99", this, new PayPasswordView.OnPayListener() {

            @Override
            public void onSurePay(String password) {
                // The dialog is closed and the field cleared before the request goes out, so a
                // slow or failing request never leaves the password entry open.
                mDialogWidget.dismiss();
                mDialogWidget = null;

                // Uses jsoninfo.ordernumber from the latest reply. The entered password is passed
                // through MD5Util.getMD5String twice, and only that result is sent.
                PostJson_api_confirm postJson_api_confirm=new PostJson_api_confirm(MyApplication.getInstance().getUserID()+"", jsoninfo.ordernumber, MD5Util.getMD5String(MD5Util.getMD5String(password)), new AsyCallBack<PostJson_api_confirm.Info>() {
                    @Override
                    public void onSuccess(String toast, int t, PostJson_api_confirm.Info info) throws Exception {
                        super.onSuccess(toast, t, info);
                        Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                        // A successful confirmation reloads the order, and the status branches
                        // above then show its new state.
                        postJson_api_orderinfo.execute(WaiMaiDingDanXiangQingActivity.this);
                    }

                    @Override
                    public void onFail(String toast, int t) throws Exception {
                        super.onFail(toast, t);
                        // On failure the server message is shown. The dialog is already gone, so
                        // the user must tap confirm receipt again to retry.
                        Toast.makeText(WaiMaiDingDanXiangQingActivity.this,toast,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onEnd(String toast, int t) throws Exception {
                        super.onEnd(toast, t);
                    }
                });
                postJson_api_confirm.execute(WaiMaiDingDanXiangQingActivity.this);
            }

            @Override
            public void onCancelPay() {
                // Cancelling only closes the dialog and shows a toast; no request is sent.
                mDialogWidget.dismiss();
                mDialogWidget = null;
                Toast.makeText(getApplicationContext(), "交易已取消", Toast.LENGTH_SHORT).show();
            }
        }).getView();
    }

    /**
     * 判断网络连接
     */
    public boolean isNetworkConnected() {
        // Returns true only when there is an active network that is connected or connecting. It
        // returns false when getActiveNetworkInfo returns null.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        // Only back_rel is registered to this listener, in setListener, so every other id falls to
        // the empty default.
        switch (v.getId()) {
            case R.id.back_rel:
                finish();
                break;
            default:
        }
    }
}
