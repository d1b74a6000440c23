/*
 * Shows a scrollable, paged list of shops with three dropdown panels above it for category, area
 * and sort order, plus a search bar. A single PostJson_ShopList request object holds every filter;
 * each panel choice changes its fields and calls initPull, which installs the refresh listener and
 * starts a pull-down refresh that sends page 1. The response callback passes 0 for the first page,
 * which replaces the list, and 1 for later pages, which are appended; it also keeps the latest
 * response in jsoninfo. Paging and the category and area panels read from jsoninfo. Chosen labels
 * and category types are written to static fields of MyApplication, and initValue reads oneptype
 * and onectype from there when it builds the request.
 */
package com.zallevel.huilian.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import com.zallevel.huilian.MyLocation;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.SearchActivity;
import com.zallevel.huilian.activity.ShangJiaXiangQingActivity;
import com.zallevel.huilian.adapter.ShaiXuanAdapter;
import com.zallevel.huilian.adapter.ShaiXuanQuanChengAdapter;
import com.zallevel.huilian.adapter.ShaiXuanQuanChengRightAdapter;
import com.zallevel.huilian.adapter.ShaiXuanRightAdapter;
import com.zallevel.huilian.adapter.ShangJiaAdapter;
import com.zallevel.huilian.adapter.ZhiNengPaixuPopupWindowListViewAdapter;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.bean.ZhiNengPaiXuPopupWindowListViewBean;
import com.zallevel.huilian.conn.PostJson_ShopList;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself is the click listener for the three filter bars, and onClick tells them
 * apart by view id.
 */
public class ShangJiaFragment extends Fragment implements View.OnClickListener{
    /**
     * Pull-to-refresh wrapper around the shop list; listview is the inner ListView it exposes, and
     * both refresh indicators are stopped through this field.
     */
    private PullToRefreshListView mylistview;
    ListView listview;
    /**
     * Built once in initValue and then changed in place; every load, filter change and location
     * update goes through this one instance.
     */
    PostJson_ShopList postJson_shopList;

    /**
     * These empty strings are read only once, as constructor arguments in initValue; later filter
     * changes write to the request's fields directly.
     */
    private String roadid = "";
    private String keyword = "";
    private String ptype = "";
    private String ctype = "";
    private String shangquanid ="";
    private String order = "";
    private String page = "";
    private String jingdu = "";
    private String weidu = "";
    private String bid = "";
    private String aid = "";
    private String juliid = "";
    /**
     * Latest successful response, or null until the first one arrives; pull-up paging and the
     * category and area panels read from it.
     */
    private PostJson_ShopList.Info jsoninfo;

    private RelativeLayout quanbufenlei_rel,quancheng_rel,zhinengshaixuan_rel,search_rel;
    private TextView quanbufenlei_tv,quancheng_tv,zhinengshaixuan_tv;
    private ImageView quanbufenlei_img,quancheng_img,zhinengshaixuan_img;

    /**
     * Each popup is built on its first open and then reused. Its adapters keep the lists from the
     * response that was current then, while its click handlers index into whatever jsoninfo holds
     * at the time of the tap.
     */
    private PopupWindow quanbufenlei_popupWindow;
    private PopupWindow quancheng_popupWindow;
    private PopupWindow zhinengpaixu_popupWindow;

