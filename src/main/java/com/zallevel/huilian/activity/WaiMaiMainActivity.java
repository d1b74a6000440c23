/*
 * Shows a takeout home screen: a pull-to-refresh list of merchants whose header holds a banner, a
 * type carousel and sort controls, all filled from one PostJson_api_index request. onCreate builds
 * that request and its callback first. Then initView finds the views, setListener wires header
 * controls that initView found, loadLocation starts location updates and initPull enables the pull
 * widget and starts a refresh. A pull-down asks for page 1 and replaces the merchant rows, while a
 * pull-up asks for jsoninfo.nextpage and appends. The location listener writes the first fix that
 * has a city into the stored preferences and into the request's position fields, so later requests
 * use it.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zallevel.huilian.adapter.WaiMaiShangJiaListViewAdapter;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.zallevel.huilian.bean.WaiMaiShouyeTypeCarouseBean;
import com.zallevel.huilian.conn.PostJson_api_index;
import com.zallevel.huilian.widget.WaiMaiShouYeTypeCarouse;
import com.zallevel.huilian.widget.WaiMaiShouyeBannerView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.pager.Carousel;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiMainActivity extends BaseActivity implements OnClickListener {

    /**
     * Single request object reused for every load: the pull handlers rewrite its page field and
     * the location listener rewrites jingdu and weidu, so each execute sends the latest values.
     */
    private PostJson_api_index postJson_api_index;

    private RelativeLayout back_rel;
    /**
     * List header inflated in initView; onSuccess sets it visible each time a response arrives.
     */
    View view;
    private RelativeLayout zhinengpaixu_rel;
    private RelativeLayout xialafenlei_rel;
    private TextView name_tv;
    private RelativeLayout sousuo_rel;//搜索
    private ImageView two_img, three_img, four_img, five_img;
    private RelativeLayout quanbushangjia_rel;//全部商家
    private PullToRefreshListView pullToRefreshListView;
    private WaiMaiShouyeBannerView shouyeBannerView;
    private WaiMaiShouYeTypeCarouse shouye_type_view;
    /**
     * Most recent successful response; pull-up reads its ispage and nextpage to decide whether to
     * fetch and which page, and it stays null until the first success.
     */
    PostJson_api_index.Info jsoninfo;
    // 声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    private List<WaiMaiShouyeBannerBean> shouyeBannerBeanList = new ArrayList<WaiMaiShouyeBannerBean>();
    private List<WaiMaiShouyeTypeCarouseBean> shouyeTypeBeanList = new ArrayList<WaiMaiShouyeTypeCarouseBean>();
    /**
     * Sixteen image ids: the first eight, repeated once in the same order.
     */
    private int[] drawable = {R.mipmap.meishi, R.mipmap.ktv, R.mipmap.jiudian, R.mipmap.gouwu, R.mipmap.waimai, R.mipmap.zhekoushangjia,
            R.mipmap.huafeichongzhi, R.mipmap.shenghuofuwu, R.mipmap.meishi, R.mipmap.ktv, R.mipmap.jiudian, R.mipmap.gouwu,
            R.mipmap.waimai, R.mipmap.zhekoushangjia, R.mipmap.huafeichongzhi, R.mipmap.shenghuofuwu};
    private String[] strs = {"小吃快餐", "正餐", "果蔬", "商超", "医药", "麻花送货", "优惠商家", "更多类别"};
    private PopupWindow popupWindow;
    private View mPopupWindowView;
    private String typeid, typeid2, order;
    private WaiMaiShangJiaListViewAdapter waiMaiShangJiaListViewAdapter;
    /**
     * Merchant rows handed to the adapter; onSuccess clears or appends to this same list and then
     * notifies the adapter, and the row click handler indexes into it.
     */
    private List<WaiMaiShangJiaListViewBean> waiMaiShangJiaListViewBeans = new ArrayList<WaiMaiShangJiaListViewBean>();
    ListView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.waimai_activity);
        // The request captures lat/long, city and area once, here, before the first fix arrives;
        // a later fix replaces lat/long, so refreshes query at the located position. typeid,
        // typeid2 and order are still null at this point.
        postJson_api_index = new PostJson_api_index(MyApplication.YCPreferences.readLongitude() + "", MyApplication.YCPreferences
                .readLatitude() + "", typeid, typeid2, order, "1", "", MyApplication.YCPreferences.readCityId(), MyApplication
                .YCPreferences.readCity(), MyApplication.YCPreferences.readAreaID(), "", new AsyCallBack<PostJson_api_index.Info>() {
            @Override
            public void onStart(int t) throws Exception {
                super.onStart(t);
            }

            @Override
            public void onSuccess(String toast, int type, PostJson_api_index.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Kept so the next pull-up can read ispage and nextpage.
                jsoninfo = info;
                // Both pull directions are ended here, as either one may have started this
                // request.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                view.setVisibility(View.VISIBLE);
                shouyeBannerBeanList.clear();
                shouyeBannerView.setItemList(info.bannerLists);
                shouyeTypeBeanList.clear();
                shouye_type_view.setItemList(info.typeLists);
                // Every type tile opens the all-merchants screen; the tapped bean is not passed
                // along.
                shouye_type_view.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<WaiMaiShouyeTypeCarouseBean>() {
                    @Override
                    public void onCarouselItemClick(WaiMaiShouyeTypeCarouseBean waiMaiShouyeTypeCarouseBean) {
                        super.onCarouselItemClick(waiMaiShouyeTypeCarouseBean);
                        Intent intent = new Intent();
                        intent.setClass(WaiMaiMainActivity.this, WaiMaiQuanBuShangJiaActivity.class);
                        startActivity(intent);
                    }
                });

                // Replaced on every success, so only the latest listener is active.
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The header occupies list position 0, so rows are shifted by one: tapping
                        // the first merchant gives position 1 and reads index 0. The shop id and
                        // title go to the detail screen under the shopid and shopname keys.
                        bundle.putString("shopid", waiMaiShangJiaListViewBeans.get(position - 1).id);
                        bundle.putString("shopname", waiMaiShangJiaListViewBeans.get(position - 1).title);
                        intent.putExtras(bundle);
                        intent.setClass(WaiMaiMainActivity.this, WaiMaiShangJiaXiangQingActivity.class);
                        startActivity(intent);
                    }
                });
                // The pull-down branch of initPull passes 0 and the pull-up branch passes 1,
                // matching these cases: 0 replaces the rows, 1 appends the next page.
                if (type == 0) {
                    waiMaiShangJiaListViewBeans.clear();
                    // With an empty first page the rows stay cleared, the adapter is told of the
                    // change and a toast says there are no takeout merchants.
                    if (info.recommendLists.size() > 0) {
                        waiMaiShangJiaListViewBeans.addAll(info.recommendLists);
                        waiMaiShangJiaListViewAdapter.notifyDataSetInvalidated();
                    } else {
                        waiMaiShangJiaListViewAdapter.notifyDataSetChanged();
                        Toast.makeText(WaiMaiMainActivity.this, "暂无外卖商家!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An empty later page adds nothing, and the rows already shown stay.
                    waiMaiShangJiaListViewBeans.addAll(info.recommendLists);
                    waiMaiShangJiaListViewAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure the rows are left as they were and only the indicators are closed, so
                // the user can pull again.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        initView();
        setListener();
        // Placeholder shown until the location listener gets a fix with a city and replaces it
        // with the road name.
        name_tv.setText("正在定位中...");
        loadLocation();
        initPull();
    }

    /**
     * Creates and configures the client only on the first call; every call, including the one from
     * downrefsh, starts updates again. Updates repeat every 2000 ms in high-accuracy mode with an
     * address lookup, until the listener stops them after the first fix that carries a city.
     */
    public void loadLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mLocationClient.setLocationListener(new LocationListenner());
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
        }
        mLocationClient.startLocation();
    }

    /**
     * Must run before setListener, initPull and any response, because those use the views and
     * adapter assigned here.
     */
    public void initView() {
        name_tv = (TextView) findViewById(R.id.name_tv);
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        sousuo_rel = (RelativeLayout) findViewById(R.id.sousuo_rel);
        sousuo_rel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WaiMaiMainActivity.this, WaiMaiSearchActivity.class);
                startActivity(intent);
            }
        });
        xialafenlei_rel = (RelativeLayout) findViewById(R.id.xialafenlei_rel);
        xialafenlei_rel.setOnClickListener(this);

        back_rel.setVisibility(View.VISIBLE);
        back_rel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Kept off while the list is set up; initPull turns it back on.
        pullToRefreshListView.setPullRefreshEnabled(false);
        listview = pullToRefreshListView.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
        // The banner, the type carousel and the sort bar are a list header, so they scroll
        // together with the merchant rows and count as position 0; a tap on it opens no shop.
        view = LayoutInflater.from(this).inflate(R.layout.waimai_shouye_layout, null);
        BoundViewHelper.boundView(this, MyApplication.ScaleScreenHelper.loadView((ViewGroup) view));
        listview.addHeaderView(view, null, false);
        shouyeBannerView = (WaiMaiShouyeBannerView) view.findViewById(R.id.shouyeBannerView);
        shouye_type_view = (WaiMaiShouYeTypeCarouse) view.findViewById(R.id.shouye_type_view);
        quanbushangjia_rel = (RelativeLayout) view.findViewById(R.id.quanbushangjia_rel);
        zhinengpaixu_rel = (RelativeLayout) view.findViewById(R.id.zhinengpaixu_rel);
        two_img = (ImageView) findViewById(R.id.two_img);
        three_img = (ImageView) findViewById(R.id.three_img);
        four_img = (ImageView) findViewById(R.id.four_img);
        five_img = (ImageView) findViewById(R.id.five_img);
        // The adapter is built over the shared row list before any data has arrived, so the list
        // starts empty.
        waiMaiShangJiaListViewAdapter = new WaiMaiShangJiaListViewAdapter(WaiMaiMainActivity.this, waiMaiShangJiaListViewBeans);
        listview.setAdapter(waiMaiShangJiaListViewAdapter);
    }

    /**
     * Turns on pull refresh and scroll loading, leaves pull loading off, registers the two
     * handlers and ends with doPullRefreshing, the only refresh here started without user input.
     * It needs the request and the views to exist, which onCreate ensures by calling it last.
     */
    private void initPull() {
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to the first page means a pull-down after paging starts over instead
                // of reloading the last page.
                postJson_api_index.page = "1";
                postJson_api_index.execute(WaiMaiMainActivity.this, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More rows load only after a success that reported ispage as "1". Before the
                // first response, or on the last page, it shows a no-more-data toast and closes
                // both indicators so neither stays active.
                if (jsoninfo != null && jsoninfo.ispage.equals("1")) {
                    // The page to request comes from the server's nextpage, not from a local
                    // counter.
                    postJson_api_index.page = jsoninfo.nextpage;
                    postJson_api_index.execute(WaiMaiMainActivity.this, false, 1);
                } else {
                    Toast.makeText(WaiMaiMainActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.onPullDownRefreshComplete();
                }
            }
        });
        pullToRefreshListView.doPullRefreshing(true, 500);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The two header controls exist only after initView has inflated the header, so this runs
     * after it.
     */
    public void setListener() {
        quanbushangjia_rel.setOnClickListener(this);
        zhinengpaixu_rel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.quanbushangjia_rel://全部商家
                listview.setSelectionFromTop(1, 0);
                break;
            case R.id.zhinengpaixu_rel://智能排序
                listview.setSelectionFromTop(1, 0);
                break;
        }
    }

    /**
     * Without a network it only closes both indicators and shows a toast. With one it restarts
     * location updates and closes the indicators at once without sending a request, so a new fix
     * only affects the next request.
     */
    public void downrefsh() {
        if (!isNetworkConnected()) {
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            Toast.makeText(WaiMaiMainActivity.this, "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
        } else {
            loadLocation();
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
        }
        //定位刷新使用
    }

    /**
     * A null active network counts as offline; a network that is still connecting counts as
     * connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Sets the alpha of the whole activity window, from 0 for fully transparent to 1 for opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds a full-screen, focusable popup around the area view; it must be called again after a
     * touch has dismissed it, since that touch sets popupWindow to null.
     */
    private void initPopupWindow() {

        initPopupWindowView();

        popupWindow = new PopupWindow(mPopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Gives the popup a background drawable so outside touches can dismiss it; with a null
        // bitmap nothing is drawn.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

    }

    private void initPopupWindowView() {
        mPopupWindowView = LayoutInflater.from(this).inflate(R.layout.quyu_popuwindow, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) mPopupWindowView);
        // The current city is read from preferences once, when the view is inflated, so a later
        // location change does not update this text.
        TextView dangqianchengshi_tv = (TextView) mPopupWindowView.findViewById(R.id.dangqianchengshi_tv);
        dangqianchengshi_tv.setText("当前城市:" + MyApplication.YCPreferences.readCity());
        // Any touch on the popup's content dismisses it and drops the reference; returning false
        // lets the view's own touch handling still run.
        mPopupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (WaiMaiMainActivity.this.popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
    }

    /**
     * Accepts only fixes with a non-empty city. The first such fix stops further updates, stores
     * latitude and longitude in preferences, copies them into the request and shows the road name.
     * It sends no request itself.
     */
    private class LocationListenner implements AMapLocationListener {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null && location.getCity() != null && !location.getCity().equals("")) {
                mLocationClient.stopLocation();
                MyApplication.YCPreferences.saveLatitude(location.getLatitude());
                MyApplication.YCPreferences.saveLongitude(location.getLongitude());
                // Longitude goes to jingdu and latitude to weidu, in the same order the
                // constructor call in onCreate passes them.
                postJson_api_index.jingdu = "" + location.getLongitude();
                postJson_api_index.weidu = "" + location.getLatitude();
                name_tv.setText(location.getRoad());
            }
        }

    }

}
