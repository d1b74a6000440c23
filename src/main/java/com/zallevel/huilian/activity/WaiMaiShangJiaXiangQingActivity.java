package com.zallevel.huilian.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_api_collection_add;
import com.zallevel.huilian.conn.PostJson_api_shopinfo;
import com.zallevel.huilian.fragment.WaiMaiPingjiaFragment;
import com.zallevel.huilian.fragment.WaiMaiShangJiaFragment;
import com.zallevel.huilian.fragment.WaiMaiShangPinFragment;
import com.fenrilio.helper.http.AsyCallBack;

//外卖商家详情
public class WaiMaiShangJiaXiangQingActivity extends BaseActivity implements
		OnClickListener {
	private RelativeLayout back_rel;
	private TextView title_tv;
	private Fragment[] fragments;
	private int index;
	private int currentTabIndex;
    private WaiMaiShangPinFragment waiMaiShangPinFragment;
    private WaiMaiPingjiaFragment waiMaiPingjiaFragment;
    private WaiMaiShangJiaFragment waiMaiShangJiaFragment;
	private RelativeLayout remensousuo_rel;
	private RelativeLayout sousuolishi_rel;
	private RelativeLayout shoucang_rel;
	private RelativeLayout shangjia_rel;
	private TextView remensousuo_tv;
	private View remensousuo_view;
	private TextView sousuolishi_tv;
	private View sousuolishi_view;
	private TextView shangjia_tv;
	private View shangjia_view;
	private Bundle bundle;
	private String shopid;
	private String shopname;
	PostJson_api_shopinfo postJson_api_shopinfo_shoucang;
	private TextView shoucang_img;
	private RelativeLayout shangjiaxinxi_rel;
	private RoundedImageView img;
	private TextView name_tv;
	private RatingBar xingxing_rb;
	private TextView yueshou_tv;
	private TextView keywords;
	private PostJson_api_shopinfo postJson_api_shopinfo;
	private String jingdu;
	private String weidu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragments are made anew with their data below, so the ones the system saved are not
		// restored under them.
		super.onCreate(null);
		setContentView(R.layout.waimai_shangjia_xiangqing_activity);
		// shopid and shopname stay null when the intent has no extras, and that null is what the
		// fragments and both requests then receive.
		bundle = getIntent().getExtras();
		if (bundle != null) {
			shopid = bundle.getString("shopid", "");
			shopname = bundle.getString("shopname", "");
		}
		// initView must run before initValue and before any request, because the callbacks and the
		// title write into views it looks up.
		initView();
		initValue();
		setListener();

		// A logged-out user (id 0 or below) is sent as an empty userid here, unlike the second
		// request, which sends the raw id.
		String userid = "";
		if (MyApplication.getInstance().getUserID() > 0) {
			userid = MyApplication.getInstance().getUserID() + "";
		}

		postJson_api_shopinfo = new PostJson_api_shopinfo("" + userid, shopid,
				new AsyCallBack<PostJson_api_shopinfo.Info>() {

					@Override
					public void onStart(int t) throws Exception {
						super.onStart(t);

					}

					@Override
					public void onSuccess(String toast, int type,
							PostJson_api_shopinfo.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						MyApplication.UtilAsyncBitmap.get(
								"http://shop-images.example/" + info.avatar, img,
								R.mipmap.shouye_type);
						name_tv.setText(info.title);
						// Float.parseFloat throws on a null or non-numeric star, which would stop
						// the rest of this header update.
						xingxing_rb.setRating(Float.parseFloat(info.star));
						yueshou_tv.setText("月售:" + info.salenumber + "份");
						keywords.setText(info.keywords);
						// The header block is made visible only after a successful response, so it
						// stays hidden if the request fails.
						shangjiaxinxi_rel.setVisibility(View.VISIBLE);
						jingdu = info.jingdu;
						weidu = info.weidu;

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
		postJson_api_shopinfo.execute(this, false);

		// A second call to the same shop-info endpoint, used only to set the favourite label; it
		// sends the raw user id even when that id is 0 or below.
		postJson_api_shopinfo_shoucang = new PostJson_api_shopinfo(""
				+ MyApplication.getInstance().getUserID(), shopid,
				new AsyCallBack<PostJson_api_shopinfo.Info>() {

					@Override
					public void onStart(int t) throws Exception {
						super.onStart(t);

					}

					@Override
					public void onSuccess(String toast, int type,
							PostJson_api_shopinfo.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						shoucang_img.setVisibility(View.VISIBLE);
						// The favourite state is trusted only for a logged-in user; any other
						// iscollect value leaves the label text unchanged.
						if (MyApplication.getInstance().getUserID() > 0) {
							if (info.iscollect.equals("0")) {
								shoucang_img.setText("收藏");
							} else if (info.iscollect.equals("1")) {
								shoucang_img.setText("已收藏");
							}
						} else {
							shoucang_img.setVisibility(View.VISIBLE);
							shoucang_img.setText("收藏");
						}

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
		postJson_api_shopinfo_shoucang.execute(this, false);

	}

	public void initView() {
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		remensousuo_rel = (RelativeLayout) findViewById(R.id.remensousuo_rel);
		remensousuo_tv = (TextView) findViewById(R.id.remensousuo_tv);
		remensousuo_view = (View) findViewById(R.id.remensousuo_view);
		shoucang_img = (TextView) findViewById(R.id.shoucang_img);
		shangjiaxinxi_rel = (RelativeLayout) findViewById(R.id.shangjiaxinxi_rel);
		sousuolishi_rel = (RelativeLayout) findViewById(R.id.sousuolishi_rel);
		sousuolishi_tv = (TextView) findViewById(R.id.sousuolishi_tv);
		sousuolishi_view = (View) findViewById(R.id.sousuolishi_view);
		shoucang_rel = (RelativeLayout) findViewById(R.id.shoucang_rel);
		shangjia_rel = (RelativeLayout) findViewById(R.id.shangjia_rel);
		shangjia_tv = (TextView) findViewById(R.id.shangjia_tv);
		shangjia_view = (View) findViewById(R.id.shangjia_view);
		img = (RoundedImageView) findViewById(R.id.img);
		name_tv = (TextView) findViewById(R.id.name_tv);
		xingxing_rb = (RatingBar) findViewById(R.id.xingxing_rb);
		yueshou_tv = (TextView) findViewById(R.id.yueshou_tv);
		keywords = (TextView) findViewById(R.id.keywords);
		// Each fragment captures shopid at construction, so shopid must already be read from the
		// intent before this runs.
		waiMaiShangPinFragment = new WaiMaiShangPinFragment(shopid);
        waiMaiPingjiaFragment = new WaiMaiPingjiaFragment(shopid);
        waiMaiShangJiaFragment = new WaiMaiShangJiaFragment(shopid);
		// Array order fixes the tab mapping: 0 goods, 1 reviews, 2 shop info, matching the index
		// values in onTabClicked.
		fragments = new Fragment[] { waiMaiShangPinFragment,
                waiMaiPingjiaFragment, waiMaiShangJiaFragment };
		// Only the first tab is added up front; the others are added lazily on first selection, so
		// index 0 must start as the shown fragment.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, waiMaiShangPinFragment)
				.show(waiMaiShangPinFragment).commit();
	}

	public void initValue() {

		title_tv.setText(shopname);
	}

	public void setListener() {
		back_rel.setOnClickListener(this);
		shoucang_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a logged-in user can add a favourite; anyone else is sent to the login
				// screen.
				if (MyApplication.getInstance().getUserID() > 0) {
					// The label text doubles as the favourite state, so these strings must match
					// those set by the shop-info callback.
					if (shoucang_img.getText().toString().equals("收藏")) {
						PostJson_api_collection_add postJson_api_collection_add = new PostJson_api_collection_add(
								shopid, ""
										+ MyApplication.getInstance()
												.getUserID(),
								new AsyCallBack<PostJson_api_collection_add.Info>() {

									@Override
									public void onStart(int t) throws Exception {
										super.onStart(t);

									}

									@Override
									public void onSuccess(String toast,
											int type,
											PostJson_api_collection_add.Info info)
											throws Exception {
										super.onSuccess(toast, type, info);
										shoucang_img.setText("已收藏");
										Toast.makeText(WaiMaiShangJiaXiangQingActivity.this,
												"收藏成功", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onFail(String toast, int type)
											throws Exception {
										super.onFail(toast, type);

									}

									@Override
									public void onEnd(String toast, int type)
											throws Exception {
										super.onEnd(toast, type);
									}
								});
						// The label and the success toast change only once the add has succeeded.
						postJson_api_collection_add.execute(
								WaiMaiShangJiaXiangQingActivity.this, false);
					} else if (shoucang_img.getText().toString().equals("已收藏")) {
						Toast.makeText(WaiMaiShangJiaXiangQingActivity.this,
								"已收藏", Toast.LENGTH_SHORT).show();
					}

				} else {
					Intent intent = new Intent();
					intent.setClass(WaiMaiShangJiaXiangQingActivity.this,
							DengLuActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Tab clicks are dispatched by view id; the three cases set index and highlight the chosen tab
	 * in red and grey out the others.
	 */
	public void onTabClicked(View view) {

		switch (view.getId()) {
		case R.id.remensousuo_rel:
			index = 0;
			remensousuo_tv.setTextColor(Color.parseColor("#f24c4b"));
			sousuolishi_tv.setTextColor(Color.parseColor("#565656"));
			shangjia_tv.setTextColor(Color.parseColor("#565656"));
			remensousuo_view.setVisibility(View.VISIBLE);
			sousuolishi_view.setVisibility(View.GONE);
			shangjia_view.setVisibility(View.GONE);
			break;
		case R.id.sousuolishi_rel:
			index = 1;
			remensousuo_tv.setTextColor(Color.parseColor("#565656"));
			sousuolishi_tv.setTextColor(Color.parseColor("#f24c4b"));
			shangjia_tv.setTextColor(Color.parseColor("#565656"));
			remensousuo_view.setVisibility(View.GONE);
			sousuolishi_view.setVisibility(View.VISIBLE);
			shangjia_view.setVisibility(View.GONE);
			break;
		case R.id.shangjia_rel:
			index = 2;
			remensousuo_tv.setTextColor(Color.parseColor("#565656"));
			sousuolishi_tv.setTextColor(Color.parseColor("#565656"));
			shangjia_tv.setTextColor(Color.parseColor("#f24c4b"));
			remensousuo_view.setVisibility(View.GONE);
			sousuolishi_view.setVisibility(View.GONE);
			shangjia_view.setVisibility(View.VISIBLE);
			break;
		}
		// Switching hides the current fragment rather than replacing it, so each fragment keeps
		// its state; clicking the active tab does nothing.
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			// Adding a fragment that is already added would throw, so it is added only on its
			// first selection.
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		// An id outside the three cases leaves index as it was, so currentTabIndex does not
		// change.
		currentTabIndex = index;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rel:
			finish();
			break;
		}
	}

}
