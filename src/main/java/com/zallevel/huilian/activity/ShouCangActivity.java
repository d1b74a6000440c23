/*
 * Shows two tabs over one fragment container and switches between a TuangouShouCangFragment and a
 * ShouCang_WaiMaiShangJia_Fragment. The first fragment is added and shown at creation. The second
 * is added only the first time its tab is chosen; after that both stay added and are only hidden
 * or shown, so each keeps its state. index holds the tab just chosen and currentTabIndex the tab
 * on screen, both as positions in fragments.
 */
package com.zallevel.huilian.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.fragment.ShouCang_WaiMaiShangJia_Fragment;
import com.zallevel.huilian.fragment.TuangouShouCangFragment;

public class ShouCangActivity extends BaseActivity implements OnClickListener
{
    /**
     * Target tab from the latest click. A click on any other view leaves the old value, so no
     * transaction runs.
     */
    private int index;
    private RelativeLayout back_rel;
    private TextView tuangou_tv;
    private TextView maiwai_tv;
    private TuangouShouCangFragment shouCang_shangjia_fragment;
    private ShouCang_WaiMaiShangJia_Fragment shouCang_shangPin_fragment;
    private Fragment[] fragments;
    /**
     * Starts at the default 0, which matches the fragment added and shown in initView.
     */
    private int currentTabIndex;

    public void onCreate(Bundle savedInstanceState)
    {
        // The fragments are made anew with their data below, so the ones the system saved are not
        // restored under them.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shoucang_activity);
        initView();
    }

    public void initView()
    {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        back_rel.setVisibility(View.VISIBLE);
        back_rel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        tuangou_tv = (TextView) findViewById(R.id.tuangou_tv);
        tuangou_tv.setOnClickListener(this);
        maiwai_tv = (TextView) findViewById(R.id.maiwai_tv);
        maiwai_tv.setOnClickListener(this);
        shouCang_shangjia_fragment = new TuangouShouCangFragment();
        shouCang_shangPin_fragment = new ShouCang_WaiMaiShangJia_Fragment();
        // The array order must match index: 0 is the first tab's fragment and 1 the second's.
        fragments = new Fragment[] { shouCang_shangjia_fragment,
                shouCang_shangPin_fragment };
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, shouCang_shangjia_fragment)
                .show(shouCang_shangjia_fragment)
                .commit();
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tuangou_tv:
                index = 0;
                // The chosen tab gets red text and its selected drawable, and the other tab gets
                // white text and its unselected drawable.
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
            default:
                break;
        }
        // Example: from the start, tapping maiwai_tv sets index to 1, hides fragments[0], adds
        // fragments[1] because it is not yet added, then shows and commits. Tapping tuangou_tv
        // later hides fragments[1] and only shows fragments[0]. Tapping the current tab again
        // skips the transaction.
        if (currentTabIndex != index)
        {
            FragmentTransaction trx = getSupportFragmentManager()
                    .beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded())
            {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        currentTabIndex = index;
    }
}
