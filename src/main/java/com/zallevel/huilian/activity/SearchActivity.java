/*
 * Search entry screen: a text box with a search button, plus two tabs, hot searches and search
 * history, whose fragments share one container. A non-blank query is saved through SearchDao and
 * opens Search_ResultActivity with the query as "keyword". initView adds only the first fragment.
 * onTabClicked then hides the current fragment and adds the other on first use, tracking which one
 * is shown in currentTabIndex.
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

import com.zallevel.huilian.R;
import com.zallevel.huilian.bean.SearchBean;
import com.zallevel.huilian.db.SearchDao;
import com.zallevel.huilian.fragment.RemenSouSuoFragment;
import com.zallevel.huilian.fragment.SouSuoLiShiFragment;

public class SearchActivity extends BaseActivity {
	private RelativeLayout back_rel,remensousuo_rel,sousuolishi_rel,sousuo_rel;
	private EditText search_et;
	private TextView remensousuo_tv,sousuolishi_tv;
	private View remensousuo_view,sousuolishi_view;
	SearchDao dao;

	private RemenSouSuoFragment remenSouSuoFragment;
	private SouSuoLiShiFragment souSuoLiShiFragment;

	private int currentTabIndex;// 当前fragment的index
	private int index;// 你点击了哪个button
	/**
	 * Tab order: 0 is the hot-search fragment and 1 the history fragment; the indexes in
	 * onTabClicked must match this order.
	 */
	private Fragment[] fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragments are made anew with their data below, so the ones the system saved are not
		// restored under them.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_activity);
		dao = new SearchDao(this);
		initView();
	}

	
	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		back_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		search_et = (EditText) findViewById(R.id.search_et);
		sousuo_rel = (RelativeLayout) findViewById(R.id.sousuo_rel);
		sousuo_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check trims, but the text saved and sent on is untrimmed, so " shoes "
				// passes and is stored and searched with its spaces.
				if("".equals(search_et.getText().toString().trim())){
					Toast.makeText(SearchActivity.this, "请输入搜索内容!", Toast.LENGTH_SHORT).show();
				}else{
					SearchBean ssb = new SearchBean();
					ssb.setS_name(search_et.getText().toString());
					dao.save(ssb);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("keyword", search_et.getText().toString());
					intent.putExtras(bundle);
					intent.setClass(SearchActivity.this, Search_ResultActivity.class);
					startActivity(intent);
				}
				
			}
		});

		// tab选择按钮
		remensousuo_rel = (RelativeLayout) findViewById(R.id.remensousuo_rel);
		remensousuo_tv = (TextView) findViewById(R.id.remensousuo_tv);
		remensousuo_view = (View) findViewById(R.id.remensousuo_view);
		sousuolishi_rel = (RelativeLayout) findViewById(R.id.sousuolishi_rel);
		sousuolishi_tv = (TextView) findViewById(R.id.sousuolishi_tv);
		sousuolishi_view = (View) findViewById(R.id.sousuolishi_view);

		remenSouSuoFragment = new RemenSouSuoFragment();
		souSuoLiShiFragment = new SouSuoLiShiFragment();
		fragments = new Fragment[] { remenSouSuoFragment, souSuoLiShiFragment};
		// Only the first tab is added now, and currentTabIndex starts at 0 to match; the history
		// fragment waits until its tab is first clicked.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, remenSouSuoFragment)
				.show(remenSouSuoFragment).commit();
	}

	/**
	 * Takes a View so it can be the click handler of the two tab layouts. An id matching neither
	 * case leaves index at its last value, so nothing changes.
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.remensousuo_rel:
			index = 0;
			remensousuo_tv.setTextColor(Color.parseColor("#f24c4b"));
			sousuolishi_tv.setTextColor(Color.parseColor("#565656"));
			remensousuo_view.setVisibility(View.VISIBLE);
			sousuolishi_view.setVisibility(View.GONE);
			break;
		case R.id.sousuolishi_rel:
			index = 1;
			remensousuo_tv.setTextColor(Color.parseColor("#565656"));
			sousuolishi_tv.setTextColor(Color.parseColor("#f24c4b"));
			remensousuo_view.setVisibility(View.GONE);
			sousuolishi_view.setVisibility(View.VISIBLE);
			break;
		}
		// Clicking the tab already shown skips the transaction. Example: on the first history
		// click, currentTabIndex is 0 and index is 1, so fragment 0 is hidden, fragment 1 is added
		// because isAdded() is false, and it is then shown. Clicking hot searches afterwards only
		// hides 1 and shows 0.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}
}
