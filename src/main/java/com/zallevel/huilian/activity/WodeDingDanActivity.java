/*
 * Order list screen with two tabs, group-buy orders and takeaway orders, each backed by its own
 * fragment. The starting tab depends on the waimai extra. Each tab click restyles both headers and
 * swaps the fragments by hiding and showing them. A fragment is only added to the container the
 * first time it is shown.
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
import com.zallevel.huilian.fragment.WaiMaiWoDeDingDanFragment;
import com.zallevel.huilian.fragment.WoDeDingDanFragment;

public class WodeDingDanActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout back_rel;//返回
    private TextView tuangou_tv;//团购订单
    private TextView maiwai_tv;//外卖外卖
    /**
     * Tab chosen by the latest click. Both this and currentTabIndex index into fragments: 0 is
     * group-buy and 1 is takeaway.
     */
    private int index;
    private WoDeDingDanFragment quanbu;
    private WaiMaiWoDeDingDanFragment waiMaiWoDeDingDanFragment;
    private Fragment[] fragments;
    /**
     * Tab currently shown. It stays 0 unless the takeaway branch in initView sets it to 1.
     */
    private int currentTabIndex;
    private Bundle bundle;
    /**
     * Both stay null when the intent has no extras at all.
     */
    private String  type,waimai;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragments are made anew with their data below, so the ones the system saved are not
        // restored under them.
        super.onCreate(null);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wodedingdan_activity);
        bundle = getIntent().getExtras();
        if(bundle!=null){
            // Each becomes "" when its key is missing from the extras.
            type = bundle.getString("type","");
            waimai = bundle.getString("waimai","");
        }
        initView();
    }
    public void initView() {
        //内容---------------------------
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        back_rel.setVisibility(View.VISIBLE);
        back_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WodeDingDanActivity.this.finish();
            }
        });
        tuangou_tv = (TextView) findViewById(R.id.tuangou_tv);
        tuangou_tv.setOnClickListener(this);
        maiwai_tv = (TextView) findViewById(R.id.maiwai_tv);
        maiwai_tv.setOnClickListener(this);
        // type goes to the group-buy fragment and may be null when there were no extras.
        quanbu = new WoDeDingDanFragment(type);
        waiMaiWoDeDingDanFragment = new WaiMaiWoDeDingDanFragment();
        fragments = new Fragment[]{quanbu, waiMaiWoDeDingDanFragment};
        // "".equals(null) is false, so the takeaway tab opens both for a non-empty waimai and for
        // no extras at all. Extras without a waimai key give "", which opens group-buy.
        if(!"".equals(waimai)){
            tuangou_tv.setTextColor(Color.parseColor("#ffffff"));
            maiwai_tv.setTextColor(Color.parseColor("#f24c4b"));
            currentTabIndex = 1;
            tuangou_tv.setBackgroundResource(R.drawable.tuangou_no_xuanzhong);
            maiwai_tv.setBackgroundResource(R.drawable.waimai_xuanzhong);
            // Only the starting fragment is added here; the other is added on its first tab
            // switch.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, waiMaiWoDeDingDanFragment).show(waiMaiWoDeDingDanFragment).commit();
        }else{
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, quanbu).show(quanbu).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tuangou_tv:
                index = 0;
                tuangou_tv.setTextColor(Color.parseColor("#f24c4b"));
                maiwai_tv.setTextColor(Color.parseColor("#ffffff"));
                tuangou_tv.setBackgroundResource(R.drawable.tuangou_xuanzhong);
                maiwai_tv.setBackgroundResource(R.drawable.waimai_no_xuanzhong);
                break;
            case R.id.maiwai_tv:
                tuangou_tv.setTextColor(Color.parseColor("#ffffff"));
                maiwai_tv.setTextColor(Color.parseColor("#f24c4b"));
                tuangou_tv.setBackgroundResource(R.drawable.tuangou_no_xuanzhong);
                maiwai_tv.setBackgroundResource(R.drawable.waimai_xuanzhong);
                index = 1;
                break;
        }
        // A tap on the tab already shown changes nothing. Example: with takeaway shown (1),
        // tapping group-buy sets index to 0, hides fragments[1], adds fragments[0] if it is new,
        // and shows it.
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
