/*
 * Drives the home screen: a pull-to-refresh list whose header holds a banner carousel, a category
 * carousel, up to four advert slots and four tabs, with shop rows below. onActivityCreated binds
 * the views, wires clicks, stores each location update in preferences and calls initPull, whose
 * refresh callbacks both run downrefsh. downrefsh copies the saved area, city and coordinates into
 * the single postJson_index request and executes it; its onSuccess fills every header widget,
 * keeps the response in jsoninfo and loads recommendLists into the shared shangjialistbean list.
 * Tab clicks later swap other lists from jsoninfo into that same list, and an area popup saves a
 * chosen area and reloads, as does onResume once when MyApplication.shouyejiazai is set.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.MyLocation;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.CityList;
import com.zallevel.huilian.activity.DengLuActivity;
import com.zallevel.huilian.activity.HuaFei_ChongZhi_Activity;
import com.zallevel.huilian.activity.SaoMiaoActivity;
import com.zallevel.huilian.activity.SearchActivity;
import com.zallevel.huilian.activity.ShangJiaActivity;
import com.zallevel.huilian.activity.ShangJiaXiangQingActivity;
import com.zallevel.huilian.activity.ShangPinXiangQingActivity;
import com.zallevel.huilian.activity.WaiMaiShouYeActivity;
import com.zallevel.huilian.activity.WebViewActivity;
import com.zallevel.huilian.activity.XiaoXiActivity;
import com.zallevel.huilian.adapter.QuYuAdapter;
import com.zallevel.huilian.adapter.ShangJiaAdapter;
import com.zallevel.huilian.bean.QuYuBean;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.bean.ShouyeBannerBean;
import com.zallevel.huilian.bean.ShouyeTypeBean;
import com.zallevel.huilian.conn.PostJson_Getarea;
import com.zallevel.huilian.conn.PostJson_Index;
import com.zallevel.huilian.widget.ShouYeTypeCarouse;
import com.zallevel.huilian.widget.ShouyeBannerView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.pager.Carousel;

import java.util.ArrayList;
import java.util.List;

public class ShouyeFragment extends Fragment implements View.OnClickListener{
    /**
     * Last successful index response. It stays null until the first onSuccess, and the four tab
     * cases in onClick read their lists from it, so tab switching depends on a load having
     * succeeded first.
     */
    private  PostJson_Index.Info jsoninfo;
    private PullToRefreshListView pullToRefreshListView;
    private RelativeLayout toubu_rel,xiaoxi_rel, mahuatuijian_rel,cainixihuan_rel,zuixinfabu_rel,zhekoushangjia_rel,erweima_rel;
    private LinearLayout chengshi_linear,sousuo_linear,sige_linear;
    private ImageView mahuatuijian_line_img,cainixihuan_line_img,zuixinfabu_line_img,zhekoushangjia_line_img;
    private TextView mahuatuijian_tv,cainixihuan_tv,zuixinfabu_tv,zhekoushangjia_tv,city_name_tv;
    private ImageView one_img,two_img,three_img,four_img,five_img;
    private ShouyeBannerView shouyeBannerView;
    private ShouYeTypeCarouse shouye_type_view;
    private  List<ShouyeBannerBean> shouyeBannerBeanList = new ArrayList<ShouyeBannerBean>();
    private  List<ShouyeTypeBean> shouyeTypeBeanList = new ArrayList<>();
    private int[] drawable = {R.mipmap.meishi, R.mipmap.ktv, R.mipmap.jiudian, R.mipmap.gouwu, R.mipmap.waimai,
            R.mipmap.zhekoushangjia, R.mipmap.huafeichongzhi, R.mipmap.shenghuofuwu, R.mipmap.meishi, R.mipmap.ktv,
            R.mipmap.jiudian, R.mipmap.gouwu, R.mipmap.waimai, R.mipmap.zhekoushangjia, R.mipmap.huafeichongzhi,
            R.mipmap.shenghuofuwu};
    private String[] strs = {"美食", "KTV", "酒店", "购物", "外卖", "折扣商家", "话费充值", "生活服务",
            "美食", "KTV", "酒店", "购物", "外卖", "折扣商家", "话费充值", "生活服务"};
    private List<ShangJiaBean> shangJiaBeanList = new ArrayList<>();
    private List<QuYuBean> quYuBeanList = new ArrayList<>();
    /**
     * The ListView inside pullToRefreshListView. It carries the header view, so its item positions
     * are one higher than the matching indexes in shangjialistbean.
     */
    ListView listview;
    /**
     * Backing list for tuijianAdapter. Each successful load and each tab click clears and refills
     * this same instance and then notifies the adapter, so a tab switch never needs a new adapter.
     */
    private List<ShangJiaBean> shangjialistbean = new ArrayList<>();
    /**
     * Inflated shouye_layout header holding the carousels and tabs; kept invisible until the first
     * successful load.
     */
    View view;
    /**
     * Recreated on every successful load around shangjialistbean and set on listview; the tab
     * cases only call notifyDataSetChanged on it.
     */
    private ShangJiaAdapter tuijianAdapter;
    /**
     * Popup content and window are rebuilt by initPopupWindow each time the city bar opens the
     * picker, and the popup's touch listener sets popupWindow back to null after dismissing it.
     */
    private View mPopupWindowView;
    private PopupWindow popupWindow;
    private QuYuAdapter quYuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (attachToRoot false) because the fragment manager adds the
        // returned view itself; the result is passed through the app's screen scaler as a
        // ViewGroup.
        View contentView = inflater.inflate(R.layout.shouye_fragment, container, false);
        return MyApplication.ScaleScreenHelper.loadView((ViewGroup) contentView);
    }

    /**
     * 初始化view
     *
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: initView must run first because setListener and initPull use the
        // views it binds, and initView calls getView(), which is only non-null once onCreateView
        // has returned.
        super.onActivityCreated(savedInstanceState);
        initView();
        setListener();
        //获取定位数据
        MyApplication.MyLocation.addOnLocationChangeCallBack(
                new MyLocation.OnLocationChangeCallBack() {
                    @Override
                    public void onLocationChange(String address, double latitude, double longitude) {
                        MyApplication.YCPreferences.saveLatitude(latitude);
                        MyApplication.YCPreferences.saveLongitude(longitude);
                    }
                }
        );
        // Runs last so the refresh it starts finds the views, click listeners and location
        // callback already in place.
        initPull();
    }
    /**
     * 定位监听
     */
    private class LocationListenner implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // The checks run left to right, so getCity() is only called on a non-null location and
            // equals only on a non-null city.
            if (null != location && null != location.getCity() && !location.getCity().equals("")) {
                MyApplication.mLocationClient.stopLocation();
            }
        }
    }
    /**
     * 定位
     */
    public void loadLocation() {
        if (null == MyApplication.mLocationClient) {

            AMapLocationClientOption mLocationOption;
            mLocationOption = new AMapLocationClientOption();
            MyApplication.mLocationClient.setLocationListener(new LocationListenner());
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Address data is requested so getCity() can be filled, which is the condition
            // LocationListenner waits for before stopping.
            mLocationOption.setNeedAddress(true);
            // Continuous mode combined with the 2000 ms interval set below means fixes repeat
            // about every two seconds until stopLocation is called; mock locations are refused.
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000L);
            MyApplication.mLocationClient.setLocationOption(mLocationOption);
        }
        // Reached on every path, so each downrefsh restarts location even when the client was
        // configured earlier.
        MyApplication.mLocationClient.startLocation();

    }
    /**
     * 初始化资源
     */
    public void initView() {
        /*-------------------------初始化listview----------------------------------------*/
        toubu_rel=(RelativeLayout)getView().findViewById(R.id.toubu_rel);
        // Top bar items taken from the fragment's root view; setListener routes their clicks to
        // onClick.
        chengshi_linear=(LinearLayout)getView().findViewById(R.id.chengshi_linear);
        xiaoxi_rel=(RelativeLayout)getView().findViewById(R.id.xiaoxi_rel);
        erweima_rel=(RelativeLayout)getView().findViewById(R.id.erweima_rel);
        sousuo_linear=(LinearLayout)getView().findViewById(R.id.sousuo_linear);
        // Pull-to-refresh is switched off here and switched back on by initPull, which
        // onActivityCreated calls afterwards.
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.pulllistview);
        pullToRefreshListView.setPullRefreshEnabled(false);
        // getRefreshableView gives the inner ListView that the header, adapter and item listeners
        // attach to.
        listview = pullToRefreshListView.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
        // Inflated with a null parent, then passed through BoundViewHelper and the screen scaler
        // before being added as the list header.
        view=LayoutInflater.from(getActivity()).inflate(R.layout.shouye_layout,null);
        // Hidden so an empty header is not shown; onSuccess makes it visible, while onFail leaves
        // it as it is.
        view.setVisibility(View.INVISIBLE);
        BoundViewHelper.boundView(getActivity(), MyApplication.ScaleScreenHelper.loadView((ViewGroup) view));
        // Added as a non-selectable header with no data object. The header takes position 0, so
        // every item click handler subtracts one: a tap on the first shop row arrives as position
        // 1 and reads shangjialistbean index 0.
        listview.addHeaderView(view, null, false);

        // The carousels sit inside the header, so they are looked up on view rather than on
        // getView().
        shouyeBannerView=(ShouyeBannerView) view.findViewById(R.id.shouyeBannerView);
        shouye_type_view=(ShouYeTypeCarouse) view.findViewById(R.id.shouye_type_view);

        // Tab containers, titles and underline images; onClick recolors the four titles per tab
        // and hides underline images in the first two tab cases.
        mahuatuijian_rel=(RelativeLayout)view.findViewById(R.id.mahuatuijian_rel);
        cainixihuan_rel=(RelativeLayout)view.findViewById(R.id.cainixihuan_rel);
        zuixinfabu_rel=(RelativeLayout)view.findViewById(R.id.zuixinfabu_rel);
        zhekoushangjia_rel=(RelativeLayout)view.findViewById(R.id.zhekoushangjia_rel);

        mahuatuijian_tv=(TextView)view.findViewById(R.id.mahuatuijian_tv);
        cainixihuan_tv=(TextView)view.findViewById(R.id.cainixihuan_tv);
        zuixinfabu_tv=(TextView)view.findViewById(R.id.zuixinfabu_tv);
        zhekoushangjia_tv=(TextView)view.findViewById(R.id.zhekoushangjia_tv);

        mahuatuijian_line_img=(ImageView)view.findViewById(R.id.mahuatuijian_line_img);
        cainixihuan_line_img=(ImageView)view.findViewById(R.id.cainixihuan_line_img);
        zuixinfabu_line_img=(ImageView)view.findViewById(R.id.zuixinfabu_line_img);
        zhekoushangjia_line_img=(ImageView)view.findViewById(R.id.zhekoushangjia_line_img);

        /*-------------------------城市及广告位------------------------------------------*/
        city_name_tv=(TextView)getActivity().findViewById(R.id.city_name_tv);
        one_img=(ImageView)getActivity().findViewById(R.id.one_img);
        sige_linear=(LinearLayout)getActivity().findViewById(R.id.sige_linear);
        two_img=(ImageView)getActivity().findViewById(R.id.two_img);
        three_img=(ImageView)getActivity().findViewById(R.id.three_img);
        four_img=(ImageView)getActivity().findViewById(R.id.four_img);
        five_img=(ImageView)getActivity().findViewById(R.id.five_img);
    }
    /**
     * 首页数据请求
     */
    PostJson_Index postJson_index= new PostJson_Index(MyApplication.YCPreferences.readLongitude()+"",MyApplication.YCPreferences.readLatitude()+"",
            MyApplication.YCPreferences.readCityId(),MyApplication.YCPreferences.readCity(),MyApplication.YCPreferences.readArea(), new AsyCallBack<PostJson_Index.Info>() {
        // Handles a successful index response. It ends both refresh indicators, reveals the
        // header, stores info in jsoninfo, then fills the banner carousel, category carousel,
        // advert slots and shop list and attaches their click handlers. Every successful load
        // resets the shop rows to recommendLists, whichever tab was last chosen.
        @Override
        public void onSuccess(String toast, int type, final PostJson_Index.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Both indicators are ended because downrefsh serves the pull-down and pull-up
            // callbacks alike.
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            // Becomes visible on the first success and stays visible across later loads and
            // failures.
            view.setVisibility(View.VISIBLE);
            jsoninfo=info;
            // Banner items come straight from info.bannerLists, and the click listener below is
            // replaced on every load.
            shouyeBannerView.setItemList(info.bannerLists);
            // Banner taps are routed by the type string: "1" opens goods detail with goodsid, "2"
            // shop detail with shopid, "3" the shop list with typeid and name, "4" the shop list
            // with shopzx, bid and name, "5" WebViewActivity with the link and title. Type "6" and
            // any other value do nothing.
            shouyeBannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<PostJson_Index.Info.BannerList>() {
                @Override
                public void onCarouselItemClick(PostJson_Index.Info.BannerList bannerListInfo) {
                    super.onCarouselItemClick(bannerListInfo);
                    if(bannerListInfo.type.equals("1")){
                        //商品详情
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putString("goodsid",bannerListInfo.goodid);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),ShangPinXiangQingActivity.class);
                        // Uses the fragment's own startActivity, while the other branches go
                        // through getActivity(); both start the target from the hosting activity.
                        startActivity(intent);
                    }else if(bannerListInfo.type.equals("2")){
                        //商家详情
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putString("shopid",bannerListInfo.shopid);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),ShangJiaXiangQingActivity.class);
                        getActivity().startActivity(intent);
                    }else if(bannerListInfo.type.equals("3")){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("typeid",bannerListInfo.shoptype);
                        bundle.putString("name",bannerListInfo.title);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),ShangJiaActivity.class);
                        getActivity().startActivity(intent);
                    }else if(bannerListInfo.type.equals("4")){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopzx",bannerListInfo.shopzx);
                        // Banners pass their bid under "bid", whereas advert slots pass their own
                        // id under "aid" for the same type.
                        bundle.putString("bid",bannerListInfo.bid);
                        bundle.putString("name",bannerListInfo.title);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),ShangJiaActivity.class);
                        getActivity().startActivity(intent);
                    }else if(bannerListInfo.type.equals("5")){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("web",bannerListInfo.wailian);
                        bundle.putString("title",bannerListInfo.title);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),WebViewActivity.class);
                        getActivity().startActivity(intent);
                    }else if(bannerListInfo.type.equals("6")){

                    }
                }
            });
            // The category carousel takes info.typeLists directly; its click listener is attached
            // further down, after the shop list is set up.
            shouye_type_view.setItemList(info.typeLists);
            // Captured as final so the slot listeners below can read entries by index when tapped;
            // each listener keeps reading this response's list even after later loads replace
            // jsoninfo.
            final List<PostJson_Index.Info.AdvertList> advertLists=info.advertLists;
            // Null or empty list: every slot and the slot row are hidden, and one_img gets its
            // background only on this path.
            if(advertLists==null||advertLists.size()==0){
                one_img.setVisibility(View.GONE);
                one_img.setBackgroundResource(R.mipmap.guanggaobg);
                sige_linear.setVisibility(View.GONE);
                two_img.setVisibility(View.GONE);
                three_img.setVisibility(View.GONE);
                four_img.setVisibility(View.GONE);
                five_img.setVisibility(View.GONE);
            }else {
                // Slot assignment by size: with n entries (1 to 4), entry i goes to the (i+2)-th
                // image from two_img to five_img and the remaining slots are hidden; one_img is
                // hidden on every path. For example, three entries show two_img, three_img and
                // four_img. A size above four matches none of these branches, so the slots keep
                // whatever state the previous load left.
                if(advertLists.size()==1){
                    one_img.setVisibility(View.GONE);
                    // sige_linear is the row holding the slots and is shown whenever at least one
                    // entry exists.
                    sige_linear.setVisibility(View.VISIBLE);
                    two_img.setVisibility(View.VISIBLE);
                    three_img.setVisibility(View.GONE);
                    four_img.setVisibility(View.GONE);
                    five_img.setVisibility(View.GONE);
                    // The image address is the fixed server base followed by picurl, so a picurl
                    // of "upload/a.jpg" loads base plus "upload/a.jpg" into two_img; shouye_ad is
                    // the resource passed alongside.
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(0).picurl,two_img, R.mipmap.shouye_ad);

                    // Slot listeners dispatch on their entry's type like the banners: "1" goods
                    // detail, "2" shop detail, "3" shop list with name and typeid, "4" shop list
                    // with shopzx and the advert id as "aid", "5" web page with link and title;
                    // any other type is ignored.
                    two_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(0).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(0).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(0).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(0).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("name",advertLists.get(0).title);
                                bundle.putString("typeid",advertLists.get(0).shoptype);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(0).shopzx);
                                // The advert's own id goes under "aid" here, not a bid as in the
                                // banner path.
                                bundle.putString("aid",advertLists.get(0).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(0).wailian);
                                bundle.putString("title",advertLists.get(0).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                }else   if(advertLists.size()==2){
                    one_img.setVisibility(View.GONE);
                    two_img.setVisibility(View.VISIBLE);
                    three_img.setVisibility(View.VISIBLE);
                    four_img.setVisibility(View.GONE);
                    five_img.setVisibility(View.GONE);
                    sige_linear.setVisibility(View.VISIBLE);


                    // Images are requested per slot in entry order, and each listener below reads
                    // the same index its slot loaded.
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(0).picurl,two_img, R.mipmap.shouye_ad);
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(1).picurl,three_img, R.mipmap.shouye_ad);
                    // Same dispatch as the single-entry case, bound to entry 0.
                    two_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(0).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(0).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(0).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(0).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("name",advertLists.get(0).title);
                                bundle.putString("typeid",advertLists.get(0).shoptype);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(0).shopzx);
                                bundle.putString("aid",advertLists.get(0).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(0).wailian);
                                bundle.putString("title",advertLists.get(0).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    // Bound to entry 1; this slot is only visible when the list has at least two
                    // entries.
                    three_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(1).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(1).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(1).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(1).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("typeid",advertLists.get(1).shoptype);
                                bundle.putString("name",advertLists.get(1).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(1).shopzx);
                                bundle.putString("aid",advertLists.get(1).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(1).wailian);
                                bundle.putString("title",advertLists.get(1).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                }else if(advertLists.size()==3){
                    one_img.setVisibility(View.GONE);
                    two_img.setVisibility(View.VISIBLE);
                    three_img.setVisibility(View.VISIBLE);
                    four_img.setVisibility(View.VISIBLE);
                    five_img.setVisibility(View.GONE);
                    sige_linear.setVisibility(View.VISIBLE);

                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(0).picurl,two_img, R.mipmap.shouye_ad);
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(1).picurl,three_img, R.mipmap.shouye_ad);
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(2).picurl,four_img, R.mipmap.shouye_ad);

                    // In the three-entry case each listener is bound to the entry loaded into its
                    // slot: two_img to 0, three_img to 1 and four_img to 2.
                    two_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(0).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(0).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(0).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(0).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("name",advertLists.get(0).title);
                                bundle.putString("typeid",advertLists.get(0).shoptype);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(0).shopzx);
                                bundle.putString("aid",advertLists.get(0).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(0).wailian);
                                bundle.putString("title",advertLists.get(0).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    three_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(1).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(1).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(1).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(1).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("typeid",advertLists.get(1).shoptype);
                                bundle.putString("name",advertLists.get(1).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(1).shopzx);
                                bundle.putString("aid",advertLists.get(1).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(1).wailian);
                                bundle.putString("title",advertLists.get(1).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    four_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(2).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(2).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(2).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(2).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(2).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("typeid",advertLists.get(2).shoptype);
                                bundle.putString("name",advertLists.get(2).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(2).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(2).shopzx);
                                bundle.putString("aid",advertLists.get(2).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(2).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(2).wailian);
                                bundle.putString("title",advertLists.get(2).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                }else if(advertLists.size()==4){
                    one_img.setVisibility(View.GONE);
                    two_img.setVisibility(View.VISIBLE);
                    three_img.setVisibility(View.VISIBLE);
                    four_img.setVisibility(View.VISIBLE);
                    five_img.setVisibility(View.VISIBLE);
                    sige_linear.setVisibility(View.VISIBLE);

                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(0).picurl,two_img, R.mipmap.shouye_ad);
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(1).picurl,three_img, R.mipmap.shouye_ad);
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(2).picurl,four_img, R.mipmap.shouye_ad);
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+advertLists.get(3).picurl,five_img, R.mipmap.shouye_ad);

                    // In the four-entry case five_img is bound too, to entry 3, alongside the same
                    // bindings as before.
                    two_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(0).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(0).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(0).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(0).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("typeid",advertLists.get(0).shoptype);
                                bundle.putString("name",advertLists.get(0).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(0).shopzx);
                                bundle.putString("aid",advertLists.get(0).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(0).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(0).wailian);
                                bundle.putString("title",advertLists.get(0).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    three_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(1).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(1).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(1).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(1).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("typeid",advertLists.get(1).shoptype);
                                bundle.putString("name",advertLists.get(1).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(1).shopzx);
                                bundle.putString("aid",advertLists.get(1).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(1).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(1).wailian);
                                bundle.putString("title",advertLists.get(1).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    four_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(2).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(2).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(2).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(2).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(2).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("typeid",advertLists.get(2).shoptype);
                                bundle.putString("name",advertLists.get(2).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(2).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(2).shopzx);
                                bundle.putString("aid",advertLists.get(2).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(2).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(2).wailian);
                                bundle.putString("title",advertLists.get(2).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });
                    // Last slot, bound to entry 3; only reached when exactly four entries were
                    // returned.
                    five_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (advertLists.get(3).type.equals("1")) {
                                //商品详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("goodsid", advertLists.get(3).goodid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                                startActivity(intent);
                            } else if (advertLists.get(3).type.equals("2")) {
                                //商家详情
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopid", advertLists.get(3).shopid);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(3).type.equals("3")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("typeid",advertLists.get(3).shoptype);
                                bundle.putString("name",advertLists.get(3).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(3).type.equals("4")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("shopzx",advertLists.get(3).shopzx);
                                bundle.putString("aid",advertLists.get(3).id);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),ShangJiaActivity.class);
                                getActivity().startActivity(intent);
                            } else if (advertLists.get(3).type.equals("5")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("web",advertLists.get(3).wailian);
                                bundle.putString("title",advertLists.get(3).title);
                                intent.putExtras(bundle);
                                intent.setClass(getActivity(),WebViewActivity.class);
                                getActivity().startActivity(intent);
                            }
                        }
                    });

                }
            }
            //推荐商家

            shangjialistbean.clear();
            tuijianAdapter = new ShangJiaAdapter(getActivity(), shangjialistbean);
            listview.setAdapter(tuijianAdapter);
            shangjialistbean.addAll(info.recommendLists);
            tuijianAdapter.notifyDataSetChanged();
            // position counts the header row, so position - 1 indexes shangjialistbean; the Log.e
            // call records the raw position, for example 1 for the first shop.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent= new Intent();
                    Bundle bundle = new Bundle();
                    Log.e("shopid", "" + position);
                    bundle.putString("shopid", shangjialistbean.get(position - 1).shopid);
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            // Category taps are matched on title text: the first literal opens
            // HuaFei_ChongZhi_Activity for a logged-in user and DengLuActivity otherwise, the
            // second opens WaiMaiShouYeActivity, and any other title opens ShangJiaActivity with
            // its name and typeid.
            shouye_type_view.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<PostJson_Index.Info.TypeList>() {
                @Override
                public void onCarouselItemClick(PostJson_Index.Info.TypeList shouyeTypeBean) {
                    super.onCarouselItemClick(shouyeTypeBean);
                    if (shouyeTypeBean.title.toString().equals("话费充值")){
                        // A user id above 0 is the login test used throughout this class; zero or
                        // below sends the user to DengLuActivity.
                        if (MyApplication.getInstance().getUserID() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), HuaFei_ChongZhi_Activity.class);
                            getActivity().startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), DengLuActivity.class);
                            getActivity().startActivity(intent);
                        }
                    }else if(shouyeTypeBean.title.toString().equals("外卖")){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), WaiMaiShouYeActivity.class);
                        getActivity().startActivity(intent);
                    }else{
                        Intent intent= new Intent();
                        Bundle bundle = new Bundle();
                        // Passed under the same name and typeid keys that the banner and advert
                        // type "3" paths use for ShangJiaActivity.
                        bundle.putString("name",shouyeTypeBean.title.toString());
                        bundle.putString("typeid",shouyeTypeBean.typeid.toString());
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(),ShangJiaActivity.class);
                        getActivity().startActivity(intent);
                    }
                }
            });
        }

        // On failure only the refresh indicators end; jsoninfo, the header and the shop rows keep
        // their previous state, so the header stays hidden if no load has succeeded yet.
        @Override
        public void onFail(String toast, int type) throws Exception {
            super.onFail(toast, type);
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
        }

        // Nothing extra runs after either outcome.
        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);

        }
    });

    /**
     * 初始化下拉刷新
     */
    private void initPull() {
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            //下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                downrefsh();
            }
            //上拉加载
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loading is disabled above, so this callback reloads the same page rather
                // than loading more when it is reached.
                downrefsh();
            }
        });
        // Called with true and 500; this is the only place in this class that starts a refresh
        // without a user gesture.
        pullToRefreshListView.doPullRefreshing(true, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(MyApplication.YCPreferences.readArea()!=null&&!"".equals(MyApplication.YCPreferences.readArea())){
            city_name_tv.setText(MyApplication.YCPreferences.readArea());
        }else{
            city_name_tv.setText(MyApplication.YCPreferences.readCity());
        }
        if (MyApplication.shouyejiazai) {
            MyApplication.shouyejiazai = false;
            initPull();
        }

    }
    /**
     * 监听事件
     */
    public void setListener() {
        chengshi_linear.setOnClickListener(this);
        xiaoxi_rel.setOnClickListener(this);
        erweima_rel.setOnClickListener(this);
        sousuo_linear.setOnClickListener(this);
        mahuatuijian_rel.setOnClickListener(this);
        cainixihuan_rel.setOnClickListener(this);
        zuixinfabu_rel.setOnClickListener(this);
        zhekoushangjia_rel.setOnClickListener(this);
    }
    /**
     * 监听事件逻辑
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            // Each tab case colors its own title with the highlight color and the other three with
            // the dark plain color, swaps the matching list from jsoninfo into shangjialistbean,
            // notifies the adapter and rebinds the item click with the same one-row header offset.
            case R.id.mahuatuijian_rel:
                mahuatuijian_tv.setTextColor(Color.parseColor("#f24c4b"));
                cainixihuan_tv.setTextColor(Color.parseColor("#111111"));
                zuixinfabu_tv.setTextColor(Color.parseColor("#111111"));
                zhekoushangjia_tv.setTextColor(Color.parseColor("#111111"));

                mahuatuijian_line_img.setVisibility(View.GONE);
                cainixihuan_line_img.setVisibility(View.GONE);
                zuixinfabu_line_img.setVisibility(View.GONE);
                zhekoushangjia_line_img.setVisibility(View.GONE);
                // Clear, addAll, then notify; refilling in place keeps tuijianAdapter pointing at
                // the same list object.
                shangjialistbean.clear();
                shangjialistbean.addAll(jsoninfo.recommendLists);
                tuijianAdapter.notifyDataSetChanged();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent= new Intent();
                        Bundle bundle = new Bundle();
                        Log.e("shopid", "" + position);
                        bundle.putString("shopid", shangjialistbean.get(position - 1).shopid);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                break;
            // Shows jsoninfo.likeLists.
            case R.id.cainixihuan_rel:
                mahuatuijian_tv.setTextColor(Color.parseColor("#111111"));
                cainixihuan_tv.setTextColor(Color.parseColor("#f24c4b"));
                zuixinfabu_tv.setTextColor(Color.parseColor("#111111"));
                zhekoushangjia_tv.setTextColor(Color.parseColor("#111111"));

                mahuatuijian_line_img.setVisibility(View.GONE);
                cainixihuan_line_img.setVisibility(View.GONE);
                zuixinfabu_line_img.setVisibility(View.GONE);
                zhekoushangjia_line_img.setVisibility(View.GONE);
                shangjialistbean.clear();
                shangjialistbean.addAll(jsoninfo.likeLists);
                tuijianAdapter.notifyDataSetChanged();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent= new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", shangjialistbean.get(position - 1).shopid);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                break;
            // Shows jsoninfo.newLists; the underline images are left as they were.
            case R.id.zuixinfabu_rel:
                mahuatuijian_tv.setTextColor(Color.parseColor("#111111"));
                cainixihuan_tv.setTextColor(Color.parseColor("#111111"));
                zuixinfabu_tv.setTextColor(Color.parseColor("#f24c4b"));
                zhekoushangjia_tv.setTextColor(Color.parseColor("#111111"));

                shangjialistbean.clear();
                shangjialistbean.addAll(jsoninfo.newLists);
                tuijianAdapter.notifyDataSetChanged();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent= new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", shangjialistbean.get(position - 1).shopid);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                break;
            // Shows jsoninfo.discountLists; the underline images are not touched here either.
            case R.id.zhekoushangjia_rel:
                mahuatuijian_tv.setTextColor(Color.parseColor("#111111"));
                cainixihuan_tv.setTextColor(Color.parseColor("#111111"));
                zuixinfabu_tv.setTextColor(Color.parseColor("#111111"));
                zhekoushangjia_tv.setTextColor(Color.parseColor("#f24c4b"));

                shangjialistbean.clear();
                shangjialistbean.addAll(jsoninfo.discountLists);
                tuijianAdapter.notifyDataSetChanged();
                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent= new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("shopid", shangjialistbean.get(position - 1).shopid);
                        intent.putExtras(bundle);
                        intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                        getActivity().startActivity(intent);
                    }
                });
                break;
            // Works as a toggle: an open popup is dismissed, otherwise a new popup is built and
            // dropped below the top bar. popupWindow is null before the first open and after the
            // popup's touch listener dismisses it, which sends control to the build branch.
            case R.id.chengshi_linear:
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }else{
                    initPopupWindow();
                    // showAsDropDown anchors the new popup under toubu_rel.
                    popupWindow.showAsDropDown(toubu_rel);
                }

                break;
            // Scanning and messages both need a login: a user id above 0 opens the target,
            // anything else opens DengLuActivity.
            case R.id.erweima_rel:
                if(MyApplication.getInstance().getUserID() > 0) {
                intent.setClass(getActivity(), SaoMiaoActivity.class);
                getActivity().startActivity(intent);
                }else{
                    intent.setClass(getActivity(), DengLuActivity.class);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.xiaoxi_rel:
                if(MyApplication.getInstance().getUserID() > 0) {
                    intent.setClass(getActivity(), XiaoXiActivity.class);
                    getActivity().startActivity(intent);
                }else{
                    intent.setClass(getActivity(), DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            // Search opens without a login check.
            case R.id.sousuo_linear:
                intent.setClass(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
        }

    }
    /**
     * 下拉刷新到数据
     */
    public void downrefsh() {
        if (!isNetworkConnected()) {
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            Toast.makeText(getActivity(), "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
        } else {
            loadLocation();
            // postJson_index is created once when the fragment is constructed and reads
            // preferences at that moment, passing readArea() to its constructor; these assignments
            // overwrite its fields with readAreaID() and the other current values so each execute
            // sends what is saved now.
            postJson_index.areaid=MyApplication.YCPreferences.readAreaID();
            postJson_index.cityid=MyApplication.YCPreferences.readCityId();
            postJson_index.cityname=MyApplication.YCPreferences.readCity();
            // Coordinates are sent as text via string concatenation, so 114.3 becomes "114.3".
            // They are the last values saved by the location callback, not a fix from this call's
            // loadLocation, which can only arrive later.
            postJson_index.jingdu=MyApplication.YCPreferences.readLongitude()+"";
            postJson_index.weidu=MyApplication.YCPreferences.readLatitude()+"";
            // The request runs asynchronously; false is passed as the second argument to execute.
            postJson_index.execute(getActivity(), false);
        }
    }
    /**
     * 检测网络模块
     */
    public boolean isNetworkConnected() {
        // CONNECTIVITY_SERVICE is a static Context field, reached here through the activity
        // instance.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Sets the alpha of the activity's whole window: 1.0 is fully opaque and 0.5 half transparent.
     * The attributes are read, changed and written back because setAttributes is the call that
     * applies the change.
     */
    public void  backgroundAlpha( float bgAlpha){
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
    /**
     * Builds a new full-screen popup around freshly inflated content on every call. On older
     * Android versions PopupWindow only dismisses on outside touches and the back key when a
     * background drawable is set; a BitmapDrawable over a null bitmap meets that without drawing
     * anything.
     */
    private void initPopupWindow() {
        initPopupWindowView();
        popupWindow = new PopupWindow(mPopupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
        // The animation style is applied when the popup shows and hides.
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
    }

    /**
     * Inflates and scales the area picker, labels it with the saved city and starts the area
     * request; the grid is filled only if that request succeeds, so it is empty until the response
     * arrives. The change row leaves the picker for CityList.
     */
    private void initPopupWindowView() {
        mPopupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.quyu_popuwindow, null);
        // Scaled the same way as the fragment's main layout before any lookups.
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) mPopupWindowView);
        TextView dangqianchengshi_tv=(TextView)mPopupWindowView.findViewById(R.id.dangqianchengshi_tv);
        // Shows the saved city name, not the area.
        dangqianchengshi_tv.setText("当前城市:"+MyApplication.YCPreferences.readCity());
        // Any touch that reaches the root view dismisses the popup and clears popupWindow, so the
        // next city bar click builds a fresh one; returning false leaves the event unconsumed.
        mPopupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

        // Area request built per popup from the saved city id and city name.
        PostJson_Getarea postJson_getarea=new PostJson_Getarea(MyApplication.YCPreferences.readCityId(), MyApplication.YCPreferences.readCity(), new AsyCallBack<PostJson_Getarea.Info>() {
            @Override
            public void onSuccess(String toast, int type, final PostJson_Getarea.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                GridView myGridView=(GridView) mPopupWindowView.findViewById(R.id.mygridview);
                // 去掉GridView默认的按下效果
                myGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                // The adapter and the click handler both read info.areaLists, so grid position p
                // maps to areaLists entry p.
                quYuAdapter=new QuYuAdapter(getActivity(),info.areaLists);
                myGridView.setAdapter(quYuAdapter);
                myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Dismisses first, then saves the chosen area's title and id; the
                            // label shows the saved title and initPull reloads, so downrefsh sends
                            // the new area id.
                            popupWindow.dismiss();
                            MyApplication.YCPreferences.saveArea(info.areaLists.get(position).title);
                            MyApplication.YCPreferences.saveAreaID(info.areaLists.get(position).id);
                            city_name_tv.setText(MyApplication.YCPreferences.readArea());
                            initPull();
                    }
                });
            }

            // A failed area request leaves the grid empty, while the popup still shows the current
            // city and the change row.
            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        // Runs asynchronously; the caller shows the popup before the response arrives.
        postJson_getarea.execute(getActivity());

        // Dismisses the popup before opening CityList; when this screen resumes, onResume shows
        // the saved area or city.
        RelativeLayout change_rel=(RelativeLayout)mPopupWindowView.findViewById(R.id.change_rel);
        change_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(),CityList.class);
                getActivity().startActivity(intent);
            }
        });

    }
}
