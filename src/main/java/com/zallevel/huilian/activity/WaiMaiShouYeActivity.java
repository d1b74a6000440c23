/*
 * Shows a takeout home screen: a merchant list under banner, channel, advert and filter header
 * views, plus a second filter bar that appears pinned once the in-list filter header scrolls up to
 * the title height. onCreate builds one reusable request object, and the location listener fills
 * in coordinates and sends the first page. Refresh, load-more, category and sort choices each
 * rewrite fields on that same object and execute it again. The success callback builds the headers
 * once, replaces the list for type 0 and appends for type 1, then reinstalls the listeners. order,
 * typeid and typeid2 are the query state each request copies in.
 */
package com.zallevel.huilian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.TravelingAdapter;
import com.zallevel.huilian.adapter.WaiMaiShangJiaListViewAdapter;
import com.zallevel.huilian.bean.ChannelEntity;
import com.zallevel.huilian.bean.FilterData;
import com.zallevel.huilian.bean.FilterEntity;
import com.zallevel.huilian.bean.OperationEntity;
import com.zallevel.huilian.bean.TravelingEntity;
import com.zallevel.huilian.bean.WaiMaiQuanBuShangJiaRightBean;
import com.zallevel.huilian.bean.WaiMaiShangJiaListViewBean;
import com.zallevel.huilian.bean.ZhiNengPaiXuPopupWindowListViewBean;
import com.zallevel.huilian.conn.PostJson_api_index;
import com.zallevel.huilian.util.DensityUtil;
import com.zallevel.huilian.util.ModelUtil;
import com.zallevel.huilian.widget.FilterView;
import com.zallevel.huilian.widget.HeaderAdViewView;
import com.zallevel.huilian.widget.HeaderChannelViewView;
import com.zallevel.huilian.widget.HeaderDividerViewView;
import com.zallevel.huilian.widget.HeaderFilterViewView;
import com.zallevel.huilian.widget.HeaderOperationViewView;
import com.zallevel.huilian.widget.SmoothListView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the list's refresh and load-more listener. It is registered in initListener after a
 * successful load, or in onFail while no load has succeeded yet.
 */
public class WaiMaiShouYeActivity extends BaseActivity implements SmoothListView.ISmoothListViewListener
{
    /**
     * Filled by ButterKnife.bind in onCreate, so any use must come after that call.
     */
    @Bind(R.id.listView)
    SmoothListView smoothListView;

    /**
     * Single request reused for every page load. Its public fields are overwritten before each
     * execute, so any field not reassigned keeps the value from the previous request.
     */
    private PostJson_api_index postJson_api_index;
    /*	popwindow	*/
    PopupWindow popupwindow;
    private Context mContext;
    private Activity mActivity;
    private TravelingAdapter mAdapter;
    private int mScreenHeight;
    /**
     * Built in initData and handed to the pinned filter bar on the first successful load.
     */
    private FilterData filterData;
    private List<String> adList = new ArrayList<String>();
    private RelativeLayout xialafenlei_rel, back_rel, sousuo_rel;
    private TextView name_tv;

    @Bind(R.id.fv_top_filter)
    FilterView fvTopFilter;


    /**
     * Distances in dp from the list's top to the ad header and to the filter header, updated in
     * onScroll. filterViewTopSpace is compared with titleViewHeight to decide whether the pinned
     * bar shows.
     */
    private int adViewTopSpace;
    private int filterViewTopSpace;

    private List<ChannelEntity> channelList = new ArrayList<ChannelEntity>();
    private List<OperationEntity> operationList = new ArrayList<OperationEntity>();
    private List<TravelingEntity> travelingList = new ArrayList<TravelingEntity>();
    private HeaderAdViewView listViewAdHeaderView;
    private HeaderChannelViewView headerChannelView;
    private HeaderOperationViewView headerOperationViewView;
    private HeaderFilterViewView headerFilterViewView;
    private HeaderDividerViewView headerDividerViewView;

