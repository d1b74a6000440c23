/*
 * Hosts two fragments in R.id.fragment_container behind a two-tab header. JinBiZhuanYuEFragment is
 * shown first, and ZhuanZhangGeiPengYouFragment is added only when its tab is first chosen.
 * onCreate builds the views and commits the first fragment. After that, onTabClicked restyles the
 * tab labels and underlines and swaps fragments by hiding the current one and showing the chosen
 * one. The fragments array, index and currentTabIndex are the state shared between these steps,
 * and a hidden fragment stays added rather than being removed.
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
import com.zallevel.huilian.fragment.JinBiZhuanYuEFragment;
import com.zallevel.huilian.fragment.ZhuanZhangGeiPengYouFragment;

public class ZhuanZhangActivity extends BaseActivity{
	
	private RelativeLayout back_rel,jinbizhuanyue_rel,zhuanzhanggeipengyou_rel;
	private TextView title_tv,jinbizhuanyue_tv,zhuanzhanggeipengyou_tv;
	private View jinbizhuanyue_view,zhuanzhanggeipengyou_view;
	/**
	 * Tab chosen by the latest click. It keeps its old value if the clicked view is neither tab.
	 */
	private int index;
	/**
	 * Tab whose fragment is currently showing. Its default of 0 matches the fragment committed in
	 * initView.
	 */
	private int currentTabIndex;
	/**
	 * Order matters: position 0 is the first tab and position 1 the second, matching the index
	 * values set in onTabClicked.
	 */
	private Fragment[] fragments;
	private JinBiZhuanYuEFragment jinBiZhuanYuEFragment;
	private ZhuanZhangGeiPengYouFragment zhuanZhangGeiPengYouFragment;

	public void onCreate(Bundle bundle) {
		// The fragments are made anew with their data below, so the ones the system saved are not
		// restored under them.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuanzhang_activity);
		initView();
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		back_rel.setVisibility(View.VISIBLE);
		back_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("转账");
		jinbizhuanyue_rel = (RelativeLayout) findViewById(R.id.jinbizhuanyue_rel);
		jinbizhuanyue_tv = (TextView) findViewById(R.id.jinbizhuanyue_tv);
		jinbizhuanyue_view = (View) findViewById(R.id.jinbizhuanyue_view);
		zhuanzhanggeipengyou_rel = (RelativeLayout) findViewById(R.id.zhuanzhanggeipengyou_rel);
		zhuanzhanggeipengyou_tv = (TextView) findViewById(R.id.zhuanzhanggeipengyou_tv);
		zhuanzhanggeipengyou_view = (View) findViewById(R.id.zhuanzhanggeipengyou_view);
		jinBiZhuanYuEFragment = new JinBiZhuanYuEFragment();
		zhuanZhangGeiPengYouFragment = new ZhuanZhangGeiPengYouFragment();
		fragments = new Fragment[] { jinBiZhuanYuEFragment, zhuanZhangGeiPengYouFragment };
		// 添加显示第一个fragment
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, jinBiZhuanYuEFragment).show(jinBiZhuanYuEFragment).commit();
	}

	/**
	 * Takes the clicked tab row. For any other id, index keeps its previous value, so the check
	 * below finds nothing to change. Example: on first opening, clicking zhuanzhanggeipengyou_rel
	 * sets index to 1, hides fragments[0], adds fragments[1] because it was never added, then
	 * shows it. A later click back to tab 0 hides fragments[1] and only shows fragments[0], which
	 * is already added.
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.jinbizhuanyue_rel:
			index = 0;
			jinbizhuanyue_tv.setTextColor(Color.parseColor("#f24c4b"));
			zhuanzhanggeipengyou_tv.setTextColor(Color.parseColor("#565656"));
			jinbizhuanyue_view.setVisibility(View.VISIBLE);
			zhuanzhanggeipengyou_view.setVisibility(View.GONE);
			break;
		case R.id.zhuanzhanggeipengyou_rel:
			index = 1;
			jinbizhuanyue_tv.setTextColor(Color.parseColor("#565656"));
			zhuanzhanggeipengyou_tv.setTextColor(Color.parseColor("#f24c4b"));
			jinbizhuanyue_view.setVisibility(View.GONE);
			zhuanzhanggeipengyou_view.setVisibility(View.VISIBLE);
			break;
		}
		// Clicking the tab already showing skips the transaction, so no fragment is hidden and
		// shown again.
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