    private LinearLayout shaixuan_linear;
    /**
     * The same list instance backs ShangJiaAdapter for the fragment's lifetime, so it is cleared
     * and filled in place and never reassigned.
     */
    List<ShangJiaBean> shangJiaBeanList = new ArrayList<ShangJiaBean>();
    private ShangJiaAdapter shangJiaAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container and returns the view that
        // ScaleScreenHelper.loadView gives back.
        View view=MyApplication.ScaleScreenHelper.loadView((ViewGroup)inflater.inflate(R.layout.shangjia_fragment,container,false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView finds the views that setListener and the request callback use,
        // and initValue must create postJson_shopList before a location update writes to it.
        // Nothing here loads the list; the first request runs only when a location update or a
        // sort choice calls initPull.
        initView();
        initValue();
        setListener();

        // Each location update saves the coordinates, puts them on the request and reloads the list.
        MyApplication.MyLocation.addOnLocationChangeCallBack(new MyLocation.OnLocationChangeCallBack() {
            @Override
            public void onLocationChange(String city, double latitude,double longitude) {
                MyApplication.YCPreferences.saveLatitude(latitude);
                MyApplication.YCPreferences.saveLongitude(longitude);
                // Coordinates become strings by concatenation, so a longitude of 114.3 is sent as
                // "114.3"; jingdu carries the longitude and weidu the latitude.
                postJson_shopList.jingdu = longitude + "";
                postJson_shopList.weidu = latitude + "";
                // Reloads page 1 with the new position and reinstalls the refresh listener.
                initPull();
            }
        });
    }
    /**
     * Uses getView(), which is only non-null after onCreateView has returned, so this must run
     * from onActivityCreated or later.
     */
    public void initView(){
        mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
        // No refresh listener exists until initPull runs, so pulling is turned off until then.
        mylistview.setPullRefreshEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);

        quanbufenlei_rel = (RelativeLayout) getView().findViewById(R.id.quanbufenlei_rel);
        quancheng_rel = (RelativeLayout) getView().findViewById(R.id.quancheng_rel);
        zhinengshaixuan_rel = (RelativeLayout) getView().findViewById(R.id.zhinengpaixu_rel);

        quanbufenlei_tv = (TextView) getView().findViewById(R.id.quanbufenlei_tv);
        quancheng_tv = (TextView) getView().findViewById(R.id.quancheng_tv);
        zhinengshaixuan_tv = (TextView) getView().findViewById(R.id.zhinengpaixu_tv);

        quanbufenlei_img = (ImageView) getView().findViewById(R.id.quanbufenlei_img);
        quancheng_img = (ImageView) getView().findViewById(R.id.quancheng_img);
        zhinengshaixuan_img = (ImageView) getView().findViewById(R.id.zhinengpaixu_img);

        shaixuan_linear = (LinearLayout) getView().findViewById(R.id.shaixuan_linear);

        search_rel = (RelativeLayout) getView().findViewById(R.id.search_rel);
        // The search bar is shown and opens SearchActivity; it does not change the request used by
        // this fragment.
        search_rel.setVisibility(View.VISIBLE);
        search_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
            }
        });

        shangJiaAdapter = new ShangJiaAdapter(getActivity(),shangJiaBeanList);
        listview.setAdapter(shangJiaAdapter);
        // The item position is used directly as an index into shangJiaBeanList, the list the
        // adapter displays.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The tapped shop's id goes to the detail screen under the key "shopid".
                bundle.putString("shopid", shangJiaBeanList.get(position).shopid);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }
    public void initValue() {
        // Builds one request object that is reused for every load. Filter and sort handlers change
        // its fields, such as ptype, ctype, order, roadid, shangquanid and juliid, before calling
        // initPull. The city and area are read from preferences only here, so they keep the values
        // they had when the fragment was created; each location update sets the coordinates.
        postJson_shopList = new PostJson_ShopList(MyApplication.YCPreferences.readCityId(),MyApplication.YCPreferences.readCity(),MyApplication.YCPreferences.readAreaID(),roadid,keyword,MyApplication.oneptype,MyApplication.onectype,shangquanid,
                order,"1",MyApplication.YCPreferences.readLongitude()+"",MyApplication.YCPreferences.readLatitude()+"",bid,aid,juliid, new AsyCallBack<PostJson_ShopList.Info>() {

            // type is the third argument passed to execute: 0 from a pull-down refresh (page 1)
            // and 1 from a pull-up load. Both indicators are stopped because either kind of
            // refresh may be running.
            @Override
            public void onSuccess(String toast, int type, PostJson_ShopList.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Stored before the list is updated, so the next pull-up reads this response's
                // ispage and nextpage.
                jsoninfo = info;
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();

                Log.e("type", type + "");
                switch (type) {
                    // A first-page result replaces the list: 10 shops in the response means
                    // exactly 10 rows, and an empty result leaves the screen empty and shows a "no
                    // shops" toast.
                    case 0:

                        shangJiaBeanList.clear();
                        if (info.shoplist.size() > 0) {
                            shangJiaBeanList.addAll(info.shoplist);
                            shangJiaAdapter.notifyDataSetInvalidated();
                        } else {
                            shangJiaAdapter.notifyDataSetInvalidated();
                            Toast.makeText(getActivity(), "暂无商家!", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    // Any other type appends, so 10 rows shown plus a next page of 10 gives 20
                    // rows.
                    default:
                        shangJiaBeanList.addAll(info.shoplist);
                        shangJiaAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);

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
     * Only the three filter bars are wired here; the search bar and list items got their listeners
     * in initView.
     */
    public void setListener() {
        quanbufenlei_rel.setOnClickListener(this);
        quancheng_rel.setOnClickListener(this);
        zhinengshaixuan_rel.setOnClickListener(this);

    }
    /**
     * Called after every filter change and location update. It enables pull-down and scroll
     * loading, disables pull loading, and replaces the refresh listener, so only the most recent
     * listener is active.
     */
    private void initPull() {
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(false);
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page to "1" makes every refresh start from the top of the current
                // filter, and type 0 makes onSuccess replace the list instead of appending.
                postJson_shopList.page = "1";
                postJson_shopList.execute(getActivity(), false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loading more needs an earlier response whose ispage is "1"; the page number
                // comes from its nextpage. Otherwise no request is sent, so the indicators are
                // stopped here, because no callback would stop them.
                if (jsoninfo != null) {
                    if (jsoninfo.ispage.equals("1")) {
                        postJson_shopList.page = jsoninfo.nextpage;
                        postJson_shopList.execute(getActivity(), false, 1);
                    } else {
                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                        mylistview.onPullUpRefreshComplete();
                        mylistview.onPullDownRefreshComplete();
                    }
                } else {
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    mylistview.onPullUpRefreshComplete();
                    mylistview.onPullDownRefreshComplete();
                }
            }
        });

        // Starts a pull-down refresh from code, which runs onPullDownToRefresh and so loads page 1
        // with the current filters.
        mylistview.doPullRefreshing(true, 500);
    }

    /**
     * Stops both indicators whether or not a network is present; the only difference is the
     * offline toast.
     */
    public void downrefsh(){
        if (isNetworkConnected() == false) {
            mylistview.onPullDownRefreshComplete();
            mylistview.onPullUpRefreshComplete();
            Toast.makeText(getActivity(), "网络未连接,请连接您的网络!",Toast.LENGTH_SHORT).show();
        } else {
            mylistview.onPullDownRefreshComplete();
            mylistview.onPullUpRefreshComplete();
        }
    }
    /**
     * A null active network counts as offline; otherwise a network that is still connecting
     * already counts as connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Each case first dismisses the other panels so only one is open at a time; the area case
        // also dismisses its own popup before showing it again.
        switch (v.getId()){
            case R.id.quanbufenlei_rel:
                if (quancheng_popupWindow!=null){
                    quancheng_popupWindow.dismiss();

                }
                if (zhinengpaixu_popupWindow!=null){
                    zhinengpaixu_popupWindow.dismiss();

                }
                if (quanbufenlei_popupWindow==null){
                    // The category panel is built from jsoninfo.type_list, so a tap before any
                    // response has arrived does nothing.
                    if (jsoninfo == null) break;
                    startQuanBuFenLeiAnimation();
                    // The panel drops down directly under the filter bar with no offset.
                    quanbufenlei_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);
                }else{
                    quanbufenlei_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);

                }
                break;
            case R.id.quancheng_rel:
                if (quanbufenlei_popupWindow!=null){
                    quanbufenlei_popupWindow.dismiss();
                }
                if (quancheng_popupWindow!=null){
                    quancheng_popupWindow.dismiss();
                }

                if (quancheng_popupWindow==null){
                    if (jsoninfo == null) break;
                    startQuanChengAnimation();
                    quancheng_popupWindow.showAsDropDown(shaixuan_linear,0,0);
                }else{
                    quancheng_popupWindow.showAsDropDown(shaixuan_linear,0,0);
                }
                break;
            case R.id.zhinengpaixu_rel:

                if (quancheng_popupWindow!=null){
                    quancheng_popupWindow.dismiss();

                }
                if (quanbufenlei_popupWindow!=null){
                    quanbufenlei_popupWindow.dismiss();

                }
                // The sort panel has fixed options and does not depend on jsoninfo, so it can open
                // before any response.
                if (zhinengpaixu_popupWindow==null){
                    startZhiNengPaiXuAnimation();
                    zhinengpaixu_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);
                }else{
                    zhinengpaixu_popupWindow.showAsDropDown(shaixuan_linear, 0, 0);

                }
                break;
            default:
                break;

        }


    }

    /**
     * 全部分类动画
     */
    private void startQuanBuFenLeiAnimation() {
        // Inflated with no parent and then passed to ScaleScreenHelper.loadView, like the
        // fragment's main layout.
        View view =((LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quanbufenlei_popupwindow_layout, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        // The popup fills the screen; only the touch listener below and the list taps close it.
        quanbufenlei_popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        quanbufenlei_popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Not focusable and touchable outside, with an empty BitmapDrawable set as background
        // right after these settings.
        quanbufenlei_popupWindow.setFocusable(false);
        quanbufenlei_popupWindow.setOutsideTouchable(true);
        quanbufenlei_popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        quanbufenlei_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹框的背景
        quanbufenlei_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touches that reach the root view itself, such as on the area outside the two lists,
        // dismiss the panel; returning false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                quanbufenlei_popupWindow.dismiss();
                return false;
            }
        });

        ListView left_listview = (ListView) view.findViewById(R.id.left_listview);
        final ListView right_listview = (ListView) view.findViewById(R.id.right_listview);

        // jsoninfo is non-null here because onClick calls this only after checking it.
        final ShaiXuanAdapter fenlei_left_adapter = new ShaiXuanAdapter(getActivity(),jsoninfo.type_list);
        left_listview.setAdapter(fenlei_left_adapter);
        if (jsoninfo!=null){
            // Until a group is tapped, the right column shows the children of group 0, so
            // type_list must contain at least one group.
            if (jsoninfo.type_list.get(0).list!=null&& jsoninfo.type_list.get(0).list.size()>0) {
                final ShaiXuanRightAdapter fenlei_right_adapter = new ShaiXuanRightAdapter(getActivity(), jsoninfo.type_list.get(0).list);
                right_listview.setAdapter(fenlei_right_adapter);
                right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (quanbufenlei_popupWindow != null) {
                            quanbufenlei_popupWindow.dismiss();
                        }

                        // A child of the first group sets ptype to the group's ctype and ctype to
                        // the child's; e.g. group ctype "A" and child ctype "B" send ptype "A"
                        // with ctype "B", and the bar shows the child's name.
                        MyApplication.fenleiyiji = jsoninfo.type_list.get(0).classname;
                        MyApplication.oneptype = jsoninfo.type_list.get(0).ctype;
                        postJson_shopList.ptype = MyApplication.oneptype;
                        MyApplication.fenleierji = jsoninfo.type_list.get(0).list.get(position).classname;
                        fenlei_right_adapter.notifyDataSetChanged();//更新listView
                        quanbufenlei_tv.setText(MyApplication.fenleierji);
                        MyApplication.oneptype = jsoninfo.type_list.get(0).ctype;
                        MyApplication.onectype = jsoninfo.type_list.get(0).list.get(position).ctype;
                        postJson_shopList.ptype = MyApplication.oneptype;
                        postJson_shopList.ctype = MyApplication.onectype;
                        // Old rows are cleared before the reload so results from the previous
                        // category are not shown while it runs.
                        shangJiaBeanList.clear();
                        shangJiaAdapter.notifyDataSetInvalidated();
                        initPull();


                    }
                });
            }else{
                right_listview.setVisibility(View.INVISIBLE);
            }
        }
        // Tapping a group always shows its name on the bar. With children it only swaps the right
        // column and keeps the panel open; with none it applies the group at once.
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                MyApplication.fenleiyiji = jsoninfo.type_list.get(position).classname;
                quanbufenlei_tv.setText(MyApplication.fenleiyiji);
                fenlei_left_adapter.notifyDataSetChanged();//更新listView


                // Checks the children of the tapped group to choose between showing the right
                // column and applying the group alone.
                if (jsoninfo.type_list.get(position).list.size()>0) {
                    right_listview.setVisibility(View.VISIBLE);
                    final ShaiXuanRightAdapter fenlei_right_adapter = new ShaiXuanRightAdapter(getActivity(), jsoninfo.type_list.get(position).list);//右
                    right_listview.setAdapter(fenlei_right_adapter);

                    right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//右
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int p, long id) {
                            if (quanbufenlei_popupWindow != null) {
                                quanbufenlei_popupWindow.dismiss();
                            }
                            MyApplication.fenleierji = jsoninfo.type_list.get(position).list.get(p).classname;
                            fenlei_right_adapter.notifyDataSetChanged();//更新listView
                            quanbufenlei_tv.setText(MyApplication.fenleierji);
                            MyApplication.oneptype = jsoninfo.type_list.get(position).ctype;
                            MyApplication.onectype = jsoninfo.type_list.get(position).list.get(p).ctype;
                            postJson_shopList.ptype = MyApplication.oneptype;
                            postJson_shopList.ctype = MyApplication.onectype;
                            shangJiaBeanList.clear();
                            shangJiaAdapter.notifyDataSetInvalidated();
                            initPull();

                        }
                    });
                } else {
                    // A group with no children filters by the group alone: ptype gets the group's
                    // ctype and ctype is sent empty.
                    right_listview.setVisibility(View.INVISIBLE);
                    if (quanbufenlei_popupWindow != null) {
                        quanbufenlei_popupWindow.dismiss();
                    }
                    MyApplication.oneptype = jsoninfo.type_list.get(position).ctype;
                    postJson_shopList.ptype = MyApplication.oneptype;
                    postJson_shopList.ctype = "";
                    shangJiaBeanList.clear();
                    shangJiaAdapter.notifyDataSetInvalidated();
                    initPull();
                }

            }
        });
    }

    /**
     * 全城动画
     */
    private void startQuanChengAnimation() {
        // Reuses the two-column layout of the category panel, filled with area data instead.
        View view =((LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.quanbufenlei_popupwindow_layout, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        quancheng_popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        quancheng_popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        quancheng_popupWindow.setFocusable(false);
        quancheng_popupWindow.setOutsideTouchable(true);
        quancheng_popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        quancheng_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹框的背景
        quancheng_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                quancheng_popupWindow.dismiss();
                return false;
            }
        });

        ListView left_listview = (ListView) view.findViewById(R.id.left_listview);
        final ListView right_listview = (ListView) view.findViewById(R.id.right_listview);

        List<ShaiXuanQuanChengAdapter.LeftListData> left_list = new ArrayList<ShaiXuanQuanChengAdapter.LeftListData>();//左边数据

        List<ShaiXuanQuanChengAdapter.RightListData> right_list = new ArrayList<ShaiXuanQuanChengAdapter.RightListData>();//右边数据

        // Left rows are the groups in arealist. Each group's type decides which request field its
        // children fill, and the value is always read from the child's juliid.
        final ShaiXuanQuanChengAdapter fenlei_left_adapter = new ShaiXuanQuanChengAdapter(getActivity(), jsoninfo.arealist);
        left_listview.setAdapter(fenlei_left_adapter);

        // Before any group is tapped, the right column shows the children of group 0; if it has
        // none, no adapter or tap handler is set.
        if (jsoninfo.arealist.get(0).fujinlist!=null&&jsoninfo.arealist.get(0).fujinlist.size()>0) {
            final ShaiXuanQuanChengRightAdapter fenlei_right_adapter = new ShaiXuanQuanChengRightAdapter(getActivity(), jsoninfo.arealist.get(0).fujinlist);
            right_listview.setAdapter(fenlei_right_adapter);
            right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                    MyApplication.classname = jsoninfo.arealist.get(0).fujinlist.get(p).title;
                    quancheng_tv.setText(MyApplication.classname);
                    fenlei_right_adapter.notifyDataSetChanged();
                    if (quancheng_popupWindow != null) {
                        quancheng_popupWindow.dismiss();
                    }
                    // Only one location filter is sent at a time: type "1" fills juliid, "2" fills
                    // shangquanid and "3" fills roadid, and the other two are cleared. E.g. type
                    // "2" with child juliid "15" sends shangquanid "15". Any other type leaves all
                    // three as they were, and areaid is never changed here.
                    if (jsoninfo.arealist.get(0).type.equals("1")){
                        postJson_shopList.shangquanid = "";
                        postJson_shopList.roadid = "";
                        postJson_shopList.juliid = jsoninfo.arealist.get(0).fujinlist.get(p).juliid;
                    }else if (jsoninfo.arealist.get(0).type.equals("2")){
                        postJson_shopList.shangquanid = jsoninfo.arealist.get(0).fujinlist.get(p).juliid;
                        postJson_shopList.roadid = "";
                        postJson_shopList.juliid = "";
                    }
                    if (jsoninfo.arealist.get(0).type.equals("3")){
                        postJson_shopList.shangquanid = "";
                        postJson_shopList.juliid = "";
                        postJson_shopList.roadid = jsoninfo.arealist.get(0).fujinlist.get(p).juliid;
                    }

                    shangJiaBeanList.clear();
                    shangJiaAdapter.notifyDataSetInvalidated();
                    initPull();
                }
            });
        }
        // Tapping a group updates the bar label right away, even if no child is chosen afterwards.
        left_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The group title is stored in MyApplication.title and shown on the bar; choosing
                // a child later replaces the label with the child's title.
                MyApplication.title = jsoninfo.arealist.get(position).title;
                quancheng_tv.setText(MyApplication.title);
                fenlei_left_adapter.notifyDataSetChanged();//更新listView


                // Groups with children open the right column; groups without children are applied
                // immediately below.
                if (jsoninfo.arealist.get(position).fujinlist.size()>0) {
                    right_listview.setVisibility(View.VISIBLE);
                    final ShaiXuanQuanChengRightAdapter fenlei_right_adapter = new ShaiXuanQuanChengRightAdapter(getActivity(), jsoninfo.arealist.get(position).fujinlist);//右
                    right_listview.setAdapter(fenlei_right_adapter);

                    right_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//右
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int p, long id) {
                            MyApplication.classname = jsoninfo.arealist.get(position).fujinlist.get(p).title;
                            quancheng_tv.setText(MyApplication.classname);
                            fenlei_right_adapter.notifyDataSetChanged();
                            if (quancheng_popupWindow != null) {
                                quancheng_popupWindow.dismiss();
                            }

                            // Same type-to-field mapping as for group 0, but read from the tapped
                            // group, so the value sent depends on both indices.
                            if (jsoninfo.arealist.get(position).type.equals("1")){
                                postJson_shopList.shangquanid = "";
                                postJson_shopList.roadid = "";
                                postJson_shopList.juliid = jsoninfo.arealist.get(position).fujinlist.get(p).juliid;
                            }else if (jsoninfo.arealist.get(position).type.equals("2")){
                                postJson_shopList.shangquanid = jsoninfo.arealist.get(position).fujinlist.get(p).juliid;
                                postJson_shopList.roadid = "";
                                postJson_shopList.juliid = "";
                            }
                            if (jsoninfo.arealist.get(position).type.equals("3")){
                                postJson_shopList.shangquanid = "";
                                postJson_shopList.juliid = "";
                                postJson_shopList.roadid = jsoninfo.arealist.get(position).fujinlist.get(p).juliid;
                            }

                            shangJiaBeanList.clear();
                            shangJiaAdapter.notifyDataSetInvalidated();
                            initPull();



                        }
                    });
                } else {
                    right_listview.setVisibility(View.INVISIBLE);
                    if (quancheng_popupWindow != null) {
                        quancheng_popupWindow.dismiss();
                    }
                    // A group with no children is applied directly, using the group's own
                    // fujinlistid; the road chosen before is dropped, and type "3" writes into areaid.
                    postJson_shopList.roadid = "";
                    // Type "1" clears shangquanid, areaid and juliid, so no location filter is
                    // sent. Type "2" sends the group's fujinlistid as shangquanid, and type "3"
                    // sends it as areaid; e.g. type "3" with fujinlistid "7" sends areaid "7".
                    if (jsoninfo.arealist.get(position).type.equals("1")){
                        postJson_shopList.shangquanid = "";
                        postJson_shopList.areaid = "";
                        postJson_shopList.juliid = "";
                    }else if (jsoninfo.arealist.get(position).type.equals("2")){
                        postJson_shopList.shangquanid = jsoninfo.arealist.get(position).fujinlistid;
                        postJson_shopList.areaid = "";
                        postJson_shopList.juliid = "";
                    }
                    if (jsoninfo.arealist.get(position).type.equals("3")){
                        postJson_shopList.shangquanid = "";
                        postJson_shopList.juliid = "";
                        postJson_shopList.areaid = jsoninfo.arealist.get(position).fujinlistid;
                    }

                    shangJiaBeanList.clear();
                    shangJiaAdapter.notifyDataSetInvalidated();
                    initPull();
                }

            }
        });
    }

    /**
     * 智能排序动画
     */
    private void startZhiNengPaiXuAnimation() {
        // The sort panel has its own single-list layout but is set up the same way as the other
        // two popups.
        View view =((LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.zhinengpaixu_popupwindow_layout, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        zhinengpaixu_popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置动画
        zhinengpaixu_popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        zhinengpaixu_popupWindow.setFocusable(false);
        zhinengpaixu_popupWindow.setOutsideTouchable(true);
        zhinengpaixu_popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        zhinengpaixu_popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹框的背景
        zhinengpaixu_popupWindow.setBackgroundDrawable(new BitmapDrawable());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                zhinengpaixu_popupWindow.dismiss();
                return false;
            }
        });


        // This local ListView hides the field of the same name, so inside this method mylistview
        // is the popup's list, not the shop list.
        ListView mylistview = (ListView)view.findViewById(R.id.mylistview);
        // Five fixed options, whose order values are given by their names in the click handler
        // below.
        final List<ZhiNengPaiXuPopupWindowListViewBean> zhiNengPaiXuPopupWindowListViewBeanList = new ArrayList<ZhiNengPaiXuPopupWindowListViewBean>();
        ZhiNengPaiXuPopupWindowListViewBean bean = new ZhiNengPaiXuPopupWindowListViewBean();
        bean.setName("智能排序");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean);
        bean = new ZhiNengPaiXuPopupWindowListViewBean();
        bean.setName("好评优先");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean);
        bean = new ZhiNengPaiXuPopupWindowListViewBean();
        bean.setName("离我最近");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean);
        bean = new ZhiNengPaiXuPopupWindowListViewBean();
        bean.setName("最新发布");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean);
        bean = new ZhiNengPaiXuPopupWindowListViewBean();
        bean.setName("折扣最大");
        zhiNengPaiXuPopupWindowListViewBeanList.add(bean);
        final ZhiNengPaixuPopupWindowListViewAdapter zhiNengPaixuPopupWindowListViewAdapter = new ZhiNengPaixuPopupWindowListViewAdapter(getActivity(), zhiNengPaiXuPopupWindowListViewBeanList);
        mylistview.setAdapter(zhiNengPaixuPopupWindowListViewAdapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyApplication.zhinengpaixu = zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName();
                zhinengshaixuan_tv.setText(zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName());
                // The order code is chosen by comparing the option's name, so options map to "1"
                // through "5" in list order; e.g. the third option sends order "3". A renamed
                // label must be renamed here too, or the order stays unchanged.
                if (zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("智能排序")){
                    postJson_shopList.order = "1";
                }else if (zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("好评优先")){
                    postJson_shopList.order = "2";
                }else if (zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("离我最近")){
                    postJson_shopList.order = "3";
                }else if (zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("最新发布")){
                    postJson_shopList.order = "4";
                }else if (zhiNengPaiXuPopupWindowListViewBeanList.get(position).getName().equals("折扣最大")){
                    postJson_shopList.order = "5";
                }
                // The panel closes before the reload so the refreshed list is visible.
                if (zhinengpaixu_popupWindow != null) {
                    zhinengpaixu_popupWindow.dismiss();
                }

                zhiNengPaixuPopupWindowListViewAdapter.notifyDataSetChanged();
                shangJiaBeanList.clear();
                shangJiaAdapter.notifyDataSetInvalidated();
                // Reloads from page 1 with the new order; other filters set earlier stay on the
                // request.
                initPull();
            }
        });
    }

}
