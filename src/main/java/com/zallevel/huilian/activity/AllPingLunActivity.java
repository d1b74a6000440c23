/*
 * Shows a shop's reviews in two tabs, all reviews and reviews with pictures, each a fragment in
 * one shared container. onCreate reads shopid first, because initView builds both fragments with
 * it. initView reuses fragments the FragmentManager already holds, adds only the first, and
 * requests the review counts to label the tabs. onClick switches tabs by hiding the current
 * fragment, adding the target on first use, then showing it. currentTabIndex is saved in
 * onSaveInstanceState and restored on recreation, so the same tab comes back.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Shopsaylist;
import com.zallevel.huilian.fragment.QuanBuPingLun_Fragment;
import com.zallevel.huilian.fragment.YouTu_Fragment;
import com.fenrilio.helper.http.AsyCallBack;

public class AllPingLunActivity extends BaseActivity implements View.OnClickListener {
	/*全部评论*/
	private QuanBuPingLun_Fragment quanBuPingLun_fragment;
	/*有图*/
	private YouTu_Fragment youTu_fragment;
	
	/**
	 * Tab order is fixed here: index 0 is all reviews and index 1 is reviews with pictures;
	 * currentTabIndex and index both point into this array.
	 */
	private Fragment[] fragments;
	/**
	 * Defaults to 0 (all reviews) on a fresh start and is only overwritten from saved state.
	 */
	private int currentTabIndex;
	private int index;
	/*隐藏布局*/
	private LinearLayout linear_my;
	
	private TextView title_tv;
	private RelativeLayout back_rel;
	private TextView quanbupinglun_tv;
	private TextView youtu_tv;
	private Bundle bundle;
	private String shopid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			currentTabIndex=savedInstanceState.getInt("currentTabIndex");
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quanbupinglun_activity);
		
		// With no extras, shopid stays null; with extras but no "shopid" key, it becomes "".
		// Either value is passed into both fragments.
		if((bundle=this.getIntent().getExtras())!=null){
			shopid=bundle.getString("shopid","");
		}
		
        initView();
		initValue();
		setListener();
		// The support library does not keep a fragment's hidden state, so a recreated screen
		// hides the fragment of the tab that is not current.
		if(savedInstanceState!=null && youTu_fragment.isAdded()){
			// 1 - currentTabIndex picks the other tab: a saved index of 0 hides fragment 1 and a
			// saved index of 1 hides fragment 0. The isAdded check keeps this from running when
			// the picture tab was never opened.
			getSupportFragmentManager().beginTransaction().hide(fragments[1-currentTabIndex]).commit();
		}
		// Calling onClick here only restyles the buttons for tab 1: currentTabIndex already equals
		// 1, so no fragment transaction runs.
		if(currentTabIndex==1){
			onClick(youtu_tv);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("currentTabIndex", currentTabIndex);
	}

	public void initView() {
	     linear_my=(LinearLayout) this.findViewById(R.id.linear_my);
		title_tv=(TextView) this.findViewById(R.id.title_tv);
		title_tv.setVisibility(View.VISIBLE);
		title_tv.setText("全部评论");
		back_rel=(RelativeLayout) this.findViewById(R.id.back_rel);
		back_rel.setVisibility(View.VISIBLE);
		quanbupinglun_tv=(TextView) this.findViewById(R.id.quanbupinglun_tv);
		quanbupinglun_tv.setOnClickListener(AllPingLunActivity.this);
		youtu_tv=(TextView) this.findViewById(R.id.youtu_tv);
		youtu_tv.setOnClickListener(AllPingLunActivity.this);
	    // A lookup by class-name tag finds the fragment the FragmentManager restored after
	    // recreation; a new instance is made only when none exists, which avoids stacking
	    // duplicates in the container.
	    quanBuPingLun_fragment=(QuanBuPingLun_Fragment) getSupportFragmentManager().findFragmentByTag(QuanBuPingLun_Fragment.class.getName());
	    if(quanBuPingLun_fragment==null){
	    	quanBuPingLun_fragment=new QuanBuPingLun_Fragment(shopid);
	    }
		youTu_fragment=(YouTu_Fragment) getSupportFragmentManager().findFragmentByTag(YouTu_Fragment.class.getName());
		if(youTu_fragment==null){
			youTu_fragment=new YouTu_Fragment(shopid);
		}
		
		fragments = new Fragment[] {
				quanBuPingLun_fragment,youTu_fragment
				  };
		// Only the first tab's fragment is added at a fresh start; the second is added lazily on its first
		// selection.
		if(!quanBuPingLun_fragment.isAdded()){
		// The class name is used as the tag so the lookup at the top of initView finds this
		// fragment after recreation.
		getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, quanBuPingLun_fragment, QuanBuPingLun_Fragment.class.getName())
			.show(quanBuPingLun_fragment).commit();
		}
		
		// The tab labels get the counts only on success. For example, allnumber 12 and pnumber 3
		// give "全部评论(12)" and "有图(3)". On failure linear_my stays visible and the labels keep
		// their layout text.
		PostJson_Shopsaylist postJson_shopsaylist=new PostJson_Shopsaylist(shopid, "1", "1", new AsyCallBack<PostJson_Shopsaylist.Info>(){
			@Override
			public void onSuccess(String toast, int type, PostJson_Shopsaylist.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				//隐藏
				linear_my.setVisibility(View.GONE);
				quanbupinglun_tv.setText("全部评论("+info.allnumber+")");
				youtu_tv.setText("有图("+info.pnumber+")");
				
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
		postJson_shopsaylist.execute(this,false);	
	}

	public void initValue() {
		
		       
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
	

	}
	
	/**
	 * Returns false when there is no active network at all, and true while the active one is
	 * connected or still connecting.
	 */
	public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.back_rel:
		    finish();
		    break;
        case R.id.quanbupinglun_tv:
        	 index = 0;
			quanbupinglun_tv.setBackgroundResource(R.mipmap.left_selected_img);
			quanbupinglun_tv.setTextColor(Color.parseColor("#ffffff"));
			youtu_tv.setTextColor(Color.parseColor("#0dcfbd"));
			youtu_tv.setBackgroundResource(R.mipmap.right_no_selected_img);
            // Tapping the tab that is already current skips the transaction and only reapplies the
            // styling.
            if (currentTabIndex != index) {
    			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
    			trx.hide(fragments[currentTabIndex]);
    			if (!fragments[index].isAdded()) {
    				trx.add(R.id.fragment_container, fragments[index]);
    			}
    			trx.show(fragments[index]).commit();
    		}
    		// Updated only after the transaction, because hide() above must receive the old index.
    		currentTabIndex = index;
		    break;
        case R.id.youtu_tv:
		       index =1;
		       quanbupinglun_tv.setBackgroundResource(R.mipmap.left_no_selected_img);
		       youtu_tv.setBackgroundResource(R.mipmap.right_selected_img);
		       quanbupinglun_tv.setTextColor(Color.parseColor("#0dcfbd"));
		       youtu_tv.setTextColor(Color.parseColor("#ffffff"));
		    
            if (currentTabIndex != index) {
    			FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
    			trx.hide(fragments[currentTabIndex]);
    			if (!fragments[index].isAdded()) {
    				// Tagged with the class name so initView can find this fragment by tag when
    				// the screen is recreated.
    				trx.add(R.id.fragment_container, fragments[index], fragments[index].getClass().getName());
    			}
    			trx.show(fragments[index]).commit();
    		}
    		currentTabIndex = index;
	       
	    	break;
		default:
			break;
		}
	}

}
