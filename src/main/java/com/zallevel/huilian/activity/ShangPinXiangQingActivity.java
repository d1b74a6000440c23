/*
 * Shows one product's details, found by the goods id from the launching intent, and lets a
 * logged-in user collect it, buy a chosen quantity or share it. initValue requests the product
 * info. On success the drag layout, bottom bar, share and collect controls are made visible, the
 * two detail fragments are added and the collect label is set, and the reply is kept in jsoninfo
 * for sharing. Collecting, buying and quantity changes go through onClick, which sends users with
 * no positive user id to the login screen instead. The iscollect string is the flag shared by the
 * load reply and the collect toggle.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Collectadd;
import com.zallevel.huilian.conn.PostJson_Collectdelete;
import com.zallevel.huilian.conn.PostJson_Goodsinfo;
import com.zallevel.huilian.conn.PostJson_Pay;
import com.zallevel.huilian.fragment.VerticalFragment1;
import com.zallevel.huilian.fragment.VerticalFragment3;
import com.zallevel.huilian.widget.DragLayout;
import com.zallevel.huilian.widget.FenXiangPopupWindow;
import com.fenrilio.helper.http.AsyCallBack;

public class ShangPinXiangQingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_rel;
    private TextView title_tv;
    private Bundle bundle;
    private String goodsid;
    private DragLayout draglayout;
    private VerticalFragment1 fragment1;
    private VerticalFragment3 fragment3;
    private RelativeLayout shoucang_rel;
    private RelativeLayout fenxiang_rel;
    private RelativeLayout bottom_rel;
    private TextView lijigoumai_tv;
    private TextView shoucang_tv;

    private ImageView jianhao_img;
    TextView num_tv;
    private ImageView jiahao_img;

    /**
     * "1" means collected and any other value means not collected; stays empty until the product
     * info arrives.
     */
    private String iscollect = "";

    FenXiangPopupWindow fp;

    /**
     * Set only by a successful product load; the share handlers read its title, text and first
     * picture.
     */
    private PostJson_Goodsinfo.Info jsoninfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments are made anew with their data below, so the ones the system saved are not
        // restored under them.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shangpin_xiangqing_activity);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            goodsid = bundle.getString("goodsid", "");
        }
        initView();
        initValue();
        setListener();
    }

    public void initView() {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);

        back_rel.setVisibility(View.VISIBLE);

        shoucang_rel = (RelativeLayout) findViewById(R.id.shoucang_rel);
        fenxiang_rel = (RelativeLayout) findViewById(R.id.fenxiang_rel);

        draglayout = (DragLayout) findViewById(R.id.draglayout);
        lijigoumai_tv = (TextView) findViewById(R.id.lijigoumai_tv);

        bottom_rel = (RelativeLayout) findViewById(R.id.bottom_rel);

        shoucang_tv = (TextView) findViewById(R.id.shoucang_img);
        num_tv = (TextView) findViewById(R.id.num_tv);
        jianhao_img = (ImageView) findViewById(R.id.jianhao_img);
        jiahao_img = (ImageView) findViewById(R.id.jiahao_img);
    }

    public void initValue() {
        title_tv.setText("商品详情");
        draglayout = (DragLayout) findViewById(R.id.draglayout);
        PostJson_Goodsinfo postJson_goodsinfo = new PostJson_Goodsinfo(goodsid, "" + MyApplication.getInstance().getUserID(), new AsyCallBack<PostJson_Goodsinfo.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Goodsinfo.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // These controls are made visible only here, after jsoninfo and iscollect are
                // filled, the two values that sharing and the collect toggle read.
                draglayout.setVisibility(View.VISIBLE);
                bottom_rel.setVisibility(View.VISIBLE);
                fenxiang_rel.setVisibility(View.VISIBLE);
                jsoninfo = info;
                shoucang_rel.setVisibility(View.VISIBLE);
                iscollect = info.iscollect;
                if (iscollect.equals("1")) {
                    shoucang_tv.setText("已收藏");
                } else {
                    shoucang_tv.setText("收藏");
                }
                fragment1 = new VerticalFragment1(info);
                fragment3 = new VerticalFragment3(info);

                // Both fragments are built from the same reply and added into the first and second
                // containers of the drag layout in one transaction.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.first, fragment1).add(R.id.second, fragment3).commit();
                DragLayout.ShowNextPageNotifier nextIntf = new DragLayout.ShowNextPageNotifier() {
                    @Override
                    public void onDragNext() {
                        // fragment3's view is set up only when the user drags on to the second
                        // page, not when the fragment is added.
                        fragment3.initView();
                    }
                };
                draglayout.setNextPageListener(nextIntf);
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
        postJson_goodsinfo.execute(ShangPinXiangQingActivity.this, false);
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        shoucang_rel.setOnClickListener(this);
        fenxiang_rel.setOnClickListener(this);
        lijigoumai_tv.setOnClickListener(this);
        jianhao_img.setOnClickListener(this);
        jiahao_img.setOnClickListener(this);
    }

    /**
     * True only when there is an active network that is connected or still connecting; false when
     * no network is active.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rel:
                this.finish();
                break;
            case R.id.shoucang_rel:
                // A user id of 0 or below counts as logged out, and the login screen opens instead
                // of the request.
                if (MyApplication.getInstance().getUserID() > 0) {
                    // Removing updates the label, flag and toast before the request is sent and
                    // does not roll them back, so a failed delete still leaves the screen showing
                    // not collected.
                    if (iscollect.equals("1")) {
                        iscollect = "0";
                        shoucang_tv.setText("收藏");
                        Toast.makeText(ShangPinXiangQingActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        PostJson_Collectdelete postJson_collectdelete = new PostJson_Collectdelete("", "2", MyApplication.getInstance().getUserID() + "", goodsid, new AsyCallBack<PostJson_Collectdelete.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostJson_Collectdelete.Info info) throws Exception {
                                super.onSuccess(toast, type, info);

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
                        postJson_collectdelete.execute(ShangPinXiangQingActivity.this, false);
                    } else {
                        // Adding changes the label, local state and toast only once it has succeeded.
                        PostJson_Collectadd postJson_collectadd = new PostJson_Collectadd("2", MyApplication.getInstance().getUserID() + "", goodsid, new AsyCallBack<PostJson_Collectadd.Info>() {
                            @Override
                            public void onSuccess(String toast, int type, PostJson_Collectadd.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                iscollect = "1";
                                shoucang_tv.setText("已收藏");
                                Toast.makeText(ShangPinXiangQingActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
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
                        postJson_collectadd.execute(ShangPinXiangQingActivity.this, false);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ShangPinXiangQingActivity.this, DengLuActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.lijigoumai_tv:
                if (MyApplication.getInstance().getUserID() > 0) {
                    // The quantity is sent as num_tv's text as it stands, together with the user
                    // id and goods id as strings.
                    PostJson_Pay postJson_pay = new PostJson_Pay(MyApplication.getInstance().getUserID() + "", goodsid, num_tv.getText().toString(), new AsyCallBack<PostJson_Pay.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostJson_Pay.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            Toast.makeText(ShangPinXiangQingActivity.this, "下单成功!", Toast.LENGTH_SHORT).show();
                            // On success the order list opens with type "1", and this screen stays
                            // open beneath it.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "1");
                            intent.putExtras(bundle);
                            intent.setClass(ShangPinXiangQingActivity.this, WodeDingDanActivity.class);
                            startActivity(intent);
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
                    postJson_pay.execute(ShangPinXiangQingActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ShangPinXiangQingActivity.this, DengLuActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fenxiang_rel:
                // The popup's item handler is itemsOnClick, which closes the popup before sharing.
                fp = new FenXiangPopupWindow(ShangPinXiangQingActivity.this, itemsOnClick);
                fp.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.jianhao_img:
                // Decreases only while the value is above 1, so the quantity stops at 1; label
                // text that is not a whole number makes parseInt throw.
                if (Integer.parseInt(num_tv.getText().toString()) > 1) {
                    // The subtraction runs before the string concatenation, so "3" becomes 3 - 1 =
                    // 2 and then "2"; the outer parseInt and + "" leave that value unchanged.
                    num_tv.setText(Integer.parseInt(Integer.parseInt(num_tv.getText().toString()) - 1 + "") + "");
                }
                break;
            case R.id.jiahao_img:
                // Same parse, add and reformat as the minus case but with no upper bound: "3"
                // becomes "4".
                num_tv.setText(Integer.parseInt(Integer.parseInt(num_tv.getText().toString()) + 1 + "") + "");
                break;
        }
    }

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dismisses first for every item, including ids not matched below.
            fp.dismiss();
            switch (v.getId()) {
                case R.id.weixin_rel:
                    // Each share target gets the same title, link built from goodsid, text and
                    // image link; get(0) requires the reply to list at least one picture.
                    MyApplication.ShareAction.shareWX(ShangPinXiangQingActivity.this, jsoninfo.title, "http://share.example/mobile/index.php?pid=" + goodsid, jsoninfo.info, "http://media.example/" + jsoninfo.picLists.get(0).pic);
                    break;
                case R.id.pengyouquan_rel:
                    MyApplication.ShareAction.shareWXF(ShangPinXiangQingActivity.this, jsoninfo.title, "http://share.example/mobile/index.php?pid=" + goodsid, jsoninfo.info, "http://media.example/" + jsoninfo.picLists.get(0).pic);
                    break;
                case R.id.qq_rel:
                    MyApplication.ShareAction.shareQQ(ShangPinXiangQingActivity.this, jsoninfo.title, "http://share.example/mobile/index.php?pid=" + goodsid, jsoninfo.info, "http://media.example/" + jsoninfo.picLists.get(0).pic);
                    break;
                case R.id.xinlangweibo_rel:
                    MyApplication.ShareAction.shareSina(ShangPinXiangQingActivity.this, jsoninfo.title, "http://share.example/mobile/index.php?pid=" + goodsid, jsoninfo.info, "http://media.example/" + jsoninfo.picLists.get(0).pic);
                    break;
                default:
                    break;
            }
        }
    };
}
