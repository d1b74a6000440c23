/*
 * Search results screen for the keyword sent by SearchActivity. The keyword becomes the title and
 * is given to three fragments, Search_Shangjia_Fragment, Search_ShangPin_Fragment and
 * Search_PinLei_Fragment, which are shown one at a time in a shared container. The first tab's
 * fragment is added in initView, and each of the others only when its tab is first picked.
 * onTabClicked recolours the tab labels, moves the underline, and swaps the visible fragment using
 * currentTabIndex.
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
import com.zallevel.huilian.fragment.Search_PinLei_Fragment;
import com.zallevel.huilian.fragment.Search_ShangPin_Fragment;
import com.zallevel.huilian.fragment.Search_Shangjia_Fragment;

public class Search_ResultActivity extends BaseActivity {
	private RelativeLayout back_rel,pinlei_rel,shangjia_rel,shangpin_rel;
	private String keyword;
	private Bundle bundle; 
	private TextView title_tv,pinlei_tv,shangpin_tv,shangjia_tv;
	private View shangjia_view,shangpin_view,pinlei_view;
	private Search_PinLei_Fragment search_pinLei_fragment;
	private Search_ShangPin_Fragment search_shangPin_fragment;
	private Search_Shangjia_Fragment search_shangjia_fragment;
	private int currentTabIndex;// 当前fragment的index
	private int index;// 你点击了哪个button
	private Fragment[] fragments;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragments are made anew with their data below, so the ones the system saved are not
		// restored under them.
		super.onCreate(null);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_result_activity);
		// With extras present, a missing "keyword" becomes ""; with no extras at all, keyword
		// stays null and that null goes to the title and to the fragments.
		bundle = getIntent().getExtras();
		if(bundle != null){
			keyword = bundle.getString("keyword", "");
		}
		// initView must run after keyword is read, since the fragments take it in their
		// constructors.
		initView();
	}
	
	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		// The back control is set visible here, so its visibility in the layout does not matter.
		back_rel.setVisibility(View.VISIBLE);
		title_tv.setText(keyword);
		back_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		shangjia_rel = (RelativeLayout)findViewById(R.id.shangjia_rel);
		shangpin_rel = (RelativeLayout)findViewById(R.id.shangpin_rel);
		pinlei_rel = (RelativeLayout)findViewById(R.id.pinlei_rel);
		
		shangjia_tv = (TextView)findViewById(R.id.shangjia_tv);
		shangpin_tv = (TextView)findViewById(R.id.shangpin_tv);
		pinlei_tv = (TextView)findViewById(R.id.pinlei_tv);
		
		shangjia_view = (View)findViewById(R.id.shangjia_view);
		shangpin_view = (View)findViewById(R.id.shangpin_view);
		pinlei_view = (View)findViewById(R.id.pinlei_view);
		
		search_shangjia_fragment = new Search_Shangjia_Fragment(keyword);
		search_shangPin_fragment = new Search_ShangPin_Fragment(keyword);
		search_pinLei_fragment = new Search_PinLei_Fragment(keyword);

		// Array order fixes the tab indexes: 0 is Shangjia, 1 is ShangPin and 2 is PinLei,
		// matching the cases in onTabClicked.
		fragments = new Fragment[] { search_shangjia_fragment, search_shangPin_fragment, search_pinLei_fragment};
		// Only index 0 is added now, which matches the initial value 0 of currentTabIndex.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, search_shangjia_fragment)
				.show(search_shangjia_fragment).commit();
	}
	
	/**
	 * Each case colours the picked label #f24c4b and the others #555555, and shows only the picked
	 * underline view. An unknown id keeps the last index and changes nothing.
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.shangjia_rel:
			index = 0;
			shangjia_tv.setTextColor(Color.parseColor("#f24c4b"));
			shangpin_tv.setTextColor(Color.parseColor("#555555"));
			pinlei_tv.setTextColor(Color.parseColor("#555555"));
			shangjia_view.setVisibility(View.VISIBLE);
			shangpin_view.setVisibility(View.GONE);
			pinlei_view.setVisibility(View.GONE);
			break;
		case R.id.shangpin_rel:
			shangjia_tv.setTextColor(Color.parseColor("#555555"));
			shangpin_tv.setTextColor(Color.parseColor("#f24c4b"));
			pinlei_tv.setTextColor(Color.parseColor("#555555"));
			shangjia_view.setVisibility(View.GONE);
			shangpin_view.setVisibility(View.VISIBLE);
			pinlei_view.setVisibility(View.GONE);
			index = 1;
			break;
		case R.id.pinlei_rel:
			shangjia_tv.setTextColor(Color.parseColor("#555555"));
			shangpin_tv.setTextColor(Color.parseColor("#555555"));
			pinlei_tv.setTextColor(Color.parseColor("#f24c4b"));
			shangjia_view.setVisibility(View.GONE);
			shangpin_view.setVisibility(View.GONE);
			pinlei_view.setVisibility(View.VISIBLE);
			index = 2;
			break;
		}
		// Example: picking pinlei while shangjia is shown gives currentTabIndex 0 and index 2.
		// Fragment 0 is hidden, fragment 2 is added if it never has been and then shown, and
		// currentTabIndex becomes 2. Picking pinlei again skips the transaction.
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
