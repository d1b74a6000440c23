/*
 * Switches between two bank-list fragments, ChuXuKaFragment at index 0 and XinYongKaFragment at
 * index 1, under a two-tab header. Each fragment is tagged with its index as a string. When the
 * activity is recreated, the fragment manager's copies are found by these tags and reused instead
 * of added twice. onTabClicked restyles the header. When the tab actually changes, it hides the
 * current fragment and shows the chosen one, adding that one the first time it is needed.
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

import com.zallevel.huilian.R;
import com.zallevel.huilian.fragment.ChuXuKaFragment;
import com.zallevel.huilian.fragment.XinYongKaFragment;

/**
 * 支持银行Activity
 */
public class ZhiChiYinHangActivity extends BaseActivity {

    private RelativeLayout back_rel;
    private TextView title_tv;
    private RelativeLayout yonghu_rel;
    private TextView yonghu_tv;
    private View yonghu_view;
    private RelativeLayout qiye_rel;
    private TextView qiye_tv;
    private View qiye_view;

    private ChuXuKaFragment chuXuKaFragment;
    private XinYongKaFragment xinYongKaFragment;
    /**
     * The index order must match the tags "0" and "1" used with findFragmentByTag, because tabs
     * add fragments with String.valueOf(index).
     */
    private Fragment[] fragments;
    private int index;
    /**
     * Index of the visible fragment. It starts at 0, matching the first fragment that initView
     * shows.
     */
    private int currentTabIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhichiyinhang_activity);
        initView();
    }

    public void initView() {

        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        back_rel.setVisibility(View.VISIBLE);
        back_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZhiChiYinHangActivity.this.finish();
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("支持银行");
        yonghu_rel = (RelativeLayout)findViewById(R.id.yonghu_rel);
        yonghu_tv = (TextView)findViewById(R.id.yonghu_tv);
        yonghu_view = (View)findViewById(R.id.yonghu_view);
        qiye_rel = (RelativeLayout)findViewById(R.id.qiye_rel);
        qiye_tv = (TextView)findViewById(R.id.qiye_tv);
        qiye_view = (View)findViewById(R.id.qiye_view);
        // Looks up fragments the manager may have restored, so a new instance is made only when
        // none is found.
        chuXuKaFragment = (ChuXuKaFragment) getSupportFragmentManager().findFragmentByTag("0");
        xinYongKaFragment = (XinYongKaFragment) getSupportFragmentManager().findFragmentByTag("1");
        if (chuXuKaFragment == null) {
            chuXuKaFragment = new ChuXuKaFragment();
        }
        if (xinYongKaFragment == null) {
            xinYongKaFragment = new XinYongKaFragment();
        }
        fragments = new Fragment[] { chuXuKaFragment, xinYongKaFragment };
        FragmentTransaction initTrx = getSupportFragmentManager().beginTransaction();
        // Only the first fragment is added up front. The second is added on its first tab
        // selection, or only hidden if it was restored.
        if (!chuXuKaFragment.isAdded()) {
            initTrx.add(R.id.fragment_container, chuXuKaFragment, "0");
        }
        if (xinYongKaFragment.isAdded()) {
            initTrx.hide(xinYongKaFragment);
        }
        initTrx.show(chuXuKaFragment).commit();



    }

    /**
     * Highlights the chosen tab's label and underline, then swaps fragments. A view id other than
     * the two tabs leaves index at its last value, so no switch happens.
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
        // For example, with tab 0 showing, tapping qiye_rel sets index to 1. The code then hides
        // fragments[0], adds fragments[1] with tag "1" if it is not yet added, and shows it.
        // Tapping qiye_rel again finds index equal to currentTabIndex and runs no transaction.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index], String.valueOf(index));
            }
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;
    }

}