    /**
     * Created once in loadLocation and stopped by the listener after the first fix that has a
     * non-empty city.
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * True while the in-list filter header's top is at or above titleViewHeight; this is the state
     * in which the pinned bar is visible.
     */
    private boolean isStickyTop = false;
    /**
     * Set by a tap on the in-list header that starts a scroll. The next onScroll that finds the
     * bar pinned clears it and opens the panel at filterPosition.
     */
    private boolean isSmooth = false;
    /**
     * In dp. The shown code never changes it, so the pinned threshold is the list's own top edge.
     */
    private int titleViewHeight = 0;
    private int filterPosition = -1;
    private int adViewHeight = 180;
    /**
     * List index of the filter header. The initial 4 is replaced on the first success by the index
     * of the last header added.
     */
    private int filterViewPosition = 4;

    /**
     * Current query. order is the sort code, or null for the default sort. typeid comes from the
     * chosen category, and typeid2 from its sub-item or is empty. All three start null and are
     * copied into the request before it is sent.
     */
    private String order;
    private String typeid;
    private String typeid2;

    private WaiMaiShangJiaListViewAdapter waiMaiShangJiaListViewAdapter;
    //分类按钮
    private RelativeLayout quanbushangjia_rel;
    //智能排序按钮
    private RelativeLayout zhinengpaixu_rel;
    //listview适配器数据
    private List<WaiMaiShangJiaListViewBean> waiMaiShangJiaListViewBeans = new ArrayList<WaiMaiShangJiaListViewBean>();
    /**
     * Last successful response. onLoadMore reads its ispage and nextpage values to decide whether
     * to fetch another page and which one.
     */
    PostJson_api_index.Info jsoninfo;

    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };
    /**
     * True until the first successful response. It guards the one-time header building and lets
     * onFail enable pull-to-refresh before initListener has run.
     */
    private boolean isjiazai = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waimai_shouye_activity);
        // Must run after setContentView so the bound views exist, and before initView, which uses
        // smoothListView.
        ButterKnife.bind(this);
        // Clears the filter and sort selections held on the application object and restores the
        // default sort label, so each new screen starts unfiltered.
        MyApplication.waimaierjifenlei = "";
        MyApplication.waimaipaixu = "";
        //一级分类
        MyApplication.waimaiyijifenlei = "";
        //智能排序
        MyApplication.waimaipaixu2 = "智能排序";
        // initView creates the adapter and starts location. The request below is only built here;
        // it is first sent from the location listener.
        initView();
        // Built from the stored coordinates, city and area, page "1", and the still-null typeid,
        // typeid2 and order.
        postJson_api_index = new PostJson_api_index(MyApplication.YCPreferences.readLongitude() + "", MyApplication.YCPreferences.readLatitude() + "", typeid, typeid2, order, "1", "", MyApplication.YCPreferences.readCityId(), MyApplication.YCPreferences.readCity(), MyApplication.YCPreferences.readAreaID(), "", new AsyCallBack<PostJson_api_index.Info>()
        {
            @Override
            public void onStart(int type) throws Exception
            {
                super.onStart(type);
            }

            @Override
            public void onSuccess(String toast, int type, PostJson_api_index.Info info) throws Exception
            {
                super.onSuccess(toast, type, info);
                // Kept on both the activity and the application object. onLoadMore reads the
                // activity's copy.
                jsoninfo = info;
                MyApplication.jsoninfo = info;
                // First success only: creates the header views, fills them from the response lists
                // and records the filter header's index for scroll tracking.
                if (isjiazai)
                {
                    initData();
                    // The pinned bar starts hidden; onScroll shows it once the filter header
                    // reaches the title height.
                    fvTopFilter.setVisibility(View.INVISIBLE);
                    fvTopFilter.setFilterData(mActivity, filterData);
                    listViewAdHeaderView = new HeaderAdViewView(WaiMaiShouYeActivity.this);
                    listViewAdHeaderView.fillView(info.bannerLists, smoothListView);
                    headerChannelView = new HeaderChannelViewView(WaiMaiShouYeActivity.this);
                    headerChannelView.fillView(info.typeLists, smoothListView);
                    headerOperationViewView = new HeaderOperationViewView(WaiMaiShouYeActivity.this);
                    headerOperationViewView.fillView(info.advertLists, smoothListView);
                    headerFilterViewView = new HeaderFilterViewView(WaiMaiShouYeActivity.this);
                    headerFilterViewView.fillView(new Object(), smoothListView);
                    // The filter header is added last, so its index is the header count minus one.
                    // onScroll and both scroll-to calls depend on this value.
                    filterViewPosition = smoothListView.getHeaderViewsCount() - 1;
                    isjiazai = false;
                }

                // type is the value passed to execute. It is 0 for a first page (refresh,
                // location, category or sort) and 1 for load-more.
                if (type == 0)
                {
                    smoothListView.stopRefresh();
                    // A first page replaces the list rather than appending to it.
                    waiMaiShangJiaListViewBeans.clear();
                    if (info.recommendLists.size() > 0)
                    {
                        waiMaiShangJiaListViewBeans.addAll(info.recommendLists);
                        //list小于5个的时候,用占位数据补足5条,以免大白条
                        if (info.recommendLists.size() == 1)
                        {
                            // One real item plus four istianchong entries gives five rows.
                            for (int i = 0; i < 4; i++)
                            {
                                WaiMaiShangJiaListViewBean waiMaiShangJiaListViewBean = new WaiMaiShangJiaListViewBean();
                                waiMaiShangJiaListViewBean.istianchong = true;
                                waiMaiShangJiaListViewBeans.add(waiMaiShangJiaListViewBean);
                            }
                        }
                        else if (info.recommendLists.size() == 2)
                        {
                            for (int i = 0; i < 3; i++)
                            {
                                WaiMaiShangJiaListViewBean waiMaiShangJiaListViewBean = new WaiMaiShangJiaListViewBean();
                                waiMaiShangJiaListViewBean.istianchong = true;
                                waiMaiShangJiaListViewBeans.add(waiMaiShangJiaListViewBean);
                            }
                        }
                        else if (info.recommendLists.size() == 3)
                        {
                            for (int i = 0; i < 2; i++)
                            {
                                WaiMaiShangJiaListViewBean waiMaiShangJiaListViewBean = new WaiMaiShangJiaListViewBean();
                                waiMaiShangJiaListViewBean.istianchong = true;
                                waiMaiShangJiaListViewBeans.add(waiMaiShangJiaListViewBean);
                            }
                        }
                        else if (info.recommendLists.size() == 4)
                        {
                            for (int i = 0; i < 1; i++)
                            {
                                WaiMaiShangJiaListViewBean waiMaiShangJiaListViewBean = new WaiMaiShangJiaListViewBean();
                                waiMaiShangJiaListViewBean.istianchong = true;
                                waiMaiShangJiaListViewBeans.add(waiMaiShangJiaListViewBean);
                            }
                        }
                        // Lists of five or more items skip every branch above and are shown as
                        // received. notifyDataSetInvalidated makes the list rebuild from the new
                        // contents.
                        waiMaiShangJiaListViewAdapter.notifyDataSetInvalidated();
                    }
                    else
                    {
                        // Empty response: five istianchong entries fill the list and a toast
                        // reports that no merchants were found.
                        for (int i = 0; i < 5; i++)
                        {
                            WaiMaiShangJiaListViewBean waiMaiShangJiaListViewBean = new WaiMaiShangJiaListViewBean();
                            waiMaiShangJiaListViewBean.istianchong = true;
                            waiMaiShangJiaListViewBeans.add(waiMaiShangJiaListViewBean);
                        }
                        waiMaiShangJiaListViewAdapter.notifyDataSetInvalidated();
                        Toast.makeText(WaiMaiShouYeActivity.this, "暂无外卖商家!", Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // Load-more appends the next page exactly as received, with no padding.
                    smoothListView.stopLoadMore();
                    waiMaiShangJiaListViewBeans.addAll(info.recommendLists);
                    waiMaiShangJiaListViewAdapter.notifyDataSetChanged();
                }
                // Runs after every success. It re-registers every scroll and filter listener and
                // re-enables both refresh and load-more.
                initListener();
            }


            @Override
            public void onFail(String toast, int type) throws Exception
            {
                super.onFail(toast, type);
                // A failed request makes the list visible and stops the refresh or load-more
                // indicator. Before the first success, pull-to-refresh is enabled so it can be retried.
                smoothListView.setVisibility(View.VISIBLE);
                if (type == 0)
                {
                    smoothListView.stopRefresh();
                }
                else
                {
                    smoothListView.stopLoadMore();
                }
                if (isjiazai)
                {
                    smoothListView.setRefreshEnable(true);
                    smoothListView.setSmoothListViewListener(WaiMaiShouYeActivity.this);
                }
            }

            @Override
            public void onEnd(String toast, int type) throws Exception
            {
                super.onEnd(toast, type);
            }
        });
    }

    /**
     * Builds a new popup menu on each call; the xialafenlei_rel handler then shows it. Each menu
     * action dismisses the popup and clears the reference. It then opens its own page when
     * getUserID() is above 0, or the login page otherwise.
     */
    public void initmPopupWindowView()
    {
        // 获取自定义布局文件waimaishouye_popuwindow的视图
        View customView = getLayoutInflater().inflate(R.layout.waimaishouye_popuwindow, null, false);
        // Applies the application's screen-scaling helper to the inflated layout.
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) customView);
        // 创建PopupWindow实例,宽高自适应内容
        popupwindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置动画效果
        popupwindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // 不获取焦点
        popupwindow.setFocusable(false);
        // true:设置点击popupwindow外屏幕其它地方消失
        popupwindow.setOutsideTouchable(true);
        popupwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupwindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Outside-touch dismissal depends on the window having a background drawable on some
        // platform versions, so an empty one is set.
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        // Any touch on the menu layout dismisses the popup. Returning false leaves the event
        // unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (popupwindow != null && popupwindow.isShowing())
                {
                    popupwindow.dismiss();
                    // Clearing the reference makes the next tap on xialafenlei_rel build and show
                    // a new popup.
                    popupwindow = null;
                }
                return false;
            }
        });
        //收藏
        RelativeLayout shoucang_rel = (RelativeLayout) customView.findViewById(R.id.shoucang_rel);
        shoucang_rel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (popupwindow != null && popupwindow.isShowing())
                {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                // A user id above 0 is treated as logged in; otherwise the login page opens
                // instead.
                if (MyApplication.getInstance().getUserID() > 0)
                {
                    Intent intent = new Intent();
                    intent.setClass(WaiMaiShouYeActivity.this, ShouCangActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(WaiMaiShouYeActivity.this, DengLuActivity.class);
                    startActivity(intent);
                }
            }
        });
        //地址
        RelativeLayout dizhi_rel = (RelativeLayout) customView.findViewById(R.id.dizhi_rel);
        dizhi_rel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (popupwindow != null && popupwindow.isShowing())
                {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                if (MyApplication.getInstance().getUserID() > 0)
                {
                    Intent intent = new Intent();
                    intent.setClass(WaiMaiShouYeActivity.this, XuanZeShouHuoDiZhiActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent();
                    intent.setClass(WaiMaiShouYeActivity.this, DengLuActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Called once, from the first successful response, before the pinned bar receives filterData.
     * It caches the context, the activity and the screen height, and fills the filter and header
     * lists from ModelUtil.
     */
    private void initData()
    {
        mContext = this;
        mActivity = this;
        // The screen height sets the row height of fillAdapter's empty-state entry.
        mScreenHeight = DensityUtil.getWindowHeight(this);
        filterData = new FilterData();
        filterData.setCategory(ModelUtil.getCategoryData());
        filterData.setSorts(ModelUtil.getSortData());
        filterData.setFilters(ModelUtil.getFilterData());

        adList = ModelUtil.getAdData();
        channelList = ModelUtil.getChannelData();
        operationList = ModelUtil.getOperationData();
        travelingList = ModelUtil.getTravelingData();
    }

    /**
     * Wires the title bar, attaches the merchant adapter and starts location. It needs
     * smoothListView, so it must run after ButterKnife.bind.
     */
    private void initView()
    {
        xialafenlei_rel = (RelativeLayout) findViewById(R.id.xialafenlei_rel);
        xialafenlei_rel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //点击弹出或关闭下拉菜单
                if (popupwindow != null && popupwindow.isShowing())
                {
                    popupwindow.dismiss();
                }
                else
                {
                    initmPopupWindowView();
                    popupwindow.showAsDropDown(v, 0, 5);
                }
            }
        });
        name_tv=(TextView)findViewById(R.id.name_tv);
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        sousuo_rel = (RelativeLayout) findViewById(R.id.sousuo_rel);
        sousuo_rel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(WaiMaiShouYeActivity.this, WaiMaiSearchActivity.class);
                startActivity(intent);
            }
        });

        back_rel.setVisibility(View.VISIBLE);
        back_rel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Placeholder title until the first location fix replaces it with the place name.
        name_tv.setText("正在定位中...");

        //listview数据
        waiMaiShangJiaListViewAdapter = new WaiMaiShangJiaListViewAdapter(this, waiMaiShangJiaListViewBeans);
        smoothListView.setAdapter(waiMaiShangJiaListViewAdapter);

        loadLocation();
    }

    /**
     * Creates the AMap client only on the first call, then starts it. With single-shot mode off
     * and a 2000 ms interval, it keeps reporting every two seconds until the listener stops it.
     */
    public void loadLocation()
    {
        if (mLocationClient == null)
        {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption mLocationOption = null;
            mLocationClient.setLocationListener(new LocationListenner());
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            mLocationClient.setLocationOption(mLocationOption);
        }
        // 开始定位
        mLocationClient.startLocation();

    }

    /**
     * Enables refresh and load-more and registers this activity as the list listener. It installs
     * the scroll tracker and the filter callbacks that keep the in-list header and the pinned bar
     * in step. It runs after every successful response.
     */
    private void initListener()
    {
        smoothListView.setRefreshEnable(true);
        smoothListView.setLoadMoreEnable(true);
        smoothListView.setSmoothListViewListener(this);
        smoothListView.setOnScrollListener(new SmoothListView.OnSmoothScrollListener()
        {
            @Override
            public void onSmoothScrolling(View view)
            {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // The ad header is taken to be list position 1. getChildAt counts from the first
                // visible row, so the index is the position minus firstVisibleItem. With
                // firstVisibleItem 0 the index is 1; with firstVisibleItem 2 it is -1, and the
                // call returns null.
                View adView = smoothListView.getChildAt(1 - firstVisibleItem);
                if (adView != null)
                {
                    // Pixels are converted to dp so these values can be compared with
                    // titleViewHeight, which is in dp.
                    adViewTopSpace = DensityUtil.px2dip(mContext, adView.getTop());
                    adViewHeight = DensityUtil.px2dip(mContext, adView.getHeight());
                }

                // Same lookup for the filter header. With filterViewPosition 4 and
                // firstVisibleItem 2 it reads child 2. When the header is off screen, the last
                // measured top is kept.
                View filterView = smoothListView.getChildAt(filterViewPosition - firstVisibleItem);
                if (filterView != null)
                {
                    filterViewTopSpace = DensityUtil.px2dip(mContext, filterView.getTop());
                }

                // With titleViewHeight 0, a header top of 12 dp hides the pinned bar, and a top of
                // 0 or -5 dp shows it.
                if (filterViewTopSpace > titleViewHeight)
                {
                    isStickyTop = false;
                    fvTopFilter.setVisibility(View.INVISIBLE);
                }
                else
                {
                    isStickyTop = true;
                    fvTopFilter.setVisibility(View.VISIBLE);
                }

                // Completes a tap on the in-list header: once the scroll it started brings the bar
                // into the pinned state, the tapped panel opens.
                if (isSmooth && isStickyTop)
                {
                    isSmooth = false;
                    fvTopFilter.showFilterLayout(filterPosition);
                }

                fvTopFilter.setStickyTop(isStickyTop);

            }
        });

        headerFilterViewView.setOnFilterClickListener(new HeaderFilterViewView.OnFilterClickListener()
        {
            @Override
            public void onFilterClick(int position)
            {
                // Taps on the in-list header act only while the bar is not pinned. The tap
                // remembers its position and scrolls the header to the title height, converted
                // from dp to px for the scroll call.
                if (!isStickyTop)
                {
                    filterPosition = position;
                    isSmooth = true;
                    smoothListView.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(mContext, titleViewHeight));
                }
            }
        });

        fvTopFilter.setOnFilterClickListener(new FilterView.OnFilterClickListener()
        {
            @Override
            public void onFilterClick(int position)
            {
                if (isStickyTop)
                {
                    filterPosition = position;
                    fvTopFilter.showFilterLayout(position);
                    // Scrolls back only when the header's top is more than 3 dp from
                    // titleViewHeight. With height 0, a top of -2 dp stays put, while -4 dp
                    // scrolls back to 0.
                    if (titleViewHeight - 3 > filterViewTopSpace || filterViewTopSpace > titleViewHeight + 3)
                    {
                        smoothListView.smoothScrollToPositionFromTop(filterViewPosition, DensityUtil.dip2px(mContext, titleViewHeight));
                    }
                }

            }
        });

        fvTopFilter.setOnItemCategoryClickListener(new FilterView.OnItemCategoryClickListener()
        {
            @Override
            public void onItemCategoryClick(PostJson_api_index.Typelist type, WaiMaiQuanBuShangJiaRightBean entity)
            {
                // A category choice starts over at page 1 with freshly stored coordinates and the
                // current order.
                postJson_api_index.jingdu = MyApplication.YCPreferences.readLongitude() + "";
                postJson_api_index.weidu = MyApplication.YCPreferences.readLatitude() + "";
                postJson_api_index.order = order;
                postJson_api_index.page = "1";
                typeid = type.typeid;
                postJson_api_index.typeid = typeid;
                // A category with no sub-item sets typeid2 to empty, so the earlier sub-item is
                // not sent.
                if (entity != null)
                {
                    typeid2 = entity.typeid2;
                }
                else
                {
                    typeid2 = "";
                }
                postJson_api_index.typeid2 = typeid2;
                // Sent as type 0, so the success callback replaces the list.
                postJson_api_index.execute(WaiMaiShouYeActivity.this, false, 0);
            }
        });

        fvTopFilter.setOnItemSortClickListener(new FilterView.OnItemSortClickListener()
        {
            @Override
            public void onItemSortClick(ZhiNengPaiXuPopupWindowListViewBean entity, TextView tvSort)
            {
                // The label text comes from the application field, not from entity.
                tvSort.setText(MyApplication.waimaipaixu2);

                // Sort names map to order codes 1 to 4. The default sort clears the order value;
                // any other name keeps the previous one.
                if (entity.getName().equals("销量最高"))
                {
                    order = "1";
                }
                else if (entity.getName().equals("速度最快"))
                {
                    order = "2";
                }
                else if (entity.getName().equals("评价最好"))
                {
                    order = "3";
                }
                else if (entity.getName().equals("起送费最低"))
                {
                    order = "4";
                }
                else if (entity.getName().equals("智能排序"))
                {
                    order = null;
                }
                // Only order and page are reset here. typeid, typeid2 and the coordinates keep
                // whatever the request already holds.
                postJson_api_index.order = order;
                postJson_api_index.page = "1";
                postJson_api_index.execute(WaiMaiShouYeActivity.this, false, 0);
            }
        });

        fvTopFilter.setOnItemFilterClickListener(new FilterView.OnItemFilterClickListener()
        {
            @Override
            public void onItemFilterClick(FilterEntity entity)
            {
                // Filter items are applied through fillAdapter using ModelUtil data; no new
                // request is sent.
                fillAdapter(ModelUtil.getFilterTravelingData(entity));
            }
        });
    }


    /**
     * A null or empty list gets one no-data entry and load-more is turned off. That entry is as
     * tall as the screen minus 95 dp: on a 1920 px screen at density 3, that is 1920 - 285 = 1635
     * px. Otherwise load-more is on only when more than 10 items arrived.
     */
    private void fillAdapter(List<TravelingEntity> list)
    {
        if (list == null || list.size() == 0)
        {
            smoothListView.setLoadMoreEnable(false);
            int height = mScreenHeight - DensityUtil.dip2px(mContext, 95);
            mAdapter.setData(ModelUtil.getNoDataEntity(height));
        }
        else
        {
            smoothListView.setLoadMoreEnable(list.size() > 10);
            mAdapter.setData(list);
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open filter panel. Only when no panel is showing does it leave the
        // screen.
        if (!fvTopFilter.isShowing())
        {
            super.onBackPressed();
        }
        else
        {
            fvTopFilter.resetAllStatus();
        }
    }

    /**
     * Pull-to-refresh sends page 1 with freshly stored coordinates and the current query, as type
     * 0 so the list is replaced.
     */
    @Override
    public void onRefresh()
    {
        postJson_api_index.jingdu = MyApplication.YCPreferences.readLongitude() + "";
        postJson_api_index.weidu = MyApplication.YCPreferences.readLatitude() + "";

        postJson_api_index.order = order;
        postJson_api_index.page = "1";
        postJson_api_index.typeid = typeid;
        postJson_api_index.typeid2 = typeid2;
        postJson_api_index.execute(this, false, 0);
    }

    /**
     * Fetches another page only when the last response has ispage "1". It requests that response's
     * nextpage as type 1, so results are appended. Otherwise it stops the indicator and shows a
     * no-more-data toast. The coordinates are not refreshed here.
     */
    @Override
    public void onLoadMore()
    {
        if (jsoninfo != null && jsoninfo.ispage.equals("1"))
        {
            postJson_api_index.page = jsoninfo.nextpage;
            postJson_api_index.order = order;
            postJson_api_index.typeid = typeid;
            postJson_api_index.typeid2 = typeid2;
            postJson_api_index.execute(this, false, 1);
        }
        else
        {
            smoothListView.stopLoadMore();
            Toast.makeText(WaiMaiShouYeActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 定位信息获取监听器
     */
    private class LocationListenner implements AMapLocationListener
    {

        @Override
        public void onLocationChanged(AMapLocation location)
        {
            // Only a fix with a non-empty city counts. It stops further updates, saves the
            // coordinates for later requests, shows the place name and sends the first page
            // request.
            if (location != null && location.getCity() != null && !location.getCity().equals(""))
            {
                mLocationClient.stopLocation();
                MyApplication.YCPreferences.saveLatitude(location.getLatitude());
                MyApplication.YCPreferences.saveLongitude(location.getLongitude());

                name_tv.setText(location.getPoiName());

                Log.e("getAddress", location.getAddress());
                Log.e("getAdCode", location.getAdCode());
                Log.e("getCountry", location.getCountry());
                Log.e("getDistrict", location.getDistrict());
                Log.e("getPoiName", location.getPoiName());
                Log.e("getAdCode", location.getAdCode());

                // Horizontal scrolling keeps a long place name on one line instead of wrapping it.
                name_tv.setHorizontallyScrolling(true);
                name_tv.setFocusable(true);

                postJson_api_index.jingdu = "" + location.getLongitude();
                postJson_api_index.weidu = "" + location.getLatitude();
                //定位成功后请求数据
                postJson_api_index.execute(WaiMaiShouYeActivity.this, false, 0);
            }
        }
    }
}
