/*
 * Shows one shop's detail page: the shop id from the launching intent is sent to
 * PostJson_Shopinfo, and a successful reply fills the header, the goods list and the review list
 * inside a pull-to-refresh scroll view. onCreate must look up views before wiring listeners and
 * starting the pull, because both use the fields initView sets. The reply is kept in jsoninfo, and
 * the click handlers later read its shop id, coordinates and phone number from there. The collect
 * button toggles iscollect through add and delete requests and sends users who are not logged in
 * to DengLuActivity.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshScrollView;
import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ShangJiaPingLunAdapter;
import com.zallevel.huilian.adapter.ShangPinAdapter;
import com.zallevel.huilian.bean.ShangJiaPingLunBean;
import com.zallevel.huilian.bean.ShangPinBean;
import com.zallevel.huilian.conn.PostJson_Collectadd;
import com.zallevel.huilian.conn.PostJson_Collectdelete;
import com.zallevel.huilian.conn.PostJson_Shopinfo;
import com.zallevel.huilian.widget.MyListView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaXiangQingActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout back_rel;//返回按钮
	private TextView title_tv;//标题
	private RelativeLayout shoucang_rel;//收藏
	private TextView shoucang_tv;//收藏和已收藏的切换文字

	private MyListView shangpin_listview;
	private MyListView shangjia_pinglun_listview;

	private TextView more_shopping_tv;//更多商品

	/**
	 * Extras of the launching intent; null when the intent carries none, in which case shopid
	 * stays null.
	 */
	private Bundle bundle;//传递的数据
	private PullToRefreshScrollView myScrollView;
	private ScrollView scrollView;
	private View view;
	private RelativeLayout img_rel,all_pinglun_rel,ditu_rel;
	private TextView name_tv,address_tv,xiaoliang_tv,shangpin_num_tv,pinglun_num_tv,chakan_pinglun_tv,num_xiangce_tv,content_tv;
	private RoundedImageView img;
	private LinearLayout zhekou_linear;
	private TextView zhekou_tv,type_tv;
	private RelativeLayout phone_rel;
	private ImageView ismianyuyue_img;
	private RatingBar xingxing_rb;

	private List<ShangPinBean> shangPinBeanList = new ArrayList<ShangPinBean>();
	private List<ShangJiaPingLunBean> shangJiaPingLunBeanList=new ArrayList <ShangJiaPingLunBean>();
	private ShangPinAdapter shangPinAdapter;
	private ShangJiaPingLunAdapter shangJiaPingLunAdapter;
	/**
	 * Empty string when the extras exist but hold no "shopid" key; this value is sent unchanged in
	 * every shop info request.
	 */
	private String shopid;
	/**
	 * Null until the first successful shop info reply; the content view and the collect button are
	 * made visible in onSuccess only after it is assigned.
	 */
	PostJson_Shopinfo.Info jsoninfo;
	/**
	 * "1" means the user has collected this shop. It starts empty, which is not "1", so a tap
	 * before any reply would take the add branch.
	 */
	private String iscollect="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 实现无title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView comes after requestWindowFeature because Android requires window features
        // to be requested before content is set.
        setContentView(R.layout.shangjia_xiangqing_activity);

		bundle = this.getIntent().getExtras();
		if (bundle != null) {
			shopid = bundle.getString("shopid", "");
		}
        // initView must run first: setListener and initPull dereference the view fields it
        // assigns.
        initView();
        initValue();
        setListener();
		initPull();
    }

    
    /***
     * 组件初始化
     * */
    public void initView(){
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		shoucang_rel = (RelativeLayout) findViewById(R.id.shoucang_rel);
		shoucang_tv = (TextView) findViewById(R.id.shoucang_img);


		myScrollView = (PullToRefreshScrollView) findViewById(R.id.myScrollView);
		// Pulling is off while the content is built; initPull turns it back on once the listener
		// is in place.
		myScrollView.setPullRefreshEnabled(false);
		scrollView = myScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);
		// The detail layout is inflated on its own with no parent, scaled and bound, then added as
		// the scroll view's only child.
		view = LayoutInflater.from(this).inflate(R.layout.shangjiaxiangqing_layout, null);
		BoundViewHelper.boundView(this,MyApplication.ScaleScreenHelper.loadView((ViewGroup) view));
		scrollView.addView(view);
		// Kept hidden so empty labels are not shown; onSuccess makes it visible after a reply
		// arrives.
		view.setVisibility(View.GONE);

		// These lookups go through view, not the activity, because the ids live in the inflated
		// detail layout.
		shangpin_listview = (MyListView) view.findViewById(R.id.shangpin_listview) ;
		shangjia_pinglun_listview = (MyListView) view.findViewById(R.id.shangjia_pinglun_listview);
		more_shopping_tv = (TextView) view.findViewById(R.id.more_shopping_tv);
		img_rel = (RelativeLayout) view.findViewById(R.id.img_rel);
		all_pinglun_rel = (RelativeLayout) view.findViewById(R.id.all_pinglun_rel);
		ditu_rel = (RelativeLayout) view.findViewById(R.id.ditu_rel);
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		content_tv = (TextView) view.findViewById(R.id.content_tv);
		num_xiangce_tv = (TextView) view.findViewById(R.id.num_xiangce_tv);
		img = (RoundedImageView) view.findViewById(R.id.img);
		zhekou_linear = (LinearLayout) view.findViewById(R.id.zhekou_linear);
		zhekou_tv = (TextView) view.findViewById(R.id.zhekou_tv);
		type_tv = (TextView) view.findViewById(R.id.type_tv);
		xiaoliang_tv = (TextView) view.findViewById(R.id.xiaoliang_tv);
		address_tv = (TextView) view.findViewById(R.id.address_tv);
		shangpin_num_tv = (TextView) view.findViewById(R.id.shangpin_num_tv);
		pinglun_num_tv = (TextView) view.findViewById(R.id.pinglun_num_tv);
		chakan_pinglun_tv = (TextView) view.findViewById(R.id.chakan_pinglun_tv);
		phone_rel = (RelativeLayout) view.findViewById(R.id.phone_rel);
		ismianyuyue_img = (ImageView) view.findViewById(R.id.ismianyuyue_img);
		xingxing_rb=(RatingBar) view.findViewById(R.id.xingxing_rb);
    }
    
    /**
     * 初始化标题
     * */
    public void initValue(){
        title_tv.setText("商家详情");
    }

    
    /**
     * 设置监听
     * */
    public void setListener(){
        back_rel.setOnClickListener(this);
		more_shopping_tv.setOnClickListener(this);
		img_rel.setOnClickListener(this);
		chakan_pinglun_tv.setOnClickListener(this);
		ditu_rel.setOnClickListener(this);
		phone_rel.setOnClickListener(this);
		shoucang_rel.setOnClickListener(this);
    }

	private void initPull() {

		myScrollView.setPullLoadEnabled(false);
		myScrollView.setPullRefreshEnabled(true);
		myScrollView.setScrollLoadEnabled(true);

		// Pulling in either direction reloads the whole shop info; there is no paging, so both
		// callbacks do the same thing.
		myScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				downrefsh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				downrefsh();
			}
		});
		// This refresh is what leads to the first downrefsh call; onCreate loads no data by any
		// other path.
		myScrollView.doPullRefreshing(true, 500);
	}

	/**
	 * Loads the shop info once per call and renders it. With no network it only closes the refresh
	 * indicators and shows a toast, and the current content stays as it is.
	 */
	public void downrefsh() {

		if (!isNetworkConnected()) {// 判断是否有网络连接

			// Both completion calls are made because either a pull-down or a pull-up may have
			// started this refresh.
			myScrollView.onPullDownRefreshComplete();
			myScrollView.onPullUpRefreshComplete();
			Toast.makeText(this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
		}else {

			// The user id is turned into a string by concatenation; the shop id is sent even if it
			// is empty.
			PostJson_Shopinfo  postJson_shopinfo =new PostJson_Shopinfo(shopid,MyApplication.getInstance().getUserID()+"",new AsyCallBack<PostJson_Shopinfo.Info>() {
				@Override
				public void onSuccess(String toast, int type, PostJson_Shopinfo.Info info) throws Exception {
					super.onSuccess(toast, type, info);

					jsoninfo = info;

					shoucang_rel.setVisibility(View.VISIBLE);
					iscollect = info.iscollect;

					// The rating arrives as text and Float.parseFloat throws for null or
					// non-numeric values; "4.5" gives 4.5 stars.
					xingxing_rb.setRating(Float.parseFloat(info.start));

					// The collect label follows the server flag: "1" shows 已收藏, any other value
					// shows 收藏.
					if(iscollect.equals("1")){
						shoucang_tv.setText("已收藏");
					}else {
						shoucang_tv.setText("收藏");
					}

					if( info.isappoint.equals("1")){
						ismianyuyue_img.setVisibility(View.INVISIBLE);
					}else {
						ismianyuyue_img.setVisibility(View.INVISIBLE);
					}

					view.setVisibility(View.VISIBLE);
					myScrollView.onPullDownRefreshComplete();
					myScrollView.onPullUpRefreshComplete();
					name_tv.setText(info.title);
					// The discount row appears only for a non-empty value other than "10": "8"
					// shows "8", while null, "" or "10" leave the row as the layout set it.
					if(info.zhekou == null || "".equals(info.zhekou) || "10".equals(info.zhekou) ){
					}else {
						zhekou_linear.setVisibility(View.VISIBLE);
						zhekou_tv.setText(info.zhekou);
					}
					// Wraps the type in brackets, so "x" is shown as "(x)".
					type_tv.setText("("+info.typeinfo+")");
					xiaoliang_tv.setText(info.salenumber+"人购买");
					address_tv.setText(info.address);
					num_xiangce_tv.setText("商家图片共计"+info.picnumber+"张");
					shangpin_num_tv.setText("店铺商品("+info.goodsnumber+")");
					pinglun_num_tv.setText("用户评价("+info.saynumber+")");
					content_tv.setText(info.content);
					if (Integer.parseInt(info.saynumber) > 0 ) {
						all_pinglun_rel.setVisibility(View.GONE);

					} else {
						all_pinglun_rel.setVisibility(View.GONE);
					}
					chakan_pinglun_tv.setText("查看全部评论");


					// picurl is appended to a fixed base address, and R.mipmap.shangjia is the
					// fallback image.
					MyApplication.UtilAsyncBitmap.get("http://shop-images.example/"+info.picurl, img,R.mipmap.shangjia);

					// New adapters are built on every successful refresh, so the lists always show
					// the latest reply.
					shangPinAdapter = new ShangPinAdapter(ShangJiaXiangQingActivity.this,info.goodsLists);
					shangpin_listview.setAdapter(shangPinAdapter);

					// The listener reads goods from jsoninfo by position, which matches the list
					// given to the adapter, since jsoninfo was set to this same info above.
					shangpin_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("goodsid", jsoninfo.goodsLists.get(position).id);
							intent.putExtras(bundle);
							intent.setClass(ShangJiaXiangQingActivity.this, ShangPinXiangQingActivity.class);
							startActivity(intent);
						}
					});

					shangJiaPingLunAdapter=new ShangJiaPingLunAdapter(ShangJiaXiangQingActivity.this,info.sayLists);
					shangjia_pinglun_listview.setAdapter(shangJiaPingLunAdapter);
				}

				@Override
				public void onFail(String toast, int type) throws Exception {
					super.onFail(toast, type);
				}

				@Override
				public void onEnd(String toast, int type) throws Exception {
					super.onEnd(toast, type);
					// onEnd also closes the indicators, so a failed request does not leave the
					// pull spinner running.
					myScrollView.onPullDownRefreshComplete();
					myScrollView.onPullUpRefreshComplete();
				}
			});
			// The request is executed with the activity as its context, and onSuccess updates
			// views on that activity.
			postJson_shopinfo.execute(ShangJiaXiangQingActivity.this,false);

		}
	}
	/**
	 * 判断网络连接
	 */
	public boolean isNetworkConnected() {
		// Reports true while a connection is still being set up too, so a request may start before
		// the link is fully up.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

    @Override
    public void onClick(View v) {
		// A fresh intent and bundle are built for each click; the back case and the phone case
		// leave the bundle unused.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
        switch (v.getId()) {
        case R.id.back_rel:
            this.finish();
            break;
			case R.id.img_rel:
				// The shop id comes from the server reply, not from the launching intent.
				bundle.putString("shopid",jsoninfo.shopid);
				intent.putExtras(bundle);
				intent.setClass(ShangJiaXiangQingActivity.this, ShangJiaXiangceActivity.class);
				startActivity(intent);

				break;
			case R.id.ditu_rel:
				// The coordinates are passed on as the strings the server returned.
				bundle.putString("shop_x", jsoninfo.shop_x);
				bundle.putString("shop_y", jsoninfo.shop_y);
				intent.putExtras(bundle);
				intent.setClass(ShangJiaXiangQingActivity.this, DiTuDaoHangActivity.class);
				startActivity(intent);

				break;
			case R.id.phone_rel:
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android allows only with the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" +jsoninfo.mobile));
				startActivity(intent);
				break;
			case R.id.more_shopping_tv:

				bundle.putString("shopid",jsoninfo.shopid);
				intent.putExtras(bundle);
				intent.setClass(ShangJiaXiangQingActivity.this, AllShangPinActivity.class);
				startActivity(intent);

				break;

			case R.id.chakan_pinglun_tv:
				bundle.putString("shopid",jsoninfo.shopid);
				intent.putExtras(bundle);
				intent.setClass(ShangJiaXiangQingActivity.this, AllPingLunActivity.class);
				startActivity(intent);

				break;

			case R.id.shoucang_rel:
				// A user id above zero counts as logged in; otherwise the same intent opens
				// DengLuActivity and nothing is sent.
				if (MyApplication.getInstance().getUserID() > 0) {

					// Taking the shop off changes the flag, label and toast before the request is
					// sent, and the request's result does not change them back. Adding the shop
					// changes them only once the add has succeeded.
					if (iscollect.equals("1")) {
						iscollect="0";
						shoucang_tv.setText("收藏");
						Toast.makeText(ShangJiaXiangQingActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();

						// Only the user id and the shop id from the reply vary here; the empty
						// string and "1" are fixed arguments.
						PostJson_Collectdelete  postJson_collectdelete =new PostJson_Collectdelete("","1",MyApplication.getInstance().getUserID()+"",jsoninfo.shopid,new AsyCallBack<PostJson_Collectdelete.Info>() {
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
						postJson_collectdelete.execute(ShangJiaXiangQingActivity.this,false);
					} else {
						// Same fixed "1" and ids as the delete call; on success the flag, the
						// label and the toast switch to the collected state.
						PostJson_Collectadd  postJson_collectadd =new PostJson_Collectadd("1",MyApplication.getInstance().getUserID()+"",jsoninfo.shopid,new AsyCallBack<PostJson_Collectadd.Info>() {
							@Override
							public void onSuccess(String toast, int type, PostJson_Collectadd.Info info) throws Exception {
								super.onSuccess(toast, type, info);
								iscollect="1";
								shoucang_tv.setText("已收藏");
								Toast.makeText(ShangJiaXiangQingActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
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
						postJson_collectadd.execute(ShangJiaXiangQingActivity.this,false);

					}
				} else {
					intent.setClass(ShangJiaXiangQingActivity.this, DengLuActivity.class);
					startActivity(intent);

				}

				break;
        default:
            break;
        }
    }



    
    
}
