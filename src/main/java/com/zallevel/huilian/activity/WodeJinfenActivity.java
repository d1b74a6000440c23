/*
 * Friends screen with a user tab and a merchant tab, each backed by a fragment that is swapped by
 * hiding and showing. While building the views, it makes one fans request and writes the returned
 * user and merchant registration counts into two labels. onTabClicked receives the tapped tab
 * view, recolours the tab text and moves the underline view. It then switches fragments only when
 * the chosen tab differs from the one shown.
 */
package com.zallevel.huilian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Fans;
import com.zallevel.huilian.fragment.WoDeJinFenShangJiaFragment;
import com.zallevel.huilian.fragment.WoDeJinFenYongHuFragment;
import com.fenrilio.helper.http.AsyCallBack;

public class WodeJinfenActivity extends BaseActivity {
    private RelativeLayout back_rel;//返回
    private TextView title_tv;//标题
   /**
    * Tab from the latest onTabClicked call: 0 is the user fragment and 1 is the merchant fragment.
    */
   private int index;
    private WoDeJinFenYongHuFragment woDeJinFenYongHuFragment;
    private WoDeJinFenShangJiaFragment woDeJinFenShangJiaFragment;
    private Fragment[] fragments;
    /**
     * Starts at 0, which matches the user fragment that initView adds first.
     */
    private int currentTabIndex;
    private RelativeLayout yonghu_rel;
    private TextView yonghu_tv;
    private View yonghu_view;
    private RelativeLayout qiye_rel;
    private TextView qiye_tv;
    private View qiye_view;
    private TextView yonghuzhuce_tv;
    private TextView qiyezhuce_tv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments are made anew with their data below, so the ones the system saved are not
        // restored under them.
        super.onCreate(null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wodejinfen_activity);
        initView();
    }
    public void initView() {
        yonghuzhuce_tv = (TextView) findViewById(R.id.yonghuzhuce_tv);
        qiyezhuce_tv = (TextView) findViewById(R.id.qiyezhuce_tv);
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        back_rel.setVisibility(View.VISIBLE);
        back_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WodeJinfenActivity.this.finish();
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("我的好友");
        yonghu_rel = (RelativeLayout) findViewById(R.id.yonghu_rel);
        yonghu_tv = (TextView) findViewById(R.id.yonghu_tv);
        yonghu_view = findViewById(R.id.yonghu_view);
        qiye_rel = (RelativeLayout) findViewById(R.id.qiye_rel);
        qiye_tv = (TextView) findViewById(R.id.qiye_tv);
        qiye_view = findViewById(R.id.qiye_view);
        woDeJinFenYongHuFragment = new WoDeJinFenYongHuFragment();
        woDeJinFenShangJiaFragment = new WoDeJinFenShangJiaFragment();
        fragments = new Fragment[] { woDeJinFenYongHuFragment, woDeJinFenShangJiaFragment };
        // Only the user fragment is added at start; the merchant fragment is added the first time
        // its tab is chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, woDeJinFenYongHuFragment).show(woDeJinFenYongHuFragment).commit();

        // The request runs once per creation, so the counts are not refreshed while the screen
        // stays open.
        PostJson_Fans postJson_fans = new PostJson_Fans(MyApplication.getInstance().getUserID() + "","1",new AsyCallBack<PostJson_Fans.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Fans.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Counts are shown exactly as the server returns them, inside the fixed label
                // text.
                yonghuzhuce_tv.setText("邀请好友注册:" + info.usernumber + "个");
                qiyezhuce_tv.setText("邀请商家注册:" + info.shopnumber + "个");
            }
            @Override
            public void onFail(String toast, int type) throws Exception {
                // On failure nothing is shown, and both labels keep their layout text.
                super.onFail(toast, type);
            }
            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        postJson_fans.execute(this, false);
    }
    /**
     * A view id that matches neither tab leaves index unchanged, so the code below then re-applies
     * the current tab, which does nothing.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.yonghu_rel:
                index = 0;
                yonghu_tv.setTextColor(Color.parseColor("#f24c4b"));
                qiye_tv.setTextColor(Color.parseColor("#565656"));
                yonghu_view.setVisibility(View.VISIBLE);
                qiye_view.setVisibility(View.GONE);
                break;
            case R.id.qiye_rel:
                index = 1;
                yonghu_tv.setTextColor(Color.parseColor("#565656"));
                qiye_tv.setTextColor(Color.parseColor("#f24c4b"));
                yonghu_view.setVisibility(View.GONE);
                qiye_view.setVisibility(View.VISIBLE);
                break;
        }
        // Example: with users shown (0), choosing merchants sets index to 1, hides fragments[0],
        // adds fragments[1] on first use and shows it. Choosing merchants again does nothing.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;
    }
}
