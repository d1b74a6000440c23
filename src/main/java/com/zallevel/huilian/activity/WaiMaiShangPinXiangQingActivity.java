/*
 * Shows one menu item of a takeaway shop, with its details in a list header and its reviews in the
 * list below, plus a bottom bar holding the shop's cart total, item count and either a checkout
 * button or a short-of-minimum message. PostJson_api_goodinfo loads page 1 on pull-down (what 0)
 * and later pages on scroll-to-bottom (what 1). Each success stores jsoninfo and rebinds the plus
 * and minus buttons. Plus and minus taps, here or in the cart popup, change the displayed count
 * and total locally and then post an add ("1") or remove ("2") through PostJson_api_car. The
 * bottom-bar TextViews hold the running total and count, and every change parses them back.
 * jsoninfo must be loaded before any cart change, because each one reads its isopen and
 * startprice.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.MenuItemAdapter;
import com.zallevel.huilian.adapter.WaiMaiGouWuCheListViewAdapter;
import com.zallevel.huilian.adapter.WaiMaiShangPinPingLunAdapter;
import com.zallevel.huilian.bean.WaiMaiShangPinPingJiaBean;
import com.zallevel.huilian.bean.WaiMaiShangPinXiangQingBannerViewBean;
import com.zallevel.huilian.conn.PostJson_api_car;
import com.zallevel.huilian.conn.PostJson_api_car_deleteall;
import com.zallevel.huilian.conn.PostJson_api_car_my;
import com.zallevel.huilian.conn.PostJson_api_goodinfo;
import com.zallevel.huilian.widget.MyAlertDialog;
import com.zallevel.huilian.widget.WaiMaiShangPinXiangQingBannerView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the JiaMenu and JianMenu callbacks so the cart popup's adapter, which receives this
 * activity, can report plus and minus taps on any cart row through jia and jian.
 */
