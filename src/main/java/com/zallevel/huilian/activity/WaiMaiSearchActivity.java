/*
 * Search screen with a text box, a search button and two tabs that switch between two fragments
 * sharing one container. A non-empty query is first saved through WaiMaiSearchDao, and
 * WaiMaiQuanBuShangJiaActivity then opens with the keyword and issousuo set to "1". onTabClicked
 * takes the tapped tab view, recolours the tab labels and underlines, and swaps fragments by
 * hiding the current one and showing the target. Only the first fragment is added at start; the
 * second is added the first time its tab is chosen.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.WaiMaiSearchBean;
import com.zallevel.huilian.db.WaiMaiSearchDao;
import com.zallevel.huilian.fragment.WaiMaiRemenSouSuoFragment;
import com.zallevel.huilian.fragment.WaiMaiSouSuoLiShiFragment;

/**
 * 外卖部分：搜索页
 *
 */

public class WaiMaiSearchActivity extends BaseActivity{
	private RelativeLayout back_rel;
	private EditText search_et;
	private RelativeLayout sousuo_rel;
	
	private RelativeLayout remensousuo_rel;
	private TextView remensousuo_tv;
	private View remensousuo_view;
	private RelativeLayout sousuolishi_rel;
	private TextView sousuolishi_tv;
	private View sousuolishi_view;
	
	private WaiMaiRemenSouSuoFragment remenSouSuoFragment ;
	private WaiMaiSouSuoLiShiFragment souSuoLiShiFragment ;

	
	/**
	 * Order matches the tab index: 0 is remenSouSuoFragment and 1 is souSuoLiShiFragment.
	 */
	private Fragment[] fragments;
	/**
	 * index is the tab just tapped and currentTabIndex the one shown; both start at 0, matching
	 * the fragment added in initView.
	 */
	private int index;
	private int currentTabIndex;
	WaiMaiSearchDao dao;

	public void onCreate(Bundle savedInstanceState) {
		// The fragments are made anew with their data below, so the ones the system saved are not
		// restored under them.
		super.onCreate(null);
		// 将窗口设置为无标题栏模式
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waimaisearch_activity);
		// Created before initView because the search button's listener saves through it.
		dao = new WaiMaiSearchDao(WaiMaiSearchActivity.this);
		initView();		
	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		back_rel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		search_et = (EditText) findViewById(R.id.search_et);
		sousuo_rel = (RelativeLayout) findViewById(R.id.sousuo_rel);
		sousuo_rel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// An empty box shows a prompt and saves nothing.
				if(!"".equals(search_et.getText().toString())&&null!=search_et.getText().toString()){
					WaiMaiSearchBean waiMaiSearchBean = new WaiMaiSearchBean();
					waiMaiSearchBean.setWs_name(search_et.getText().toString());
					dao.save(waiMaiSearchBean);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// name and typeid go out empty, so only the keyword and the issousuo flag
					// carry the search.
					bundle.putString("name","");
					bundle.putString("typeid","");
					MyApplication.waimaierjifenlei = "";
					MyApplication.waimaipaixu = "";
					bundle.putString("keyword",search_et.getText().toString());
					bundle.putString("issousuo","1");
					MyApplication.waimaiyijifenlei = "";
				
					intent.putExtras(bundle);
					intent.setClass(WaiMaiSearchActivity.this, WaiMaiQuanBuShangJiaActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(WaiMaiSearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}				
			}
		});
		
		remensousuo_rel = (RelativeLayout) findViewById(R.id.remensousuo_rel);
		remensousuo_tv = (TextView) findViewById(R.id.remensousuo_tv);
		remensousuo_view = findViewById(R.id.remensousuo_view);
		sousuolishi_rel = (RelativeLayout) findViewById(R.id.sousuolishi_rel);
		sousuolishi_tv = (TextView) findViewById(R.id.sousuolishi_tv);
		sousuolishi_view = findViewById(R.id.sousuolishi_view);
		
		remenSouSuoFragment = new WaiMaiRemenSouSuoFragment();
		souSuoLiShiFragment = new WaiMaiSouSuoLiShiFragment();	
		
		fragments = new Fragment[] { remenSouSuoFragment , souSuoLiShiFragment};
		
		// Only the first fragment is added here; onTabClicked adds the second on first use.
		getSupportFragmentManager().beginTransaction()
		.add(R.id.fragment_container, remenSouSuoFragment)
		.show(remenSouSuoFragment).commit();
	}
	
	//控制fragment的显示隐藏
	public void onTabClicked(View view) {
		// A view id matching neither tab leaves index unchanged, so no fragment switch happens.
		switch (view.getId()) {
		case R.id.remensousuo_rel:
			index = 0;
			remensousuo_tv.setTextColor(Color.parseColor("#f24c4b"));
			sousuolishi_tv.setTextColor(Color.parseColor("#565656"));
			remensousuo_view.setVisibility(View.VISIBLE);
			sousuolishi_view.setVisibility(View.GONE);
			break;
		case R.id.sousuolishi_rel:  //搜索历史
			index = 1;
			remensousuo_tv.setTextColor(Color.parseColor("#565656"));
			sousuolishi_tv.setTextColor(Color.parseColor("#f24c4b"));
			remensousuo_view.setVisibility(View.GONE);
			sousuolishi_view.setVisibility(View.VISIBLE);
			break;
		}
		// Tapping the tab already shown skips the transaction. From tab 0 to tab 1: hide fragment
		// 0, add fragment 1 on first use, show it; going back to 0 only hides 1 and shows 0, since
		// 0 is already added.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// Recorded so the next tap knows which fragment to hide.
		currentTabIndex = index;
	}
}
