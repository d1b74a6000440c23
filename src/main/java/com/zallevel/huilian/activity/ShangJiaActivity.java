/*
 * Shows a paged list of shops from the list request and lets the user narrow it with three
 * drop-down filters: category, area and sort order. onCreate reads the launch extras, builds one
 * PostJson_ShopList request object and then starts a pull refresh that loads page 1. Each filter
 * choice writes new values into that same request object, empties the shared shop list and calls
 * initPull again, so page 1 is reloaded with the new filters. The last successful response is kept
 * in jsoninfo. It supplies the category and area popup lists and the next-page number used when
 * scrolling to the end.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ShaiXuanActivityAdapter;
import com.zallevel.huilian.adapter.ShaiXuanQuanChengActivityAdapter;
import com.zallevel.huilian.adapter.ShaiXuanQuanChengRightActivityAdapter;
import com.zallevel.huilian.adapter.ShaiXuanRightActivityAdapter;
import com.zallevel.huilian.adapter.ShangJiaAdapter;
import com.zallevel.huilian.adapter.ZhiNengPaixuPopupWindowActivityListViewAdapter;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.bean.ZhiNengPaiXuPopupWindowListViewBean;
import com.zallevel.huilian.conn.PostJson_ShopList;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 */
public class ShangJiaActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 筛选下拉弹窗
	 */
	private PopupWindow quanbufenlei_popupWindow;
	/**
	 * Each popup is built on its first open, then kept and shown again on later clicks; onClick
	 * dismisses the other popups before showing one.
	 */
	private PopupWindow quancheng_popupWindow;
	private PopupWindow zhinengpaixu_popupWindow;

	/**
	 * 下拉刷新列表
	 */
	private PullToRefreshListView mylistview;
	/**
	 * Inner ListView of the pull-to-refresh wrapper; the shop adapter and row clicks are attached
	 * to it, not to the wrapper.
	 */
	ListView listview;

	private RelativeLayout search_rel;


	/**
	 * 筛选栏按钮
	 */
	private RelativeLayout quanbufenlei_rel, quancheng_rel,
			zhinengshaixuan_rel;
	private TextView quanbufenlei_tv, quancheng_tv, zhinengshaixuan_tv;

	/**
	 * 筛选栏按钮的图片
	 */
	private ImageView quanbufenlei_img, quancheng_img, zhinengshaixuan_img;

	/**
	 * 筛选
	 */
	private LinearLayout shaixuan_linear;

	private RelativeLayout back_rel;
	private TextView title_tv;


	/**
	 * Launch extras; when null, title, bid, typeid and ctypeid stay null and aid keeps its empty
	 * default.
	 */
	private Bundle bundle;
	PostJson_ShopList postJson_shopList;


	private ShangJiaAdapter shangJiaAdapter;
	/**
	 * Shared by reference with shangJiaAdapter, so it is cleared and refilled in place rather than
	 * replaced; row clicks index into it by position.
	 */
	List<ShangJiaBean> shangJiaBeanList = new ArrayList<ShangJiaBean>();

	/**
	 * Initial filter values handed to the request constructor; later filter choices write to
	 * fields of postJson_shopList, not to these.
	 */
	private String roadid = "";
	private String keyword = "";
	private String ptype = "";
	private String ctype = "";
	private String shangquanid = "";
	private String order = "";
	private String page = "";
	private String jingdu = "";
	private String weidu = "";
	private String aid = "";
	private String juliid="";

	/**
	 * Last successful response, null until the first load succeeds; it gates the category and area
	 * popups and decides whether another page exists.
	 */
	private PostJson_ShopList.Info jsoninfo;

	private String title;

	/**
	 * Launch extras forwarded into the shop list request; typeid also marks that the screen was
	 * opened for one category.
	 */
	private String bid;
	private String typeid;
	private String ctypeid;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shangjia_fragment);


		// The "name" extra is used both as the screen title and, when typeid is set, as the
		// category label to match in the category popup.
		bundle=this.getIntent().getExtras();
		if(bundle!=null){
			title=bundle.getString("name","");

			bid=bundle.getString("bid", "");
			typeid=bundle.getString("typeid", "");
			ctypeid=bundle.getString("ctypeid", "");
			aid=bundle.getString("aid", "");
		}




		// Clears the filter labels and ids that MyApplication holds in static fields, so choices
		// from an earlier visit do not carry over.
		MyApplication.fenleiyijitwo = "";
		MyApplication.fenleierjitwo = "";
		MyApplication.oneptypetwo = "";
		MyApplication.onectypetwo = "";
		MyApplication.titletwo = "";
		MyApplication.classnametwo = "";
		MyApplication.zhinengpaixutwo = "";

		// Order matters: initView needs title from the extras, initValue needs typeid and ctypeid,
		// and initPull executes the request that initValue creates.
		initView();
		initValue();
		setListener();
		initPull();

	}



	/**
	 * 找控件
	 */
	public void initView() {


		back_rel=(RelativeLayout)findViewById(R.id.back_rel);
		title_tv=(TextView)findViewById(R.id.title_tv);

		back_rel.setVisibility(View.VISIBLE);
		title_tv.setText(title);

		back_rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShangJiaActivity.this.finish();
			}
		});




		/**
		 * 找控件
		 */
		mylistview = (PullToRefreshListView) findViewById(R.id.mylistview);
		// Pull refresh stays off until initPull has set the refresh listener and turns it back on.
		mylistview.setPullRefreshEnabled(false);
		listview = mylistview.getRefreshableView();
		listview.setVerticalScrollBarEnabled(false);
		listview.setDivider(null);




		quanbufenlei_rel = (RelativeLayout) findViewById(R.id.quanbufenlei_rel);
		quancheng_rel = (RelativeLayout) findViewById(R.id.quancheng_rel);
		zhinengshaixuan_rel = (RelativeLayout) findViewById(R.id.zhinengpaixu_rel);

		quanbufenlei_tv = (TextView) findViewById(R.id.quanbufenlei_tv);
		quancheng_tv = (TextView) findViewById(R.id.quancheng_tv);
		zhinengshaixuan_tv = (TextView) findViewById(R.id.zhinengpaixu_tv);

		quanbufenlei_img = (ImageView) findViewById(R.id.quanbufenlei_img);
		quancheng_img = (ImageView) findViewById(R.id.quancheng_img);
		zhinengshaixuan_img = (ImageView) findViewById(R.id.zhinengpaixu_img);

		shaixuan_linear = (LinearLayout) findViewById(R.id.shaixuan_linear);


		search_rel=(RelativeLayout)findViewById(R.id.search_rel);
		search_rel.setVisibility(View.VISIBLE);

		search_rel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShangJiaActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});


		// The adapter is built once over shangJiaBeanList; every later load changes that list and
		// only notifies the adapter.
		shangJiaAdapter = new ShangJiaAdapter(this, shangJiaBeanList);
		listview.setAdapter(shangJiaAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {
				Intent intent = new Intent();
				Bundle bundle=new Bundle();
				// The clicked shop's shopid is passed to the detail screen under the key "shopid".
				bundle.putString("shopid", shangJiaBeanList.get(position).shopid);
				intent.putExtras(bundle);
				intent.setClass(ShangJiaActivity.this, ShangJiaXiangQingActivity.class);
				startActivity(intent);
			}
		});


		// When opened for a category, the category button shows that category's name and the
		// static label and ptype are preset to match it.
		if(typeid!=null&&!"".equals(typeid)){
			quanbufenlei_tv.setText(title);
			MyApplication.fenleiyijitwo = title;
			MyApplication.oneptypetwo = typeid;
		}

	}

	/**
	 * 创建商家列表请求
	 */
	public void initValue() {


		// Builds the request once with city, area and coordinates read from preferences; the
		// coordinates are turned into strings by appending "". The page starts at "1" and is
		// rewritten by the refresh listener before each execute.
		postJson_shopList = new PostJson_ShopList(MyApplication.YCPreferences.readCityId(), MyApplication.YCPreferences.readCity(), MyApplication.YCPreferences.readAreaID(), roadid, keyword, typeid, ctypeid, shangquanid, order, "1", MyApplication.YCPreferences.readLongitude() + "", MyApplication.YCPreferences.readLatitude() + "",bid,aid,juliid,
				new AsyCallBack<PostJson_ShopList.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_ShopList.Info json_list) throws Exception {
						super.onSuccess(toast, type, json_list);
						// Stored before the list is updated so the paging check and the popups see
						// the newest response.
						jsoninfo = json_list;

						// Both indicators are closed because the same callback serves pull-down
						// loads and end-of-list loads.
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();


						// onPullDownToRefresh executes with 0 and onPullUpToRefresh with 1; a type
						// of 0 here replaces the list, and any other type appends the page to it.
						if (type == 0) {
							shangJiaBeanList.clear();
							// On an empty first page the old rows have already been cleared, so
							// the adapter is notified and the toast is shown.
							if (json_list.shoplist.size() > 0) {
								shangJiaBeanList.addAll(json_list.shoplist);

								// notifyDataSetInvalidated is used when the list was replaced;
								// appended pages below use notifyDataSetChanged.
								shangJiaAdapter.notifyDataSetInvalidated();
							}else {
								shangJiaAdapter.notifyDataSetInvalidated();

								Toast.makeText(ShangJiaActivity.this, "暂无商家!", Toast.LENGTH_SHORT).show();

							}
						} else {
							// Appends the next page after the rows already shown, e.g. 20 rows
							// plus a page of 20 gives 40.
							shangJiaBeanList.addAll(json_list.shoplist);
							shangJiaAdapter.notifyDataSetChanged();
						}


					}

					@Override
					public void onFail(String toast, int type)
							throws Exception {
						super.onFail(toast, type);

						// On failure the list is left as it was; only the refresh indicators are
						// closed so the user can pull again.
						mylistview.onPullUpRefreshComplete();
						mylistview.onPullDownRefreshComplete();


					}

					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}
				});
	}

	/**
	 * 设置监听
	 */

	public void setListener() {

		// All three filter buttons share this activity's onClick, which tells them apart by view
		// id.
		quanbufenlei_rel.setOnClickListener(this);
		quancheng_rel.setOnClickListener(this);
		zhinengshaixuan_rel.setOnClickListener(this);

	}


	/**
	 * 控制刷新
	 */
	private void initPull() {

		// Called again after every filter choice. Each call sets a new refresh listener and starts
		// a new pull refresh, which is how a filter change reloads page 1.
		mylistview.setPullRefreshEnabled(true);//允许下拉刷新
		mylistview.setScrollLoadEnabled(true);//允许滑动到底自动加载数据
		mylistview.setPullLoadEnabled(false);//不允许上啦刷新

		// Both handlers reuse the same postJson_shopList, so the filter fields set earlier in the
		// popups travel with every page request.
		mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


				// A pull-down always restarts at page 1, whatever page was loaded last.
				postJson_shopList.page="1";
				postJson_shopList.execute(ShangJiaActivity.this,false,0);


			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Paging goes on only while the last response has ispage equal to "1"; with no
				// response yet, or any other value, nothing is requested and the indicators are
				// closed.
				if (jsoninfo!=null&&jsoninfo.ispage.equals("1")) {


					// The server's nextpage value is sent as is, with no counting on the client.
					postJson_shopList.page=jsoninfo.nextpage;
					postJson_shopList.execute(ShangJiaActivity.this,false,1);


				} else {
					Toast.makeText(ShangJiaActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();

					mylistview.onPullUpRefreshComplete();
					mylistview.onPullDownRefreshComplete();

				}

			}

		});
		// Starts the first load by code, so page 1 loads without the user pulling; the 500 is
		// passed as the delay argument.
		mylistview.doPullRefreshing(true, 500);
	}


	/**
	 * 刷新
	 */
	public void downrefsh() {
		// Both branches close the refresh indicators; the only difference is the offline toast.
		if (!isNetworkConnected()) {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
			Toast.makeText(ShangJiaActivity.this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
		} else {
			mylistview.onPullDownRefreshComplete();
			mylistview.onPullUpRefreshComplete();
		}
	}

	/**
	 * 网络检测
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Returns false when there is no active network, since getActiveNetworkInfo returns null
		// then; connecting also counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.quanbufenlei_rel:

				// The popups are kept mutually exclusive: opening one dismisses the others first.
				if (quancheng_popupWindow != null) {
					quancheng_popupWindow.dismiss();
				}

				if(zhinengpaixu_popupWindow!=null){
					zhinengpaixu_popupWindow.dismiss();
				}

				if (quanbufenlei_popupWindow == null) {

					// The category popup is built from jsoninfo.type_list, so before the first
					// successful load the click does nothing.
					if (jsoninfo == null) {
						break;
					}
					// Builds quanbufenlei_popupWindow from the current response; later clicks go
					// to the else branch and reuse it.
					startQuanBuFenLeiAnimation();

					// 全部分类
					quanbufenlei_popupWindow.showAsDropDown(shaixuan_linear, 0,
								0);

				} else {
					// 全部分类
					quanbufenlei_popupWindow.showAsDropDown(shaixuan_linear, 0,
								0);

				}
				break;

			case R.id.quancheng_rel:

				if (quanbufenlei_popupWindow != null) {
					quanbufenlei_popupWindow.dismiss();
				}

				// This case also dismisses its own popup before showing it again.
				if(quancheng_popupWindow!=null){
					quancheng_popupWindow.dismiss();
				}

				// Like the category popup, the area popup needs jsoninfo.arealist and is skipped
				// until a response has arrived.
				if(quancheng_popupWindow==null){
					if (jsoninfo == null) {
						break;
					}
					startQuanChengAnimation();

						quancheng_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);


				}else{

					quancheng_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);

				}



				break;

			case R.id.zhinengpaixu_rel:

				if (quancheng_popupWindow != null) {
					quancheng_popupWindow.dismiss();
				}

				if (quanbufenlei_popupWindow != null) {
					quanbufenlei_popupWindow.dismiss();
				}

				// The sort popup uses a fixed list of five choices, so unlike the other two it
				// does not wait for jsoninfo.
				if (zhinengpaixu_popupWindow == null) {

					startZhiNengPaiXuAnimation();

					// 智能排序
					zhinengpaixu_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);

				} else {

					zhinengpaixu_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);

				}
				break;
		}
	}


	/**
	 * 全部分类
	 */
	private void startQuanBuFenLeiAnimation() {

		// Builds the category popup's two-column layout: top-level categories on the left,
		// sub-categories on the right.
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.quanbufenlei_popupwindow_layout, null);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		// The popup fills the screen below its anchor, so taps on its empty area reach the root
		// view's touch listener.
		quanbufenlei_popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		quanbufenlei_popupWindow
				.setAnimationStyle(R.style.PopupWindowAnimation); // 设置pop的动画

		quanbufenlei_popupWindow.setFocusable(false);
		quanbufenlei_popupWindow.setOutsideTouchable(true);
		quanbufenlei_popupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		quanbufenlei_popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		quanbufenlei_popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景,外部触摸才有效果

		// 触摸弹窗内容时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				quanbufenlei_popupWindow.dismiss();
				// Returning false leaves the touch unconsumed after the dismiss.
				return false;
			}
		});


		ListView left_listview = (ListView) view
				.findViewById(R.id.left_listview);
		final ListView right_listview = (ListView) view
				.findViewById(R.id.right_listview);




		// The left column lists jsoninfo.type_list as it is when the popup is first built.
		final ShaiXuanActivityAdapter fenlei_left_adapter = new ShaiXuanActivityAdapter(this, jsoninfo.type_list);


		left_listview.setAdapter(fenlei_left_adapter);

		// When opened for a category, the right column starts on that category's sub-list instead
		// of staying hidden.
		if(typeid!=null&&!"".equals(typeid)){


			// Finds the category whose classname equals the launch title; if none matches, p stays
			// 0 and the first category is used. E.g. a title matching type_list index 2 gives p =
			// 2.
			int p = 0;
			for (int j = 0; j < jsoninfo.type_list.size(); j++) {
				if(title.equals(jsoninfo.type_list.get(j).classname)){
					p=j;
					break;
				}
			}

			Log.e("p",p+"");
			final int ppp=p;
			// A matched category with no sub-categories leaves the right column hidden.
			if(jsoninfo.type_list.get(ppp).list!=null&&jsoninfo.type_list.get(ppp).list.size()>0){

				final ShaiXuanRightActivityAdapter fenlei_right_adapter = new ShaiXuanRightActivityAdapter(this,	jsoninfo.type_list.get(ppp).list);
				right_listview.setAdapter(fenlei_right_adapter);

				right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {


						if (quanbufenlei_popupWindow != null) {
							quanbufenlei_popupWindow.dismiss();
						}
						MyApplication.fenleiyijitwo = jsoninfo.type_list.get(ppp).classname;
						MyApplication.fenleierjitwo = jsoninfo.type_list.get(ppp).list.get(position).classname;
						fenlei_right_adapter.notifyDataSetChanged();
						quanbufenlei_tv.setText(MyApplication.fenleierjitwo);
						title_tv.setText(MyApplication.fenleierjitwo);
						// The parent's ctype goes into the request's ptype and the child's ctype
						// into ctype, e.g. parent ctype "3" and child ctype "12" give ptype "3",
						// ctype "12".
						MyApplication.oneptypetwo = jsoninfo.type_list.get(ppp).ctype;
						MyApplication.onectypetwo = jsoninfo.type_list.get(ppp).list.get(position).ctype;

						postJson_shopList.ptype=MyApplication.oneptypetwo;
						postJson_shopList.ctype=MyApplication.onectypetwo;
						shangJiaBeanList.clear();
						shangJiaAdapter.notifyDataSetInvalidated();
						// Emptying the list before the reload keeps old shops from showing under
						// the new filter while page 1 loads.
						initPull();

					}
				});
			}else {
				right_listview.setVisibility(View.INVISIBLE);
			}

		}else{
			right_listview.setVisibility(View.INVISIBLE);
			// Without a launch category the right column is hidden but still given the first
			// category's sub-list; it gets a click listener only after a left-column tap.
			final ShaiXuanRightActivityAdapter fenlei_right_adapter = new ShaiXuanRightActivityAdapter(this,	jsoninfo.type_list.get(0).list);
			right_listview.setAdapter(fenlei_right_adapter);
		}


		left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
									long id) {


				// Tapping a category sets its name on the button and title at once, even if a
				// sub-category is chosen next.
				MyApplication.fenleiyijitwo = jsoninfo.type_list.get(position).classname;
				quanbufenlei_tv.setText(MyApplication.fenleiyijitwo);
				title_tv.setText(MyApplication.fenleiyijitwo);
				fenlei_left_adapter.notifyDataSetChanged();

				// With sub-categories the popup stays open for a second choice; without them the
				// category alone becomes the filter and the popup closes.
				if(jsoninfo.type_list.get(position).list.size()>0){
					right_listview.setVisibility(View.VISIBLE);
					final ShaiXuanRightActivityAdapter fenlei_right_adapter = new ShaiXuanRightActivityAdapter(ShangJiaActivity.this,	jsoninfo.type_list.get(position).list);
					right_listview.setAdapter(fenlei_right_adapter);

					right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int p, long id) {


							if (quanbufenlei_popupWindow != null) {
								quanbufenlei_popupWindow.dismiss();
							}
							// position is the left-column index captured when this listener was
							// set, so the sub-category is read from that category's list.
							MyApplication.fenleierjitwo = jsoninfo.type_list.get(position).list.get(p).classname;
							fenlei_right_adapter.notifyDataSetChanged();
							quanbufenlei_tv.setText(MyApplication.fenleierjitwo);
							title_tv.setText(MyApplication.fenleierjitwo);
							MyApplication.oneptypetwo = jsoninfo.type_list.get(position).ctype;
							MyApplication.onectypetwo = jsoninfo.type_list.get(position).list.get(p).ctype;


							postJson_shopList.ptype=MyApplication.oneptypetwo;
							postJson_shopList.ctype=MyApplication.onectypetwo;
							shangJiaBeanList.clear();
							shangJiaAdapter.notifyDataSetInvalidated();
							initPull();

						}
					});
				}else {
					right_listview.setVisibility(View.INVISIBLE);

					if ( quanbufenlei_popupWindow != null) {
						quanbufenlei_popupWindow.dismiss();
					}

					// Only the top-level category filters here; ctype is cleared so an earlier
					// sub-category does not stay in the request.
					MyApplication.oneptypetwo = jsoninfo.type_list.get(position).ctype;


					postJson_shopList.ptype=MyApplication.oneptypetwo;
					postJson_shopList.ctype="";
					shangJiaBeanList.clear();
					shangJiaAdapter.notifyDataSetInvalidated();
					initPull();

				}

			}
		});
	}


	/**
	 * 全城
	 */
	private void startQuanChengAnimation() {

		// Reuses the category popup layout; here the left column lists areas and the right column
		// lists each area's entries.
		View view = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.quanbufenlei_popupwindow_layout, null);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		quancheng_popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		quancheng_popupWindow
				.setAnimationStyle(R.style.PopupWindowAnimation); // 设置pop的动画

		quancheng_popupWindow.setFocusable(false);
		quancheng_popupWindow.setOutsideTouchable(true);
		quancheng_popupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		quancheng_popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		quancheng_popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景,外部触摸才有效果

		// 触摸弹窗内容时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				quancheng_popupWindow.dismiss();
				return false;
			}
		});

		ListView left_listview = (ListView) view
				.findViewById(R.id.left_listview);
		final ListView right_listview = (ListView) view
				.findViewById(R.id.right_listview);


		new ArrayList<>();
		new ArrayList<>();

		// The left column lists jsoninfo.arealist as it is when this popup is first built.
		final ShaiXuanQuanChengActivityAdapter fenlei_left_adapter = new ShaiXuanQuanChengActivityAdapter(this,jsoninfo.arealist);


		left_listview.setAdapter(fenlei_left_adapter);


		// The right column starts on the first area's entries, so a choice can be made without
		// tapping an area first.
		if(jsoninfo.arealist.get(0).fujinlist!=null&&jsoninfo.arealist.get(0).fujinlist.size()>0){

			final ShaiXuanQuanChengRightActivityAdapter fenlei_right_adapter = new ShaiXuanQuanChengRightActivityAdapter(this,jsoninfo.arealist.get(0).fujinlist);
			right_listview.setAdapter(fenlei_right_adapter);

			right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int p, long id) {

					// Only the entry's title goes on the area button; the area's own title is not
					// set on this path.
					MyApplication.classnametwo = jsoninfo.arealist.get(0).fujinlist.get(p).title;
					quancheng_tv.setText(MyApplication.classnametwo);
					fenlei_right_adapter.notifyDataSetChanged();

					if (quancheng_popupWindow != null) {
						quancheng_popupWindow.dismiss();
					}

					// The area's type decides which request field takes the entry's juliid: "1"
					// sets juliid, "2" shangquanid and "3" roadid, and the other two are cleared.
					// E.g. type "2" with juliid "7" sends shangquanid "7" with roadid and juliid
					// empty.
					if(jsoninfo.arealist.get(0).type.equals("1")){
						postJson_shopList.shangquanid="";
						postJson_shopList.roadid="";
						postJson_shopList.juliid=jsoninfo.arealist.get(0).fujinlist.get(p).juliid;
					}else if(jsoninfo.arealist.get(0).type.equals("2")){
						postJson_shopList.shangquanid=jsoninfo.arealist.get(0).fujinlist.get(p).juliid;
						postJson_shopList.roadid="";
						postJson_shopList.juliid="";
					}

					// A separate check, but since type holds only one value it acts as a third
					// branch; a type other than "1", "2" or "3" leaves all three fields as they
					// were.
					if(jsoninfo.arealist.get(0).type.equals("3")){
						postJson_shopList.shangquanid="";
						postJson_shopList.roadid=jsoninfo.arealist.get(0).fujinlist.get(p).juliid;
						postJson_shopList.juliid="";
					}


					// Clears the list and reloads page 1 with the new area filter through
					// initPull.
					shangJiaBeanList.clear();
					shangJiaAdapter.notifyDataSetInvalidated();
					initPull();

				}
			});
		}



		left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {

				// Tapping an area shows its title on the button at once; an entry chosen next
				// replaces it.
				MyApplication.titletwo = jsoninfo.arealist.get(position).title;
				quancheng_tv.setText(MyApplication.titletwo);
				fenlei_left_adapter.notifyDataSetChanged();

				// With entries, the right column is rebuilt for this area and the popup stays
				// open; without them the area itself becomes the filter and the popup closes.
				if(jsoninfo.arealist.get(position).fujinlist.size()>0){

					right_listview.setVisibility(View.VISIBLE);

					final ShaiXuanQuanChengRightActivityAdapter fenlei_right_adapter = new ShaiXuanQuanChengRightActivityAdapter( ShangJiaActivity.this, jsoninfo.arealist.get(position).fujinlist);


					right_listview.setAdapter(fenlei_right_adapter);

					right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int p, long id) {

							// position is the area index captured when this listener was set, so
							// the entry comes from that area's fujinlist.
							MyApplication.classnametwo = jsoninfo.arealist.get(position).fujinlist.get(p).title;

							quancheng_tv.setText(MyApplication.classnametwo);
							fenlei_right_adapter.notifyDataSetChanged();

							if (quancheng_popupWindow != null) {
								quancheng_popupWindow.dismiss();
							}


							// Same type rule as for the first area: the entry's juliid goes into
							// juliid, shangquanid or roadid by type, and the other two are
							// cleared.
							if(jsoninfo.arealist.get(position).type.equals("1")){
								postJson_shopList.shangquanid="";
								postJson_shopList.roadid="";
								postJson_shopList.juliid=jsoninfo.arealist.get(position).fujinlist.get(p).juliid;
							}else if(jsoninfo.arealist.get(position).type.equals("2")){
								postJson_shopList.shangquanid=jsoninfo.arealist.get(position).fujinlist.get(p).juliid;
								postJson_shopList.roadid="";
								postJson_shopList.juliid="";
							}

							if(jsoninfo.arealist.get(position).type.equals("3")){
								postJson_shopList.shangquanid="";
								postJson_shopList.juliid="";
								postJson_shopList.roadid=jsoninfo.arealist.get(position).fujinlist.get(p).juliid;
							}


							shangJiaBeanList.clear();
							shangJiaAdapter.notifyDataSetInvalidated();
							initPull();
						}
					});
				}else {
					// Hidden so the previous area's entries are not left showing.
					right_listview.setVisibility(View.INVISIBLE);

					if ( quancheng_popupWindow != null) {
						quancheng_popupWindow.dismiss();
					}

					// With no entries, the area's own fujinlistid is used. Type "2" sends it as
					// shangquanid and "3" as areaid, while type "1" clears all three fields. The
					// road chosen before is dropped.
					postJson_shopList.roadid="";
					if(jsoninfo.arealist.get(position).type.equals("1")){
						postJson_shopList.shangquanid="";
						postJson_shopList.areaid="";
						postJson_shopList.juliid="";
					}else if(jsoninfo.arealist.get(position).type.equals("2")){
						postJson_shopList.shangquanid=jsoninfo.arealist.get(position).fujinlistid;
						postJson_shopList.areaid="";
						postJson_shopList.juliid="";
					}

					if(jsoninfo.arealist.get(position).type.equals("3")){
						postJson_shopList.shangquanid="";
						postJson_shopList.areaid=jsoninfo.arealist.get(position).fujinlistid;
						postJson_shopList.juliid="";
					}


					shangJiaBeanList.clear();
					shangJiaAdapter.notifyDataSetInvalidated();
					initPull();

				}

			}
		});
	}


	/**
	 * 智能排序
	 */
	private void startZhiNengPaiXuAnimation() {

		// Builds the sort popup with its own layout and the same window settings as the other two
		// popups.
		View view = ((LayoutInflater)  this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.zhinengpaixu_popupwindow_layout, null);
		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);

		zhinengpaixu_popupWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		zhinengpaixu_popupWindow
				.setAnimationStyle(R.style.PopupWindowAnimation); // 设置pop的动画

		zhinengpaixu_popupWindow.setFocusable(false);
		zhinengpaixu_popupWindow.setOutsideTouchable(true);
		zhinengpaixu_popupWindow
				.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		zhinengpaixu_popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		zhinengpaixu_popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景,外部触摸才有效果

		// 触摸弹窗内容时关闭弹窗
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				zhinengpaixu_popupWindow.dismiss();
				return false;
			}
		});

		// A local list that hides the activity's mylistview field; it refers only to the popup's
		// list.
		ListView mylistview = (ListView) view
				.findViewById(R.id.mylistview);

		// The five labels are fixed here; the click handler maps each one to an order code by its
		// text.
		final List<ZhiNengPaiXuPopupWindowListViewBean> zhiNengPaiXuPopupWindowListViewBeanList = new ArrayList<ZhiNengPaiXuPopupWindowListViewBean>();

		ZhiNengPaiXuPopupWindowListViewBean bean1 = new ZhiNengPaiXuPopupWindowListViewBean();
		bean1.setName("智能排序");
		zhiNengPaiXuPopupWindowListViewBeanList.add(bean1);

		ZhiNengPaiXuPopupWindowListViewBean bean2 = new ZhiNengPaiXuPopupWindowListViewBean();
		bean2.setName("好评优先");
		zhiNengPaiXuPopupWindowListViewBeanList.add(bean2);

		ZhiNengPaiXuPopupWindowListViewBean bean3 = new ZhiNengPaiXuPopupWindowListViewBean();
		bean3.setName("离我最近");
		zhiNengPaiXuPopupWindowListViewBeanList.add(bean3);

		ZhiNengPaiXuPopupWindowListViewBean bean4 = new ZhiNengPaiXuPopupWindowListViewBean();
		bean4.setName("最新发布");
		zhiNengPaiXuPopupWindowListViewBeanList.add(bean4);

		ZhiNengPaiXuPopupWindowListViewBean bean5 = new ZhiNengPaiXuPopupWindowListViewBean();
		bean5.setName("折扣最大");
		zhiNengPaiXuPopupWindowListViewBeanList.add(bean5);

		final ZhiNengPaixuPopupWindowActivityListViewAdapter zhiNengPaixuPopupWindowListViewAdapter = new ZhiNengPaixuPopupWindowActivityListViewAdapter(
				this, zhiNengPaiXuPopupWindowListViewBeanList);
		mylistview.setAdapter(zhiNengPaixuPopupWindowListViewAdapter);


		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {


				// The chosen label is kept in a static field on MyApplication as well as shown on
				// the sort button.
				MyApplication.zhinengpaixutwo=zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName();

				zhinengshaixuan_tv.setText(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName());

				// Maps the label to the request's order code in list order, e.g. "离我最近" (third)
				// gives "3" and "折扣最大" gives "5"; a label with no match leaves order unchanged.
				if(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("智能排序")){

					postJson_shopList.order="1";

				}else if(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("好评优先")){

					postJson_shopList.order="2";

				}else if(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("离我最近")){

					postJson_shopList.order="3";

				}else if(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("最新发布")){

					postJson_shopList.order="4";

				}else if(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("折扣最大")){

					postJson_shopList.order="5";

				}

				// Closed before the reload so the list is visible while page 1 loads.
				if (zhinengpaixu_popupWindow != null) {
					zhinengpaixu_popupWindow.dismiss();
				}
				zhiNengPaixuPopupWindowListViewAdapter.notifyDataSetChanged();



				// Clears the list and restarts the pull refresh so page 1 is fetched with the new
				// order.
				shangJiaBeanList.clear();
				shangJiaAdapter.notifyDataSetInvalidated();
				initPull();

			}

		});

	}
}