public class WaiMaiShangPinXiangQingActivity extends BaseActivity implements
		View.OnClickListener, MenuItemAdapter.JiaMenu, MenuItemAdapter.JianMenu {


	/**
	 * Header view inflated in initView, kept GONE until the first successful detail load makes it
	 * visible.
	 */
	View view;

	private TextView name_tv, yueshou_num_tv, pingjia_num_tv,
			shangpingpingjia_num_tv, shangpinjiage_tv, shangpingjianjie_tv,
			zhikanyouneirong_tv, num_tv;

	private RelativeLayout jianhao_rel, jiahao_rel;

	private WaiMaiShangPinPingLunAdapter waiMaiShangPinPingLunAdapter;

    /**
     * Latest cart-list response, set just before showPopwindow; jia and jian change counts in its
     * lists and remove rows from it.
     */
    PostJson_api_car_my.Info jsoninfoss;

	private WaiMaiShangPinXiangQingBannerView shouyeBannerView;

	/**
	 * Cleared only in downrefsh; the banner view takes its items straight from each detail
	 * response.
	 */
	private List<WaiMaiShangPinXiangQingBannerViewBean> shouyeBannerBeanList = new ArrayList<WaiMaiShangPinXiangQingBannerViewBean>();

	private RelativeLayout back_rel,fanhui_rel;

	private TextView title_tv;

	/**
	 * Backing list shared with waiMaiShangPinPingLunAdapter; a page-1 load replaces its contents
	 * and later pages append to it.
	 */
	private List<WaiMaiShangPinPingJiaBean>waiMaiShangPinPingJiaBeans=new ArrayList<WaiMaiShangPinPingJiaBean>();

	ListView listview;

	private PullToRefreshListView pullToRefreshListView;
	/**
	 * One request object is reused for every page; its page field is set just before each execute
	 * call.
	 */
	private PostJson_api_goodinfo postJson_api_goodinfo;

    /**
     * Null until the first successful load; its ispage and nextpage drive load-more, and its
     * isopen and startprice decide the bottom-bar state after every cart change.
     */
    private PostJson_api_goodinfo.Info jsoninfo;

	/**
	 * Taken from the launching intent's extras with "" as the default; they stay null when the
	 * intent carries no extras.
	 */
	private String id,shopid;
	private Bundle bundle;
	private RatingBar xingxing_rb;
	/**
	 * shangjia_price holds the cart total and goumai_num_tv the item count as text; both are
	 * parsed back on each change, so they must always hold numeric text.
	 */
	private TextView peisongfei_tv,shangjia_price,goumai_num_tv;
	private RelativeLayout qujiesuan_rel,gouwuche_rel,bottom_rel;
    WaiMaiGouWuCheListViewAdapter waiMaiGouWuCheListViewAdapter;
	private TextView chajia_tv;
	private RelativeLayout haicha_rel;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.waimaishangpinxiangqing_activity);
		bundle=getIntent().getExtras();
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("菜品详情");
		back_rel.setVisibility(View.VISIBLE);
		if(bundle!=null){
			id=bundle.getString("id","");
			shopid=bundle.getString("shopid","");
			
		}
		
		String uuserid = "";

		// A positive user id is sent as text; guests (id 0 or less) send an empty string, and the
		// device UUID identifies them.
		if (MyApplication.getInstance().getUserID()> 0) {
			uuserid = MyApplication.getInstance().getUserID() + "";
		} else {
			uuserid = "";
		}
		// The request is only built here; it is first sent when initPull starts a pull-down
		// refresh, which calls execute with what 0.
		postJson_api_goodinfo = new PostJson_api_goodinfo(id, uuserid+"", "1", "",MyApplication.getInstance().getUUID(),
				new AsyCallBack<PostJson_api_goodinfo.Info>() {

					@Override
					public void onStart(int what) throws Exception {
						super.onStart(what);
					}


					@Override
					public void onSuccess(String t, int what, PostJson_api_goodinfo.Info info)
							throws Exception {
						super.onSuccess(t, what, info);
						// Stored before the click handlers below are attached, because they read
						// isopen, salesprice and startprice from it.
						jsoninfo=info;
						bottom_rel.setVisibility(View.VISIBLE);
						// Both refresh indicators are ended because this callback serves both the
						// pull-down and the load-more requests.
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.onPullDownRefreshComplete();
						view.setVisibility(View.VISIBLE);
						name_tv.setText(info.title);
						xingxing_rb.setRating(Float.parseFloat(info.star));
						pingjia_num_tv.setText(info.suggestnumber + "评价");
						yueshou_num_tv.setText("月售" +info.salenumber);
						shangpinjiage_tv.setText("￥" +info.salesprice);
						shangpingjianjie_tv.setText(info.keywords);
						shangpingpingjia_num_tv.setText("商品评价("
								+ info.suggestnumber + ")");
						shouyeBannerView.setItemList(info.waiMaiShangPinXiangQingBannerViewBeans);
						// Seeds the server's cart count, cart total and this item's count; the
						// handlers below then adjust these texts locally.
						goumai_num_tv.setText(info.totlenumber);
						shangjia_price.setText(info.acount);
						num_tv.setText(info.number);
						// The delivery-fee line shows only when disprice is non-null and
						// non-empty.
						if(info.disprice!=null&&!"".equals(info.disprice)){
							peisongfei_tv.setVisibility(View.VISIBLE);
							peisongfei_tv.setText("另需配送费"+info.disprice+"元");
						}else{
							peisongfei_tv.setVisibility(View.GONE);
						}
						// Open shop with a total of at least startprice shows checkout; a smaller
						// positive total shows the shortfall, e.g. startprice "20" and total
						// "15.5" give 4.5; a zero total shows startprice alone; a closed shop
						// shows the resting message. This path prints the raw float, while the tap
						// handlers format the shortfall to two decimals.
						if(info.isopen.equals("1")){
							if(Float.parseFloat(shangjia_price.getText().toString())>0){
								if(Float.parseFloat(shangjia_price.getText().toString())>=Float.parseFloat(info.startprice)){
									qujiesuan_rel.setVisibility(View.VISIBLE);
									haicha_rel.setVisibility(View.GONE);
								}else{
									qujiesuan_rel.setVisibility(View.GONE);
									haicha_rel.setVisibility(View.VISIBLE);
									chajia_tv.setText("还差"+(Float.parseFloat(info.startprice)-Float.parseFloat(shangjia_price.getText().toString()))+"元起送");
								}
							}else{
								qujiesuan_rel.setVisibility(View.GONE);
								haicha_rel.setVisibility(View.VISIBLE);
								chajia_tv.setText(info.startprice+"元起送");
							}

						}else{
							qujiesuan_rel.setVisibility(View.GONE);
							haicha_rel.setVisibility(View.VISIBLE);
							chajia_tv.setText("商家休息中");
						}
						// Minus and the count appear only for a positive count; an empty number
						// leaves their visibility as the layout set it.
						if(!"".equals(info.number)){
							if(Integer.parseInt(info.number)>0){
								jianhao_rel.setVisibility(View.VISIBLE);
								jiahao_rel.setVisibility(View.VISIBLE);
								num_tv.setVisibility(View.VISIBLE);
							}else{
								jianhao_rel.setVisibility(View.GONE);
								jiahao_rel.setVisibility(View.VISIBLE);
								num_tv.setVisibility(View.GONE);
							}
						}

						// Rebound on every successful load, replacing the earlier listener; taps
						// do nothing unless the shop is open.
						jiahao_rel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(jsoninfo.isopen.equals("1")){
								jianhao_rel.setVisibility(View.VISIBLE);
								jiahao_rel.setVisibility(View.VISIBLE);
								num_tv.setVisibility(View.VISIBLE);
								// The count and total change on screen before the request is sent;
								// the request callbacks leave the screen as is.
								num_tv.setText((Integer.parseInt(num_tv.getText().toString())+1)+"");
								// Unit price is added to the current total and formatted to two
								// decimals, e.g. 12.5 + 8 = 20.5 shows "20.50".
								float jiage=Float.parseFloat(jsoninfo.salesprice)+Float.parseFloat(shangjia_price.getText().toString());
								DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
								String p=decimalFormat.format(jiage);//format 返回的是字符串
								shangjia_price.setText(p+"");
								goumai_num_tv.setText((Integer.parseInt(goumai_num_tv.getText().toString())+1)+"");

								String uuserid = "";

								if (MyApplication.getInstance().getUserID()> 0) {
									uuserid = MyApplication.getInstance().getUserID() + "";
								} else {
									uuserid = "";
								}

								if(Float.parseFloat(shangjia_price.getText().toString())>0){
									if(Float.parseFloat(shangjia_price.getText().toString())>=Float.parseFloat(jsoninfo.startprice)){
										qujiesuan_rel.setVisibility(View.VISIBLE);
										haicha_rel.setVisibility(View.GONE);
									}else{
										qujiesuan_rel.setVisibility(View.GONE);
										haicha_rel.setVisibility(View.VISIBLE);
										DecimalFormat d=new DecimalFormat("0.00");
										String pa=d.format(Float.parseFloat(jsoninfo.startprice)-Float.parseFloat(shangjia_price.getText().toString()));
										chajia_tv.setText("还差"+pa+"元起送");
									}
								}else{
									qujiesuan_rel.setVisibility(View.GONE);
									haicha_rel.setVisibility(View.VISIBLE);
									chajia_tv.setText(jsoninfo.startprice+"元起送");
								}


								// Operation "1" adds one of this item to the shop's cart, keyed by
								// device UUID and user id.
								PostJson_api_car postJson_api_car = new PostJson_api_car(
										MyApplication.getInstance().getUUID(),
										uuserid + "", shopid, id, "1",
										new AsyCallBack<PostJson_api_car.Info>() {

											@Override
											public void onStart(int what) throws Exception {
												super.onStart(what);
											}

											@Override
											public void onSuccess(String t, int what,
																  PostJson_api_car.Info info) throws Exception {
												super.onSuccess(t, what, info);
												
											}

											@Override
											public void onFail(String t, int what)
													throws Exception {
												super.onFail(t, what);
											}

											@Override
											public void onEnd(String t, int what)
													throws Exception {
												super.onEnd(t, what);
											}
										});

								postJson_api_car.execute(
										WaiMaiShangPinXiangQingActivity.this, false);
								}
							}
						});

						// Decrements the item count only while it is positive, hiding minus and
						// the count once it reaches 0.
						jianhao_rel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								if(jsoninfo.isopen.equals("1")) {
									if(!"".equals(num_tv.getText().toString())) {
										if (Integer.parseInt(num_tv.getText().toString()) > 0) {
											jianhao_rel.setVisibility(View.VISIBLE);
											jiahao_rel.setVisibility(View.VISIBLE);
											num_tv.setVisibility(View.VISIBLE);
											num_tv.setText((Integer.parseInt(num_tv.getText().toString()) - 1) + "");
											if (Integer.parseInt(num_tv.getText().toString()) == 0){
												jianhao_rel.setVisibility(View.GONE);
												num_tv.setVisibility(View.GONE);
											}

										} else {
											jianhao_rel.setVisibility(View.GONE);
											jiahao_rel.setVisibility(View.VISIBLE);
											num_tv.setVisibility(View.GONE);
										}
									}
									// Unit price comes off the total with two-decimal formatting,
									// e.g. "20.50" minus 8 gives "12.50", and the cart count drops
									// by one.
									float jiage = Float.parseFloat(shangjia_price.getText().toString()) - Float.parseFloat(jsoninfo.salesprice);
									DecimalFormat d = new DecimalFormat("0.00");
									String pa = d.format(jiage);
									shangjia_price.setText(pa + "");
									goumai_num_tv.setText((Integer.parseInt(goumai_num_tv.getText().toString()) - 1) + "");

									String uuserid = "";

									if (MyApplication.getInstance().getUserID() > 0) {
										uuserid = MyApplication.getInstance().getUserID() + "";
									} else {
										uuserid = "";
									}
									if(Float.parseFloat(shangjia_price.getText().toString())>0){
										if(Float.parseFloat(shangjia_price.getText().toString())>=Float.parseFloat(jsoninfo.startprice)){
											qujiesuan_rel.setVisibility(View.VISIBLE);
											haicha_rel.setVisibility(View.GONE);
										}else{
											qujiesuan_rel.setVisibility(View.GONE);
											haicha_rel.setVisibility(View.VISIBLE);
											DecimalFormat dd=new DecimalFormat("0.00");
											String paa=dd.format(Float.parseFloat(jsoninfo.startprice)-Float.parseFloat(shangjia_price.getText().toString()));
											chajia_tv.setText("还差"+paa+"元起送");
										}
									}else{
										qujiesuan_rel.setVisibility(View.GONE);
										haicha_rel.setVisibility(View.VISIBLE);
										chajia_tv.setText(jsoninfo.startprice+"元起送");
									}

									// Operation "2" removes one of this item from the shop's cart.
									PostJson_api_car postJson_api_car = new PostJson_api_car(
											MyApplication.getInstance().getUUID(),
											uuserid + "", shopid, id, "2",
											new AsyCallBack<PostJson_api_car.Info>() {

												@Override
												public void onStart(int what) throws Exception {
													super.onStart(what);
												}

												@Override
												public void onSuccess(String t, int what,
																	  PostJson_api_car.Info info) throws Exception {
													super.onSuccess(t, what, info);

												}

												@Override
												public void onFail(String t, int what)
														throws Exception {
													super.onFail(t, what);
												}

												@Override
												public void onEnd(String t, int what)
														throws Exception {
													super.onEnd(t, what);
												}
											});

									postJson_api_car.execute(
											WaiMaiShangPinXiangQingActivity.this, false);
								}
							}
						});

						// A what of 0 marks a page-1 load, which clears the reviews and notifies
						// the adapter only when the page has entries; other pages append. Reviews
						// arrive in the bannerLists field.
						if (what == 0) {
							waiMaiShangPinPingJiaBeans.clear();
							if(info.bannerLists.size()>0){
							waiMaiShangPinPingJiaBeans
									.addAll(info.bannerLists);
							waiMaiShangPinPingLunAdapter.notifyDataSetInvalidated();
							}
						} else {
							waiMaiShangPinPingJiaBeans
									.addAll(info.bannerLists);
							waiMaiShangPinPingLunAdapter
									.notifyDataSetChanged();
						}
					}

					@Override
					public void onFail(String t, int what) throws Exception {
						super.onFail(t, what);
						// Ends the refresh indicators on failure so the list does not stay in its
						// loading state.
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.onPullDownRefreshComplete();
					}

					@Override
					public void onEnd(String t, int what) throws Exception {
						super.onEnd(t, what);
					}
				});
		// initView must run before initPull, which uses pullToRefreshListView and starts the first
		// load whose callback touches the views.
		initView();
		setListener();
		initPull();
	}

	/**
	 * 初始化View和Event
	 */
	public void initView() {
		// The bottom-bar views are found here, and the detail callback needs them before it writes
		// the cart total and count.
		peisongfei_tv=(TextView)findViewById(R.id.peisongfei_tv);
		shangjia_price=(TextView)findViewById(R.id.shangjia_price);
		goumai_num_tv=(TextView)findViewById(R.id.goumai_num_tv);
		qujiesuan_rel=(RelativeLayout)findViewById(R.id.qujiesuan_rel);
		gouwuche_rel=(RelativeLayout)findViewById(R.id.gouwuche_rel);
		bottom_rel=(RelativeLayout)findViewById(R.id.bottom_rel);
		// Cart tap fetches the shop's cart for this device and user, then opens the popup on
		// success or shows a toast on failure.
		gouwuche_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String uuserid = "";

				if (MyApplication.getInstance().getUserID()> 0) {
					uuserid = MyApplication.getInstance().getUserID() + "";
				} else {
					uuserid = "";
				}
				PostJson_api_car_my postJson_api_car_my=new PostJson_api_car_my(MyApplication.getInstance().getUUID(),uuserid,shopid,
							new AsyCallBack<PostJson_api_car_my.Info>(){

								@Override
								public void onStart(int what) throws Exception {
									super.onStart(what);
								}

								@Override
								public void onSuccess(String t, int what,
												  PostJson_api_car_my.Info info) throws Exception {
									super.onSuccess(t, what, info);
									jsoninfoss=info;
									showPopwindow();
								}	
								
								@Override
								public void onFail(String t, int what) throws Exception {
									super.onFail(t, what);
									Toast.makeText(WaiMaiShangPinXiangQingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onEnd(String t, int what) throws Exception {
									super.onEnd(t, what);
								}
							
							});
					
					postJson_api_car_my.execute(WaiMaiShangPinXiangQingActivity.this);
			}
		});
		chajia_tv=(TextView)findViewById(R.id.chajia_tv);
		haicha_rel=(RelativeLayout)findViewById(R.id.haicha_rel);
		// Logged-in users go to order confirmation with shopid; guests are sent to the login
		// screen.
		qujiesuan_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(MyApplication.getInstance().getUserID()>0){

					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("shopid",shopid);
					intent.putExtras(bundle);
					intent.setClass(WaiMaiShangPinXiangQingActivity.this,WaiMaiQueRenDingDanActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent();
					intent.setClass(WaiMaiShangPinXiangQingActivity.this,DengLuActivity.class);
					startActivity(intent);
				}

			}
		});

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
		// Pull refresh is off while the list is set up; initPull turns it back on.
		pullToRefreshListView.setPullRefreshEnabled(false);
		listview = pullToRefreshListView.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);
		// The header is inflated, scaled, bound and added before setAdapter, the order older
		// ListView versions require for header views.
		view = LayoutInflater.from(this).inflate(
				R.layout.waimai_shangpinxiangqing_layout, null);
		BoundViewHelper.boundView(this, MyApplication.ScaleScreenHelper.loadView((ViewGroup)view));
		listview.addHeaderView(view);
		view.setVisibility(View.GONE);
		fanhui_rel=(RelativeLayout)view.findViewById(R.id.fanhui_rel);
		back_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button and the back key both set MyApplication.isjiazai before
				// finishing.
				MyApplication.isjiazai=true;
				finish();
			}
		});
	
		name_tv = (TextView) view.findViewById(R.id.name_tv);
		pingjia_num_tv = (TextView) view.findViewById(R.id.pingjia_num_tv);
		shangpingpingjia_num_tv = (TextView) view
				.findViewById(R.id.shangpingpingjia_num_tv);
		yueshou_num_tv = (TextView) view.findViewById(R.id.yueshou_num_tv);
		shangpinjiage_tv = (TextView) view.findViewById(R.id.shangpinjiage_tv);
		num_tv = (TextView) view.findViewById(R.id.num_tv);
		shangpingjianjie_tv = (TextView) view
				.findViewById(R.id.shangpingjianjie_tv);
		zhikanyouneirong_tv = (TextView) view
				.findViewById(R.id.zhikanyouneirong_tv);
		jianhao_rel=(RelativeLayout)view.findViewById(R.id.jianhao_rel);
		jiahao_rel=(RelativeLayout)view.findViewById(R.id.jiahao_rel);
		xingxing_rb = (RatingBar) view.findViewById(R.id.xingxing_rb);
		shouyeBannerView = (WaiMaiShangPinXiangQingBannerView) view
				.findViewById(R.id.shouyeBannerView);

		waiMaiShangPinPingLunAdapter=new WaiMaiShangPinPingLunAdapter(this, waiMaiShangPinPingJiaBeans);
		listview.setAdapter(waiMaiShangPinPingLunAdapter);

	}

	private void initPull() {
		pullToRefreshListView.setPullRefreshEnabled(true);
		// Scroll-to-bottom loading is on and pull-up loading is off, so reaching the end of the
		// list calls onPullUpToRefresh.
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always goes back to page 1 and passes what 0 so the success
						// callback replaces the reviews.
						postJson_api_goodinfo.page="1";
						postJson_api_goodinfo.execute(WaiMaiShangPinXiangQingActivity.this, false, 0);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

						// More pages load only when the last response set ispage to "1", using its
						// nextpage with what 1; otherwise a toast says there is no more and both
						// indicators end.
						if(jsoninfo!=null&&jsoninfo.ispage.equals("1")){
							postJson_api_goodinfo.page=jsoninfo.nextpage;
							postJson_api_goodinfo.execute(WaiMaiShangPinXiangQingActivity.this, false, 1);
						}else{
							Toast.makeText(WaiMaiShangPinXiangQingActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
							pullToRefreshListView.onPullUpRefreshComplete();
							pullToRefreshListView.onPullDownRefreshComplete();
						}
					}
				});
		// Starts the first pull-down refresh from code, which sends the page-1 detail request.
		pullToRefreshListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

		}
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key sets the same flag as the back button and finishes, returning false instead of
		// passing the event on.
		if((keyCode==KeyEvent.KEYCODE_BACK)){
			MyApplication.isjiazai=true;
			finish();
		        return false;
		}else{
		return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Ends both refresh indicators. Offline it only shows a toast; online it clears the banner
	 * list and fills the review list with four new default beans, without notifying the adapter.
	 */
	public void downrefsh() {
		if (!isNetworkConnected()) {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			Toast.makeText(this, "网络未连接,请连接您的网络!",
					Toast.LENGTH_SHORT).show();
		} else {
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			shouyeBannerBeanList.clear();
			waiMaiShangPinPingJiaBeans.clear();
			for (int i = 0; i < 4; i++) {
				WaiMaiShangPinPingJiaBean bb=new WaiMaiShangPinPingJiaBean();
				waiMaiShangPinPingJiaBeans.add(bb);
			}
			
		}
	}

	/** 判断网络是否连接 */
	public boolean isNetworkConnected() {
		// True only when an active network exists and is connected or connecting; no active
		// network gives false.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	

	/**
	 * Needs jsoninfoss set by the cart request; a new popup and adapter are built on each call,
	 * with this activity passed as both plus and minus callback.
	 */
	private void showPopwindow() {  
		//利用layoutInflater获得View  
		LayoutInflater inflater = (LayoutInflater) this  
		    .getSystemService(LAYOUT_INFLATER_SERVICE);   
		View view = inflater.inflate(R.layout.gouwuche_popuwindow_layout, null);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
		RelativeLayout clear_gouwuche_rel=(RelativeLayout)view.findViewById(R.id.clear_gouwuche_rel);
		ListView mylistview = (ListView) view.findViewById(R.id.mylistview);
		
		waiMaiGouWuCheListViewAdapter=new WaiMaiGouWuCheListViewAdapter(this, jsoninfoss.lists,this,this);
		mylistview.setAdapter(waiMaiGouWuCheListViewAdapter);
		
		final PopupWindow window = new PopupWindow(view, 
		    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置popupwindow焦点  
		window.setFocusable(true);  
		//这一句是为了实现弹出PopupWindow后，当点击屏幕其他部分及返回键的时候PopupWindow会消失  
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// A dark, partly transparent backdrop drawn behind the popup content.
		window.setBackgroundDrawable(dw);
		
		// 设置popWindow的显示和消失动画  
		window.setAnimationStyle(R.style.mypopwindow_anim_style); //设置动画
		
		// Shown in the window of bottom_rel, aligned to the top with a 300-pixel vertical offset.
		window.showAtLocation((View) this.findViewById(R.id.bottom_rel),  
		                    Gravity.TOP, 0, 300); 
		
		// Clearing asks for confirmation; on confirm the delete-all request is sent and the dialog
		// closes at once, without waiting for the reply.
		clear_gouwuche_rel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				final MyAlertDialog ad = new MyAlertDialog(WaiMaiShangPinXiangQingActivity.this);
				ad.setMessage("是否清空购物车内所有商品");
				ad.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String uuserid = "";

						if (MyApplication.getInstance().getUserID()> 0) {
							uuserid = MyApplication.getInstance().getUserID() + "";
						} else {
							uuserid = "";
						}
						PostJson_api_car_deleteall postJson_api_car_deleteall=new PostJson_api_car_deleteall(MyApplication.getInstance().getUUID(),uuserid,shopid,
								new AsyCallBack<PostJson_api_car_deleteall.Info>(){

									@Override
									public void onStart(int what) throws Exception {
										super.onStart(what);
									}

									@Override
									public void onSuccess(String t, int what,
													  PostJson_api_car_deleteall.Info info) throws Exception {
										super.onSuccess(t, what, info);
										// Resets count and total to 0 and hides minus and the item
										// count; the check after this then always takes the
										// zero-total or closed branch.
										window.dismiss();
										goumai_num_tv.setText("0");
										shangjia_price.setText("0");
										num_tv.setText("0");
										num_tv.setVisibility(View.GONE);
										jianhao_rel.setVisibility(View.GONE);
										if(jsoninfo.isopen.equals("1")){
											if(Float.parseFloat(shangjia_price.getText().toString())>0){
												if(Float.parseFloat(shangjia_price.getText().toString())>=Float.parseFloat(jsoninfo.startprice)){
													qujiesuan_rel.setVisibility(View.VISIBLE);
													haicha_rel.setVisibility(View.GONE);
												}else{
													qujiesuan_rel.setVisibility(View.GONE);
													haicha_rel.setVisibility(View.VISIBLE);
													chajia_tv.setText("还差"+(Float.parseFloat(jsoninfo.startprice)-Float.parseFloat(shangjia_price.getText().toString()))+"元起送");
												}
											}else{
												qujiesuan_rel.setVisibility(View.GONE);
												haicha_rel.setVisibility(View.VISIBLE);
												chajia_tv.setText(jsoninfo.startprice+"元起送");
											}

										}else{
											qujiesuan_rel.setVisibility(View.GONE);
											haicha_rel.setVisibility(View.VISIBLE);
											chajia_tv.setText("商家休息中");
										}
									}	
									
									@Override
									public void onFail(String t, int what) throws Exception {
										super.onFail(t, what);
									}

									@Override
									public void onEnd(String t, int what) throws Exception {
										super.onEnd(t, what);
									}
								
								});
						
						postJson_api_car_deleteall.execute(WaiMaiShangPinXiangQingActivity.this);
						ad.dismiss();
					}
				});
				ad.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.dismiss();
					}
				});
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {  
		            @Override
		            public void onDismiss() {  
		                System.out.println("popWindow消失");  
		            }  
		        });
		// Any touch on the popup content dismisses it; returning false lets the touch still reach
		// the row views.
		view.setOnTouchListener(new View.OnTouchListener() {  
		  
		            @Override  
		            public boolean onTouch(View v, MotionEvent event) {  
		                window.dismiss();  
		                return false;  
		            }  
		        });  
	}

	/**
	 * For sss "1" the row count rises and the row price is added to the total as a raw float
	 * string, e.g. "20.5" + 8 gives "28.5". pid may be any cart item, so num_tv for this page's
	 * item is not touched.
	 */
	@Override
	public void jia(String pid, final int position, String num,String sss) {
		if(sss.equals("1")){
			jsoninfoss.lists.get(position).number=Integer.parseInt(num)+1+"";
			waiMaiGouWuCheListViewAdapter.notifyDataSetChanged();
			float jiage=Float.parseFloat(jsoninfoss.lists.get(position).salesprice)+Float.parseFloat(shangjia_price.getText().toString());
			shangjia_price.setText(jiage+"");
		}
		// The cart count rises whatever sss is.
		goumai_num_tv.setText((Integer.parseInt(goumai_num_tv.getText().toString())+1)+"");

		String uuserid = "";

		if (MyApplication.getInstance().getUserID()> 0) {
			uuserid = MyApplication.getInstance().getUserID() + "";
		} else {
			uuserid = "";
		}

		// Same bottom-bar rule as the detail load, with the shortfall printed as a raw float.
		if(Float.parseFloat(shangjia_price.getText().toString())>0){
			if(Float.parseFloat(shangjia_price.getText().toString())>=Float.parseFloat(jsoninfo.startprice)){
				qujiesuan_rel.setVisibility(View.VISIBLE);
				haicha_rel.setVisibility(View.GONE);
			}else{
				qujiesuan_rel.setVisibility(View.GONE);
				haicha_rel.setVisibility(View.VISIBLE);
				chajia_tv.setText("还差"+(Float.parseFloat(jsoninfo.startprice)-Float.parseFloat(shangjia_price.getText().toString()))+"元起送");
			}
		}else{
			qujiesuan_rel.setVisibility(View.GONE);
			haicha_rel.setVisibility(View.VISIBLE);
			chajia_tv.setText(jsoninfo.startprice+"元起送");
		}



		// Operation "1" adds one of item pid to the shop's cart.
		PostJson_api_car postJson_api_car = new PostJson_api_car(
				MyApplication.getInstance().getUUID(),
				uuserid + "", shopid, pid, "1",
				new AsyCallBack<PostJson_api_car.Info>() {

					@Override
					public void onStart(int what) throws Exception {
						super.onStart(what);
					}

					@Override
					public void onSuccess(String t, int what,
										  PostJson_api_car.Info info) throws Exception {
						super.onSuccess(t, what, info);

					}

					@Override
					public void onFail(String t, int what)
							throws Exception {
						super.onFail(t, what);
					}

					@Override
					public void onEnd(String t, int what)
							throws Exception {
						super.onEnd(t, what);
					}
				});

		postJson_api_car.execute(
				WaiMaiShangPinXiangQingActivity.this, false);

	}



	@Override
	public void jian(String pid, int position, String num,String sss) {
		if(sss.equals("1")){
			jsoninfoss.lists.get(position).number=Integer.parseInt(num)-1+"";
			// 移除前先取单价，移除后该位置已不是同一商品
			String salesprice=jsoninfoss.lists.get(position).salesprice;
			if(Integer.parseInt(jsoninfoss.lists.get(position).number)==0){
				jsoninfoss.lists.remove(position);
			}
			waiMaiGouWuCheListViewAdapter.notifyDataSetChanged();
			float jiage=Float.parseFloat(shangjia_price.getText().toString())-Float.parseFloat(salesprice);
			shangjia_price.setText(jiage+"");
		}
		// The cart count drops whatever sss is.
		goumai_num_tv.setText((Integer.parseInt(goumai_num_tv.getText().toString())-1)+"");

		String uuserid = "";

		if (MyApplication.getInstance().getUserID()> 0) {
			uuserid = MyApplication.getInstance().getUserID() + "";
		} else {
			uuserid = "";
		}
		// Same bottom-bar rule, run on the reduced total; a total of 0 shows startprice alone.
		if(Float.parseFloat(shangjia_price.getText().toString())>0){
			if(Float.parseFloat(shangjia_price.getText().toString())>=Float.parseFloat(jsoninfo.startprice)){
				qujiesuan_rel.setVisibility(View.VISIBLE);
				haicha_rel.setVisibility(View.GONE);
			}else{
				qujiesuan_rel.setVisibility(View.GONE);
				haicha_rel.setVisibility(View.VISIBLE);
				chajia_tv.setText("还差"+(Float.parseFloat(jsoninfo.startprice)-Float.parseFloat(shangjia_price.getText().toString()))+"元起送");
			}
		}else{
			qujiesuan_rel.setVisibility(View.GONE);
			haicha_rel.setVisibility(View.VISIBLE);
			chajia_tv.setText(jsoninfo.startprice+"元起送");
		}

		// Operation "2" removes one of item pid from the shop's cart.
		PostJson_api_car postJson_api_car = new PostJson_api_car(
				MyApplication.getInstance().getUUID(),
				uuserid + "", shopid, pid, "2",
				new AsyCallBack<PostJson_api_car.Info>() {

					@Override
					public void onStart(int what) throws Exception {
						super.onStart(what);
					}

					@Override
					public void onSuccess(String t, int what,
										  PostJson_api_car.Info info) throws Exception {
						super.onSuccess(t, what, info);

					}

					@Override
					public void onFail(String t, int what)
							throws Exception {
						super.onFail(t, what);
					}

					@Override
					public void onEnd(String t, int what)
							throws Exception {
						super.onEnd(t, what);
					}
				});

		postJson_api_car.execute(
				WaiMaiShangPinXiangQingActivity.this, false);

	}

}
