/*
 * Shows a paged list of takeout merchants fetched through one PostJson_api_index request object,
 * whose fields (page, typeid, typeid2, order, coordinates) are changed in place before each
 * reload. onCreate builds that request and its callback, then, depending on the "issousuo" extra,
 * either starts loading at once or first waits for an AMap location fix. initPull arms the
 * pull-to-refresh list and starts a refresh; the callback replaces the rows for load_type 0 and
 * appends them for load_type 1. Two dropdowns under the filter bar, a two-level category picker
 * built from the last response's tylists and a fixed sort menu, set request fields, keep the
 * choice in MyApplication static fields and reload through initPull. A separate menu popup opens
 * the favorites or address screen, or the login screen when no user id is set.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.WaiMaiQuanBuShangJiaActivityAdapter;
import com.zallevel.huilian.adapter.WaiMaiQuanBuShangJiaRightActivityAdapter;
import com.zallevel.huilian.adapter.WaiMaiShangJiaListViewAdapter;
import com.zallevel.huilian.adapter.ZhiNengPaixuPopupWindowActivityListViewAdapter;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.ZhiNengPaiXuPopupWindowListViewBean;
import com.zallevel.huilian.conn.PostJson_api_index;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiQuanBuShangJiaActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_rel;
    private Bundle bundle;
    private ImageView dingweiicon_img;
    /**
     * Last successful response, null until the first load succeeds. Its ispage and nextpage drive
     * pull-up paging, and its tylists feed the category dropdown, which onClick refuses to open
     * while this is null.
     */
    PostJson_api_index.Info jsoninfo;
    ListView listview;
    private View mPopupWindowView;
    private TextView name_tv;
    /**
     * Passed to the request in onCreate before anything assigns it; later sort picks write the
     * request's own order field instead.
     */
    private String order;
    /**
     * Full-screen popup built by initPopupWindow from the quyu layout; distinct from popupwindow
     * below, which differs only in case.
     */
    private PopupWindow popupWindow;
    /**
     * Menu popup built by initmPopupWindowView and toggled by xialafenlei_rel; set back to null
     * whenever one of its own handlers dismisses it.
     */
    PopupWindow popupwindow;
    /**
     * Single request object reused for every load; filters, paging and coordinates are changed by
     * assigning its public fields before execute or initPull.
     */
    private PostJson_api_index postJson_api_index;
    private PullToRefreshListView pullToRefreshListView;
    private ImageView quanbushangjia_img;
    private PopupWindow quanbushangjia_popupWindow;
    private RelativeLayout quanbushangjia_rel;
    private TextView quanbushangjia_tv;
    private LinearLayout shaixuan_linear;
    private RelativeLayout sousuo_rel;
    private String typeid;
    /**
     * Still null when passed to the request in onCreate; category picks set the request's typeid2
     * directly rather than this field.
     */
    private String typeid2;
    private WaiMaiShangJiaListViewAdapter waiMaiShangJiaListViewAdapter;
    private RelativeLayout xialafenlei_rel;
    private ImageView zhinengpaixu_img;
    private PopupWindow zhinengpaixu_popupWindow;
    private RelativeLayout zhinengpaixu_rel;
    private TextView zhinengpaixu_tv;
    private List<ShangJiaBean> shangjialistbean = new ArrayList();
    /**
     * Sixteen icon resource ids: the same eight icons listed twice in the same order.
     */
    private int[] drawable = {R.mipmap.meishi, R.mipmap.ktv, R.mipmap.jiudian, R.mipmap.gouwu, R.mipmap.waimai, R.mipmap.zhekoushangjia, R.mipmap.huafeichongzhi, R.mipmap.shenghuofuwu, R.mipmap.meishi, R.mipmap.ktv, R.mipmap.jiudian, R.mipmap.gouwu, R.mipmap.waimai, R.mipmap.zhekoushangjia, R.mipmap.huafeichongzhi, R.mipmap.shenghuofuwu};
    /**
     * Backing list shared with waiMaiShangJiaListViewAdapter. The callback and downrefsh mutate it
     * in place and then notify the adapter, so it must stay the same instance the adapter holds.
     */
    private List<WaiMaiShangJiaListViewBean> waiMaiShangJiaListViewBeans = new ArrayList();
    /**
     * Defaults of "" keep the equals checks in onCreate working when the activity is started
     * without an extras bundle.
     */
    private String issousuo = "";
    private String keyword = "";
    private String shopzx = "";
    private String name = "";
    /**
     * Created lazily by loadLocation and reused on later calls.
     */
    public AMapLocationClient mLocationClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView; the platform rejects feature
        // requests once content has been added.
        requestWindowFeature(1);
        setContentView(R.layout.waimai_quanbushangjia_activity);
        this.bundle = getIntent().getExtras();
        if (this.bundle != null) {
            // A missing key yields the "" default, so an absent typeid reaches the request as an
            // empty string rather than null.
            this.typeid = this.bundle.getString("typeid", "");
            this.issousuo = this.bundle.getString("issousuo", "");
            this.keyword = this.bundle.getString("keyword", "");
            this.shopzx = this.bundle.getString("shopzx", "");
            this.name = this.bundle.getString("name", "");
        }
        // The request captures the stored coordinates as strings at this point, and starts at page
        // "1". Later changes to preferences do not reach it; LocationListenner and the filter
        // handlers overwrite its fields directly.
        this.postJson_api_index = new PostJson_api_index("" + MyApplication.YCPreferences.readLongitude(), "" + MyApplication.YCPreferences.readLatitude(), this.typeid, this.typeid2, this.order, "1", this.keyword, MyApplication.YCPreferences.readCityId(), MyApplication.YCPreferences.readCity(), MyApplication.YCPreferences.readArea(), this.shopzx, new AsyCallBack<PostJson_api_index.Info>() {
            @Override
            public void onStart(int load_type) throws Exception {
                super.onStart(load_type);
            }

            @Override
            public void onSuccess(String toast, int load_type, PostJson_api_index.Info info) throws Exception {
                super.onSuccess(toast, load_type, info);
                // Stored before the list is touched, so the next pull-up reads this response's
                // ispage and nextpage.
                WaiMaiQuanBuShangJiaActivity.this.jsoninfo = info;
                // Both indicators are stopped because the same callback serves pull-down and
                // pull-up loads.
                WaiMaiQuanBuShangJiaActivity.this.pullToRefreshListView.onPullUpRefreshComplete();
                WaiMaiQuanBuShangJiaActivity.this.pullToRefreshListView.onPullDownRefreshComplete();
                // load_type 0 comes from onPullDownToRefresh, which also runs for every initPull,
                // so the rows are replaced; any other value comes from onPullUpToRefresh and
                // appends. Example: 10 rows shown, a filter change returns 4, leaving 4 rows; a
                // following page of 6 then makes 10.
                if (load_type == 0) {
                    WaiMaiQuanBuShangJiaActivity.this.waiMaiShangJiaListViewBeans.clear();
                    if (info.recommendLists.size() > 0) {
                        WaiMaiQuanBuShangJiaActivity.this.waiMaiShangJiaListViewBeans.addAll(info.recommendLists);
                        // notifyDataSetInvalidated is used when the whole content is replaced,
                        // notifyDataSetChanged when rows are only added.
                        WaiMaiQuanBuShangJiaActivity.this.waiMaiShangJiaListViewAdapter.notifyDataSetInvalidated();
                    } else {
                        // Even an empty first page invalidates the adapter, so rows from the
                        // previous filter disappear before the toast reports no merchants.
                        WaiMaiQuanBuShangJiaActivity.this.waiMaiShangJiaListViewAdapter.notifyDataSetInvalidated();
                        Toast.makeText(WaiMaiQuanBuShangJiaActivity.this, "暂无外卖商家!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No size check here: an empty later page adds nothing and still notifies the
                    // adapter.
                    WaiMaiQuanBuShangJiaActivity.this.waiMaiShangJiaListViewBeans.addAll(info.recommendLists);
                    WaiMaiQuanBuShangJiaActivity.this.waiMaiShangJiaListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String toast, int load_type) throws Exception {
                super.onFail(toast, load_type);
                // On failure the indicators stop and the rows already shown are kept unchanged.
                WaiMaiQuanBuShangJiaActivity.this.pullToRefreshListView.onPullUpRefreshComplete();
                WaiMaiQuanBuShangJiaActivity.this.pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int load_type) throws Exception {
                super.onEnd(toast, load_type);
            }
        });
        initView();
        setListener();
        // "1": search results, "2": locate first and load afterwards, otherwise a named listing
        if (this.issousuo.equals("1")) {
            this.name_tv.setText("搜索结果");
            // 8 is View.GONE, so the search entry, location icon and menu button take no space;
            // mode "2" below uses 0 (VISIBLE) to show the search entry.
            this.sousuo_rel.setVisibility(8);
            this.dingweiicon_img.setVisibility(8);
            this.xialafenlei_rel.setVisibility(8);
            // In search and named modes loading starts right away; in mode "2" it waits until
            // LocationListenner receives a fix with a city.
            initPull();
        } else if (this.issousuo.equals("2")) {
            this.name_tv.setText("正在定位中...");
            // Starts repeated location updates; nothing is loaded and the list stays unarmed until
            // a usable fix arrives.
            loadLocation();
            this.sousuo_rel.setVisibility(0);
            this.dingweiicon_img.setVisibility(8);
            this.xialafenlei_rel.setVisibility(8);
        } else {
            this.name_tv.setText(this.name);
            this.sousuo_rel.setVisibility(8);
            this.dingweiicon_img.setVisibility(8);
            this.xialafenlei_rel.setVisibility(8);
            initPull();
        }
    }

    /**
     * Receives AMap fixes and turns the first fix that carries a city into the starting
     * coordinates for the merchant list.
     */
    private class LocationListenner implements AMapLocationListener {
        private LocationListenner() {
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // A fix with a null or empty city is ignored, and updates keep arriving every 2000 ms
            // until one has a city.
            if (location != null && location.getCity() != null && !location.getCity().equals("")) {
                // Updates stop on the first usable fix, so the list is loaded once rather than on
                // every later fix.
                WaiMaiQuanBuShangJiaActivity.this.mLocationClient.stopLocation();
                // Coordinates are saved to preferences and replace the ones the request read in
                // onCreate.
                MyApplication.YCPreferences.saveLatitude(location.getLatitude());
                MyApplication.YCPreferences.saveLongitude(location.getLongitude());
                // Longitude goes to jingdu and latitude to weidu, matching the order of the first
                // two constructor arguments in onCreate.
                WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.jingdu = "" + location.getLongitude();
                WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.weidu = "" + location.getLatitude();
                // The title switches from the "locating" text to the name of the point of interest
                // at the fix.
                WaiMaiQuanBuShangJiaActivity.this.name_tv.setText(location.getPoiName());
                WaiMaiQuanBuShangJiaActivity.this.initPull();
            }
        }
    }

    /**
     * Builds and configures the client on the first call only; every call, including later ones
     * from downrefsh, then starts updates. With setOnceLocation(false) and a 2000 ms interval,
     * fixes keep coming until LocationListenner stops the client.
     */
    public void loadLocation() {
        if (this.mLocationClient == null) {
            this.mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            this.mLocationClient.setLocationListener(new LocationListenner());
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Address data is requested because the listener relies on getCity and getPoiName
            // being filled.
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000L);
            this.mLocationClient.setLocationOption(mLocationOption);
        }
        this.mLocationClient.startLocation();
    }

    /**
     * Binds the views and wires the header buttons and list adapter. Pull refresh starts disabled
     * here, so nothing loads until initPull runs, which in mode "2" happens only after a location
     * fix.
     */
    public void initView() {
        this.name_tv = (TextView) findViewById(R.id.name_tv);
        this.back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        this.xialafenlei_rel = (RelativeLayout) findViewById(R.id.xialafenlei_rel);
        this.xialafenlei_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the menu button closes the open menu; otherwise a new menu popup
                // is built each time and shown 5 pixels below the button.
                if (WaiMaiQuanBuShangJiaActivity.this.popupwindow != null && WaiMaiQuanBuShangJiaActivity.this.popupwindow.isShowing()) {
                    WaiMaiQuanBuShangJiaActivity.this.popupwindow.dismiss();
                    return;
                }
                WaiMaiQuanBuShangJiaActivity.this.initmPopupWindowView();
                WaiMaiQuanBuShangJiaActivity.this.popupwindow.showAsDropDown(v, 0, 5);
            }
        });
        this.back_rel.setVisibility(0);
        this.back_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaiMaiQuanBuShangJiaActivity.this.finish();
            }
        });
        this.pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Disabled until initPull enables it, so the user cannot pull before the request is ready
        // to be sent.
        this.pullToRefreshListView.setPullRefreshEnabled(false);
        // Rows are configured on the inner ListView, while paging callbacks stay on the
        // PullToRefreshListView wrapper.
        this.listview = this.pullToRefreshListView.getRefreshableView();
        this.listview.setVerticalScrollBarEnabled(false);
        this.dingweiicon_img = (ImageView) findViewById(R.id.dingweiicon_img);
        this.listview.setDivider(null);
        this.sousuo_rel = (RelativeLayout) findViewById(R.id.sousuo_rel);
        this.sousuo_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WaiMaiQuanBuShangJiaActivity.this, WaiMaiSearchActivity.class);
                WaiMaiQuanBuShangJiaActivity.this.startActivity(intent);
            }
        });
        this.quanbushangjia_tv = (TextView) findViewById(R.id.quanbushangjia_tv);
        // The label restores the first-level category picked last time, kept in a static field
        // across screens, and falls back to "all merchants" when that is empty.
        if (!"".equals(MyApplication.waimaiyijifenlei)) {
            this.quanbushangjia_tv.setText(MyApplication.waimaiyijifenlei);
        } else {
            this.quanbushangjia_tv.setText("全部商家");
        }
        this.zhinengpaixu_tv = (TextView) findViewById(R.id.zhinengpaixu_tv);
        this.quanbushangjia_img = (ImageView) findViewById(R.id.quanbushangjia_img);
        this.zhinengpaixu_img = (ImageView) findViewById(R.id.zhinengpaixu_img);
        this.shaixuan_linear = (LinearLayout) findViewById(R.id.shaixuan_linear);
        this.quanbushangjia_rel = (RelativeLayout) findViewById(R.id.quanbushangjia_rel);
        this.zhinengpaixu_rel = (RelativeLayout) findViewById(R.id.zhinengpaixu_rel);
        // The adapter wraps the shared list once here; the callback only notifies it after
        // changing the list.
        this.waiMaiShangJiaListViewAdapter = new WaiMaiShangJiaListViewAdapter(this, this.waiMaiShangJiaListViewBeans);
        this.listview.setAdapter(this.waiMaiShangJiaListViewAdapter);
    }

    /**
     * Turns on pulling and scroll-to-end loading, registers the paging listener and starts a
     * pull-down refresh after a 500 ms delay. Every filter, sort and location change calls this to
     * reload from page 1, so the listener is registered again on each call.
     */
    private void initPull() {
        this.pullToRefreshListView.setPullRefreshEnabled(true);
        // More rows load when the list is scrolled to its end, not by pulling up; pull-up loading
        // itself stays off.
        this.pullToRefreshListView.setScrollLoadEnabled(true);
        this.pullToRefreshListView.setPullLoadEnabled(false);
        this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always restarts at page "1" with load_type 0, so the callback replaces
                // the rows.
                WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.page = "1";
                WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.execute(WaiMaiQuanBuShangJiaActivity.this, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging continues only while the last response reports ispage "1"; the next page
                // number comes from the server's nextpage, and load_type 1 makes the callback
                // append.
                if (WaiMaiQuanBuShangJiaActivity.this.jsoninfo != null && WaiMaiQuanBuShangJiaActivity.this.jsoninfo.ispage.equals("1")) {
                    WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.page = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.nextpage;
                    WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.execute(WaiMaiQuanBuShangJiaActivity.this, false, 1);
                    return;
                }
                // With no further page, or no response yet, the toast reports no more data and
                // both indicators stop, since no request will run to stop them.
                Toast.makeText(WaiMaiQuanBuShangJiaActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                WaiMaiQuanBuShangJiaActivity.this.pullToRefreshListView.onPullUpRefreshComplete();
                WaiMaiQuanBuShangJiaActivity.this.pullToRefreshListView.onPullDownRefreshComplete();
            }
        });
        this.pullToRefreshListView.doPullRefreshing(true, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setListener() {
        this.quanbushangjia_rel.setOnClickListener(this);
        this.zhinengpaixu_rel.setOnClickListener(this);
    }

    /**
     * Builds the full-screen category dropdown from jsoninfo.tylists: first-level categories on
     * the left and the selected category's subcategories on the right. The caller only builds it
     * after the first response has arrived.
     */
    private void startQuanBuShangJiaAnimation() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        View mPopUpView = layoutInflater.inflate(R.layout.waimai_quanshangjia_popupwindow_layout, (ViewGroup) null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) mPopUpView);
        this.quanbushangjia_popupWindow = new PopupWindow(mPopUpView, -1, -1);
        this.quanbushangjia_popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        this.quanbushangjia_popupWindow.setFocusable(false);
        this.quanbushangjia_popupWindow.setOutsideTouchable(true);
        // Input method mode 1 and soft input mode 16 are the library's INPUT_METHOD_NEEDED and
        // SOFT_INPUT_ADJUST_RESIZE.
        this.quanbushangjia_popupWindow.setInputMethodMode(1);
        this.quanbushangjia_popupWindow.setSoftInputMode(16);
        // A background drawable is set so that, with setOutsideTouchable, the popup can react to
        // touches outside it.
        this.quanbushangjia_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Any touch on the popup's root view closes it; returning false lets the touch continue to
        // the views underneath.
        mPopUpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WaiMaiQuanBuShangJiaActivity.this.quanbushangjia_popupWindow.dismiss();
                return false;
            }
        });
        final ListView left_listview = (ListView) mPopUpView.findViewById(R.id.left_listview);
        // The left list always shows every first-level category from the last response.
        WaiMaiQuanBuShangJiaActivityAdapter fenlei_left_adapter = new WaiMaiQuanBuShangJiaActivityAdapter(this, this.jsoninfo.tylists);
        left_listview.setAdapter(fenlei_left_adapter);
        final ListView right_listview = (ListView) mPopUpView.findViewById(R.id.right_listview);
        // pp defaults to 0, so when no name matches the stored first-level category, the first
        // category's subcategories are shown. Example: names A, B, C with stored name "B" give pp
        // = 1.
        int pp = 0;
        if (this.jsoninfo.tylists != null && this.jsoninfo.tylists.size() > 0) {
            // preselect the first-level category that was chosen last time
            int i = 0;
            while (true) {
                if (i >= this.jsoninfo.tylists.size()) {
                    break;
                } else if (!this.jsoninfo.tylists.get(i).classname.equals(MyApplication.waimaiyijifenlei)) {
                    i++;
                } else {
                    pp = i;
                    break;
                }
            }
            // A category without subcategories hides the right list with INVISIBLE (4), which
            // keeps its space in the layout.
            if (this.jsoninfo.tylists == null || this.jsoninfo.tylists.get(pp).lists == null || this.jsoninfo.tylists.get(pp).lists.size() <= 0) {
                right_listview.setVisibility(4);
            } else {
                right_listview.setVisibility(0);
                final WaiMaiQuanBuShangJiaRightActivityAdapter fenlei_right_adapter = new WaiMaiQuanBuShangJiaRightActivityAdapter(this, this.jsoninfo.tylists.get(pp).lists);
                right_listview.setAdapter(fenlei_right_adapter);
                // Copied into a final local so the anonymous listener can read it.
                final int ppp = pp;
                right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                        // Picking a subcategory closes the dropdown, restarts at page 1, stores
                        // the second-level name globally and reloads through initPull.
                        WaiMaiQuanBuShangJiaActivity.this.quanbushangjia_popupWindow.dismiss();
                        WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.page = "1";
                        // On this preselected path typeid is taken from the preselected category
                        // along with typeid2.
                        MyApplication.waimaierjifenlei = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(ppp).lists.get(p).classname;
                        WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.typeid = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(ppp).typeid;
                        WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.typeid2 = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(ppp).lists.get(p).typeid2;
                        // The filter bar label shows the subcategory name rather than the
                        // first-level name.
                        WaiMaiQuanBuShangJiaActivity.this.quanbushangjia_tv.setText(WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(ppp).lists.get(p).classname);
                        WaiMaiQuanBuShangJiaActivity.this.initPull();
                    }
                });
            }
        }
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A first-level category without subcategories is applied at once: its typeid is
                // sent and typeid2 is cleared to "", so the request is no longer filtered by an
                // earlier subcategory.
                if (WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).lists == null || WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).lists.size() <= 0) {
                    right_listview.setVisibility(4);
                    MyApplication.waimaiyijifenlei = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).classname;
                    WaiMaiQuanBuShangJiaActivity.this.quanbushangjia_popupWindow.dismiss();
                    WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.page = "1";
                    WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.typeid = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).typeid;
                    WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.typeid2 = "";
                    WaiMaiQuanBuShangJiaActivity.this.quanbushangjia_tv.setText(WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).classname);
                    WaiMaiQuanBuShangJiaActivity.this.initPull();
                    return;
                }
                right_listview.setVisibility(0);
                // Picking a category that has subcategories only records its name and fills the
                // right list; the request changes when a subcategory is tapped.
                MyApplication.waimaiyijifenlei = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).classname;
                // A new right adapter replaces the preselected one, and a new click listener reads
                // position rather than ppp, so later taps follow the category just picked.
                final WaiMaiQuanBuShangJiaRightActivityAdapter fenlei_right_adapter2 = new WaiMaiQuanBuShangJiaRightActivityAdapter(WaiMaiQuanBuShangJiaActivity.this, WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).lists);
                right_listview.setAdapter(fenlei_right_adapter2);
                right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent2, View view2, int p, long id2) {
                        WaiMaiQuanBuShangJiaActivity.this.quanbushangjia_popupWindow.dismiss();
                        WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.page = "1";
                        MyApplication.waimaierjifenlei = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).lists.get(p).classname;
                        // Both levels are sent together, so the server receives the parent typeid
                        // along with the subcategory's typeid2.
                        WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.typeid = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).typeid;
                        WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.typeid2 = WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).lists.get(p).typeid2;
                        WaiMaiQuanBuShangJiaActivity.this.quanbushangjia_tv.setText(WaiMaiQuanBuShangJiaActivity.this.jsoninfo.tylists.get(position).lists.get(p).classname);
                        WaiMaiQuanBuShangJiaActivity.this.initPull();
                    }
                });
            }
        });
    }

    /**
     * Builds the sort dropdown with four fixed options. The chosen option's display name is sent
     * as the request's order value, shown on the filter bar and kept in MyApplication.waimaipaixu
     * before the list reloads.
     */
    private void startZhiNengPaiXuAnimation() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        View mPopUpView = layoutInflater.inflate(R.layout.waimai_zhinengpaixu_popupwindow_layout, (ViewGroup) null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) mPopUpView);
        this.zhinengpaixu_popupWindow = new PopupWindow(mPopUpView, -1, -1);
        this.zhinengpaixu_popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        this.zhinengpaixu_popupWindow.setFocusable(false);
        this.zhinengpaixu_popupWindow.setOutsideTouchable(true);
        this.zhinengpaixu_popupWindow.setInputMethodMode(1);
        this.zhinengpaixu_popupWindow.setSoftInputMode(16);
        this.zhinengpaixu_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopUpView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WaiMaiQuanBuShangJiaActivity.this.zhinengpaixu_popupWindow.dismiss();
                return false;
            }
        });
        ListView mylistview = (ListView) mPopUpView.findViewById(R.id.mylistview);
        // Option order in this list is the order shown, and position in the click handler indexes
        // it directly.
        final List<ZhiNengPaiXuPopupWindowListViewBean> zhiNengPaiXuPopupWindowListViewBeanList = new ArrayList<>();
        ZhiNengPaiXuPopupWindowListViewBean bean1 = new ZhiNengPaiXuPopupWindowListViewBean();
        bean1.setName("销量最高");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean1);
        ZhiNengPaiXuPopupWindowListViewBean bean2 = new ZhiNengPaiXuPopupWindowListViewBean();
        bean2.setName("速度最快");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean2);
        ZhiNengPaiXuPopupWindowListViewBean bean4 = new ZhiNengPaiXuPopupWindowListViewBean();
        bean4.setName("评价最好");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean4);
        ZhiNengPaiXuPopupWindowListViewBean bean5 = new ZhiNengPaiXuPopupWindowListViewBean();
        bean5.setName("起送费最低");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean5);
        ZhiNengPaixuPopupWindowActivityListViewAdapter zhiNengPaixuPopupWindowListViewAdapter = new ZhiNengPaixuPopupWindowActivityListViewAdapter(this, zhiNengPaiXuPopupWindowListViewBeanList);
        mylistview.setAdapter(zhiNengPaixuPopupWindowListViewAdapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WaiMaiQuanBuShangJiaActivity.this.zhinengpaixu_popupWindow.dismiss();
                WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.page = "1";
                WaiMaiQuanBuShangJiaActivity.this.zhinengpaixu_tv.setText(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName());
                // The order sent to the server is the option's label text itself, not a separate
                // code.
                WaiMaiQuanBuShangJiaActivity.this.postJson_api_index.order = zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName();
                MyApplication.waimaipaixu = zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName();
                WaiMaiQuanBuShangJiaActivity.this.initPull();
            }
        });
    }

    /**
     * Builds the small menu popup sized to its content. Touching its root closes it, and both
     * items close it first and then open their screen, or the login screen when no user is signed
     * in.
     */
    public void initmPopupWindowView() {
        View customView = getLayoutInflater().inflate(R.layout.waimaishouye_popuwindow, (ViewGroup) null, false);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) customView);
        this.popupwindow = new PopupWindow(customView, -2, -2);
        this.popupwindow.setAnimationStyle(R.style.PopupWindowAnimation);
        this.popupwindow.setFocusable(false);
        this.popupwindow.setOutsideTouchable(true);
        this.popupwindow.setInputMethodMode(1);
        this.popupwindow.setSoftInputMode(16);
        this.popupwindow.setBackgroundDrawable(new BitmapDrawable());
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (WaiMaiQuanBuShangJiaActivity.this.popupwindow != null && WaiMaiQuanBuShangJiaActivity.this.popupwindow.isShowing()) {
                    WaiMaiQuanBuShangJiaActivity.this.popupwindow.dismiss();
                    // Nulling the field makes the menu button's isShowing check fail next time, so
                    // the next tap builds a fresh popup.
                    WaiMaiQuanBuShangJiaActivity.this.popupwindow = null;
                    return false;
                }
                return false;
            }
        });
        RelativeLayout shoucang_rel = (RelativeLayout) customView.findViewById(R.id.shoucang_rel);
        shoucang_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WaiMaiQuanBuShangJiaActivity.this.popupwindow != null && WaiMaiQuanBuShangJiaActivity.this.popupwindow.isShowing()) {
                    WaiMaiQuanBuShangJiaActivity.this.popupwindow.dismiss();
                    WaiMaiQuanBuShangJiaActivity.this.popupwindow = null;
                }
                // A user id above 0 counts as signed in; otherwise the login screen opens instead
                // of favorites.
                if (MyApplication.getInstance().getUserID() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(WaiMaiQuanBuShangJiaActivity.this, ShouCangActivity.class);
                    WaiMaiQuanBuShangJiaActivity.this.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent();
                intent2.setClass(WaiMaiQuanBuShangJiaActivity.this, DengLuActivity.class);
                WaiMaiQuanBuShangJiaActivity.this.startActivity(intent2);
            }
        });
        RelativeLayout dizhi_rel = (RelativeLayout) customView.findViewById(R.id.dizhi_rel);
        dizhi_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WaiMaiQuanBuShangJiaActivity.this.popupwindow != null && WaiMaiQuanBuShangJiaActivity.this.popupwindow.isShowing()) {
                    WaiMaiQuanBuShangJiaActivity.this.popupwindow.dismiss();
                    WaiMaiQuanBuShangJiaActivity.this.popupwindow = null;
                }
                // Same sign-in rule as the favorites item, leading to the delivery address screen.
                if (MyApplication.getInstance().getUserID() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(WaiMaiQuanBuShangJiaActivity.this, XuanZeShouHuoDiZhiActivity.class);
                    WaiMaiQuanBuShangJiaActivity.this.startActivity(intent);
                    return;
                }
                Intent intent2 = new Intent();
                intent2.setClass(WaiMaiQuanBuShangJiaActivity.this, DengLuActivity.class);
                WaiMaiQuanBuShangJiaActivity.this.startActivity(intent2);
            }
        });
    }

    /**
     * Handles the two filter bar buttons. Opening one dropdown dismisses the other and sets its
     * field to null, so that one is rebuilt from current data the next time it opens. An existing
     * dropdown is otherwise reused and shown again below shaixuan_linear.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.quanbushangjia_rel:
                if (this.zhinengpaixu_popupWindow != null) {
                    this.zhinengpaixu_popupWindow.dismiss();
                    this.zhinengpaixu_popupWindow = null;
                }
                if (this.quanbushangjia_popupWindow == null) {
                    // Before the first response there are no categories, so the tap does nothing.
                    if (this.jsoninfo == null) {
                        return;
                    }
                    startQuanBuShangJiaAnimation();
                    this.quanbushangjia_popupWindow.showAsDropDown(this.shaixuan_linear, 0, 0);
                    return;
                }
                this.quanbushangjia_popupWindow.showAsDropDown(this.shaixuan_linear, 0, 0);
                return;
            case R.id.zhinengpaixu_rel:
                if (this.quanbushangjia_popupWindow != null) {
                    this.quanbushangjia_popupWindow.dismiss();
                    this.quanbushangjia_popupWindow = null;
                }
                // The sort dropdown needs no server data, so it is built on demand without a
                // response check.
                if (this.zhinengpaixu_popupWindow == null) {
                    startZhiNengPaiXuAnimation();
                    this.zhinengpaixu_popupWindow.showAsDropDown(this.shaixuan_linear, 0, 0);
                    return;
                }
                this.zhinengpaixu_popupWindow.showAsDropDown(this.shaixuan_linear, 0, 0);
                return;
            default:
                return;
        }
    }

    /**
     * When offline, stops both indicators and shows a toast. When online, restarts location
     * updates, stops the indicators and shows placeholder rows through a new adapter. The new
     * adapter wraps the same list and replaces the field, so later callback notifications go to
     * it.
     */
    public void downrefsh() {
        if (!isNetworkConnected()) {
            this.pullToRefreshListView.onPullDownRefreshComplete();
            this.pullToRefreshListView.onPullUpRefreshComplete();
            Toast.makeText(this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
            return;
        }
        loadLocation();
        this.pullToRefreshListView.onPullDownRefreshComplete();
        this.pullToRefreshListView.onPullUpRefreshComplete();
        this.waiMaiShangJiaListViewBeans.clear();
        // fills the list with ten empty entries
        for (int i = 0; i < 10; i++) {
            WaiMaiShangJiaListViewBean bean = new WaiMaiShangJiaListViewBean();
            this.waiMaiShangJiaListViewBeans.add(bean);
        }
        this.waiMaiShangJiaListViewAdapter = new WaiMaiShangJiaListViewAdapter(this, this.waiMaiShangJiaListViewBeans);
        this.listview.setAdapter(this.waiMaiShangJiaListViewAdapter);
    }

    /**
     * Reports true when an active network is connected or connecting; with no active network
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Sets the whole window's alpha, for example 0.5f for half transparent and 1.0f for fully
     * opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The content view must be inflated first because the PopupWindow constructor reads
     * mPopupWindowView. Unlike the other popups this one is focusable.
     */
    private void initPopupWindow() {
        initPopupWindowView();
        this.popupWindow = new PopupWindow(this.mPopupWindowView, -1, -1);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // A BitmapDrawable over a null bitmap gives an empty background, which still lets outside
        // touches reach the popup.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        this.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
    }

    private void initPopupWindowView() {
        this.mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.quyu_popuwindow, (ViewGroup) null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) this.mPopupWindowView);
        TextView dangqianchengshi_tv = (TextView) this.mPopupWindowView.findViewById(R.id.dangqianchengshi_tv);
        // Shows the city saved in preferences, which is the same value passed to the request in
        // onCreate.
        dangqianchengshi_tv.setText("当前城市:" + MyApplication.YCPreferences.readCity());
        this.mPopupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the root closes the popup and clears the field, so a later call to
                // initPopupWindow builds a new one.
                if (WaiMaiQuanBuShangJiaActivity.this.popupWindow != null && WaiMaiQuanBuShangJiaActivity.this.popupWindow.isShowing()) {
                    WaiMaiQuanBuShangJiaActivity.this.popupWindow.dismiss();
                    WaiMaiQuanBuShangJiaActivity.this.popupWindow = null;
                    return false;
                }
                return false;
            }
        });
    }
}
