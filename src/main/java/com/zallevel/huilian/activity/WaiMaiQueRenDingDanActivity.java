/*
 * Loads an order-confirmation summary for the signed-in user and the shop id from the intent
 * extras through the confirm_order request, then fills the fee and total labels, the item list and
 * the delivery-address panel from the reply. The address fields are shared state: the server reply
 * sets them first, and onResume overwrites them from MyApplication.diZhiListViewBean after the
 * address picker screen returns. jsoninfo stays null until confirm_order succeeds, and both the
 * delivery-time picker and the submit button return early while it is. Submitting sends the
 * orderdone request and, on success, opens WaiMaiZaiXianZhiFuActivity with the new order's
 * details.
 */
package com.zallevel.huilian.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.QueRenDingDanCaiPinListViewAdapter;
import com.zallevel.huilian.bean.QueRenDingDanCaiPinListViewBean;
import com.zallevel.huilian.conn.PostJson_api_confirm_order;
import com.zallevel.huilian.conn.PostJson_api_orderdone;
import com.zallevel.huilian.widget.MyListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖部分：确认订单
 *
 */

public class WaiMaiQueRenDingDanActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * These two images are swapped between the selected and unselected drawables in onClick to
     * mark which of the two payment rows is chosen.
     */
    private ImageView zaixianzhifu_img;
    private ImageView huodaofukuan_img;

    /**
     * 收货地址
     */
    private RelativeLayout no_dizhi_rel;
    /**
     * Exactly one of no_dizhi_rel and yes_dizhi_rel is made visible by each branch that sets them.
     */
    private RelativeLayout yes_dizhi_rel;
    private TextView name_tv;
    private TextView phone_tv;
    private TextView address_tv;

    private RelativeLayout back_rel;
    private TextView title_tv;
    private MyListView mylistview;
    private QueRenDingDanCaiPinListViewAdapter queRenDingDanCaiPinListViewAdapter;
    private List<QueRenDingDanCaiPinListViewBean> queRenDingDanCaiPinListViewBeans = new ArrayList<QueRenDingDanCaiPinListViewBean>();

    private RelativeLayout zaixianzhifu_rel;
    private RelativeLayout huodaofukuan_rel;
    private RelativeLayout qujiesuan_rel;

    private TextView peisongfei_tv;
    private TextView yiyouhui_price_tv;
    private TextView zaixianlijian_price_tv;
    private TextView zongji_price_tv;

    private TextView songdayaoqiu_tv;
    private TextView beizhuyaoqiu_tv;
    private RelativeLayout dingdanbeizhu_rel;
    private RelativeLayout songdashijian_rel;

    PostJson_api_confirm_order postJson_api_confirm_order;
    Bundle bundle;

    /**
     * Sent with both the confirm_order and orderdone requests; it stays null if the intent carried
     * no extras.
     */
    String shopid;


    /**
     * An empty addressid means no address is chosen, and the submit branch in onClick refuses to
     * send the order while it is empty.
     */
    private String addressid = "";
    private String name = "";
    private String mobile="";
    private String doornumber="";
    private String address="";

    /**
     * Reply from confirm_order, kept for the time-slot list and for the delivery fee and total
     * passed to orderdone.
     */
    PostJson_api_confirm_order.Info jsoninfo;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将窗口设置为无标题栏模式
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.waimaiquerendingdan_activity);
        bundle = this.getIntent().getExtras();
        // Clears static state the address picker hands back, so a choice from an earlier visit is
        // not read by the first onResume of this screen.
        MyApplication.isxuanzeshouhuodizhifanhui = false;
        MyApplication.diZhiListViewBean = null;
        if (bundle != null) {
            // With no "shopid" key the default makes shopid an empty string rather than null.
            shopid = bundle.getString("shopid", "");

        }

        initView();
        initValue();
        setListener();


        // The user id is joined with "" to turn it into the String the request takes.
        postJson_api_confirm_order = new PostJson_api_confirm_order(MyApplication
                .getInstance().getUserID() + "", shopid,new AsyCallBack<PostJson_api_confirm_order.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);
            }

            @Override
            public void onSuccess(String toast, int type, PostJson_api_confirm_order.Info info)
                    throws Exception {
                super.onSuccess(toast, type, info);
                // Stored before any view work so later taps can rely on it once this callback has
                // run.
                jsoninfo = info;
                addressid = info.addressid;
                name = info.name;
                mobile = info.mobile;
                doornumber = info.doornumber;
                address = info.address;
                // Fee and total are shown as the server sent them, only prefixed with the currency
                // sign; nothing is recalculated here.
                peisongfei_tv.setText("￥"+info.disprice);
                yiyouhui_price_tv.setText("佣金: ￥"+info.fenrun);
                zongji_price_tv.setText( "￥"+info.account);

                // A new adapter is built from the reply's goodlistList each time a reply arrives.
                queRenDingDanCaiPinListViewAdapter = new QueRenDingDanCaiPinListViewAdapter(WaiMaiQueRenDingDanActivity.this, info.goodlistList);
                mylistview.setAdapter(queRenDingDanCaiPinListViewAdapter);

                // The server's address is shown only when it sent a non-empty addressid; otherwise
                // the empty-address row invites the user to pick one.
                if (!"".equals(addressid)) {
                    yes_dizhi_rel.setVisibility(View.VISIBLE);
                    no_dizhi_rel.setVisibility(View.GONE);

                    name_tv.setText(name);
                    phone_tv.setText(mobile);
                    // The street address and door number are joined with one space, matching the
                    // format used in onResume.
                    address_tv.setText(address+" " + doornumber);

                }else {
                    yes_dizhi_rel.setVisibility(View.GONE);
                    no_dizhi_rel.setVisibility(View.VISIBLE);
                }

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
        // Runs asynchronously, so onResume usually runs before this reply and shows the address
        // panel with empty fields until it arrives.
        postJson_api_confirm_order.execute(this);


    }


    public void initView() {
        zongji_price_tv = (TextView) findViewById(R.id.zongji_price_tv);
        yiyouhui_price_tv = (TextView) findViewById(R.id.yiyouhui_price_tv);
        qujiesuan_rel = (RelativeLayout) findViewById(R.id.qujiesuan_rel);
        qujiesuan_rel.setOnClickListener(this);
        zaixianlijian_price_tv = (TextView) findViewById(R.id.zaixianlijian_price_tv);
        peisongfei_tv = (TextView) findViewById(R.id.peisongfei_tv);

        songdayaoqiu_tv = (TextView) findViewById(R.id.songdayaoqiu_tv);
        no_dizhi_rel = (RelativeLayout) findViewById(R.id.no_dizhi_rel);
        dingdanbeizhu_rel = (RelativeLayout) findViewById(R.id.dingdanbeizhu_rel);

        huodaofukuan_rel = (RelativeLayout) findViewById(R.id.huodaofukuan_rel);
        huodaofukuan_rel.setOnClickListener(this);

        beizhuyaoqiu_tv = (TextView) findViewById(R.id.beizhuyaoqiu_tv);

        songdashijian_rel = (RelativeLayout) findViewById(R.id.songdashijian_rel);

        // The options come from jsoninfo, so the row does nothing before confirm_order succeeds.
        songdashijian_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (jsoninfo == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(WaiMaiQueRenDingDanActivity.this);
                builder.setTitle("选择送餐时间");
                // One slot more than the server list, for the fixed first entry; with 3 server
                // times the array has 4 entries and server time i sits at index i+1.
                String []cities = new String[jsoninfo.timelists.size()+1];
                cities[0] = "尽快送达";
                for(int i = 0 ; i < jsoninfo.timelists.size() ; i++){
                    cities[i+1] = jsoninfo.timelists.get(i).posttime;
                }
                builder.setItems(cities, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's which index maps straight into the array, and this label's
                        // text is what orderdone later sends as the delivery time.
                        songdayaoqiu_tv.setText(cities[which]);
                    }
                });
                builder.show();
            }
        });

        huodaofukuan_img = (ImageView) findViewById(R.id.huodaofukuan_img);

        no_dizhi_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(WaiMaiQueRenDingDanActivity.this,
                        XuanZeShouHuoDiZhiActivity.class);
                startActivity(intent);
            }
        });

        yes_dizhi_rel = (RelativeLayout) findViewById(R.id.yes_dizhi_rel);
        // The picker opens with isfanhui set to true; onResume reads
        // MyApplication.diZhiListViewBean when this screen returns, so a chosen address must come
        // back through that static field.
        yes_dizhi_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isfanhui", true);
                intent.putExtras(bundle);
                intent.setClass(WaiMaiQueRenDingDanActivity.this,
                        XuanZeShouHuoDiZhiActivity.class);
                startActivity(intent);
            }
        });

        // Opens the same picker with the same isfanhui extra as the filled-address row.
        no_dizhi_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isfanhui", true);
                intent.putExtras(bundle);
                intent.setClass(WaiMaiQueRenDingDanActivity.this,
                        XuanZeShouHuoDiZhiActivity.class);
                startActivity(intent);
            }
        });

        zaixianzhifu_img = (ImageView) findViewById(R.id.zaixianzhifu_img);
        name_tv = (TextView) findViewById(R.id.name_tv);
        phone_tv = (TextView) findViewById(R.id.phone_tv);
        address_tv = (TextView) findViewById(R.id.address_tv);

        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        zaixianzhifu_rel = (RelativeLayout) findViewById(R.id.zaixianzhifu_rel);
        zaixianzhifu_rel.setOnClickListener(this);
        title_tv = (TextView) findViewById(R.id.title_tv);

        back_rel.setVisibility(View.VISIBLE);

        mylistview = (MyListView) findViewById(R.id.mylistview);
    }

    public void initValue() {
        title_tv.setText("确认订单");

    }

    /**
     * Three cases: a bean picked in the address screen replaces the current address; with no bean
     * and the flag false the filled panel is shown unchanged; with no bean and the flag true the
     * address is cleared and the empty panel shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MyApplication.diZhiListViewBean != null) {
            yes_dizhi_rel.setVisibility(View.VISIBLE);
            no_dizhi_rel.setVisibility(View.GONE);

            // The bean's id becomes addressid, so the order is submitted with the picked address
            // rather than the server default.
            addressid = MyApplication.diZhiListViewBean.id;
            address = MyApplication.diZhiListViewBean.address;
            name = MyApplication.diZhiListViewBean.name;
            mobile = MyApplication.diZhiListViewBean.mobile;
            doornumber = MyApplication.diZhiListViewBean.doornumber;


            name_tv.setText(name);
            phone_tv.setText(mobile);
            address_tv.setText(address + " " + doornumber);
        } else {
            if (!MyApplication.isxuanzeshouhuodizhifanhui) {
                yes_dizhi_rel.setVisibility(View.VISIBLE);
                no_dizhi_rel.setVisibility(View.GONE);
            } else {
                yes_dizhi_rel.setVisibility(View.GONE);
                no_dizhi_rel.setVisibility(View.VISIBLE);

                // Clearing addressid here makes the submit branch ask for an address again.
                addressid = "";
                MyApplication.diZhiListViewBean = null;

            }
            // Reset so each return from the picker is handled once; the bean branch above leaves
            // both the flag and the bean as they are.
            MyApplication.isxuanzeshouhuodizhifanhui = false;
        }
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
    }


    /**
     * 判断网络是否连接
     */
    public boolean isNetworkConnected() {
        Context context = WaiMaiQueRenDingDanActivity.this;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which reads as not
        // connected; a network still connecting counts as connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly and reports the key as not handled; every other key
        // goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rel:
                finish();
                break;
            case R.id.zaixianzhifu_rel:


                zaixianzhifu_img.setBackgroundResource(R.mipmap.zhifuxuanzhong);
                huodaofukuan_img.setBackgroundResource(R.mipmap.zhifu_no_xuanzhong);

                break;

            case R.id.huodaofukuan_rel:

                zaixianzhifu_img.setBackgroundResource(R.mipmap.zhifu_no_xuanzhong);
                huodaofukuan_img.setBackgroundResource(R.mipmap.zhifuxuanzhong);

                break;
            case R.id.qujiesuan_rel:  //去结算
                // The address is checked before jsoninfo, so a user with no address sees the
                // prompt even while confirm_order is still pending.
                if("".equals(addressid)){
                    Toast.makeText(WaiMaiQueRenDingDanActivity.this, "先填写收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (jsoninfo == null) {
                    return;
                }
                // Sends the chosen address, the delivery-time and remark label texts, and the fee
                // and total from the confirm_order reply, not values worked out on this screen.
                PostJson_api_orderdone PostJson_api_orderdone =  new PostJson_api_orderdone(MyApplication
                        .getInstance().getUserID() + "", shopid,addressid,songdayaoqiu_tv.getText().toString()
                        ,beizhuyaoqiu_tv.getText().toString(),""
                        ,jsoninfo.disprice,jsoninfo.account,new AsyCallBack<PostJson_api_orderdone.Info>() {
                    @Override
                    public void onStart(int type) throws Exception {
                        super.onStart(type);
                    }

                    @Override
                    public void onSuccess(String toast, int type, PostJson_api_orderdone.Info info)
                            throws Exception {
                        super.onSuccess(toast, type, info);
                        // The server's message is shown before moving to the payment screen.
                        Toast.makeText(WaiMaiQueRenDingDanActivity.this, toast, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The order number, id, total and fenrun from the reply are passed on as
                        // extras for WaiMaiZaiXianZhiFuActivity.
                        bundle.putString("ordernumber",info.ordernumber);
                        bundle.putString("orderid",info.orderid);
                        bundle.putString("account",info.account);
                        bundle.putString("fenrun",info.fenrun);
                        intent.putExtras(bundle);
                        intent.setClass(WaiMaiQueRenDingDanActivity.this,WaiMaiZaiXianZhiFuActivity.class);
                        startActivity(intent);
                        // Closes the product and shop detail screens after the payment screen
                        // starts; the last call has no argument, so what it closes is decided in
                        // MyApplication.
                        MyApplication.INSTANCE.finishActivity(WaiMaiShangPinXiangQingActivity.class);
                        MyApplication.INSTANCE.finishActivity(WaiMaiShangJiaXiangQingActivity.class);
                        MyApplication.INSTANCE.finishActivity();

                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);

                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // On failure only the server's message is shown, and the user stays on
                        // this screen to retry.
                        Toast.makeText(WaiMaiQueRenDingDanActivity.this, toast, Toast.LENGTH_SHORT).show();

                    }

                });
                PostJson_api_orderdone.execute(this);

                break;
            default:
                break;

        }
    }


}
