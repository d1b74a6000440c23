/*
 * Lists the user's orders in a pull-to-refresh list, loading pages through PostJson_Orderlist and
 * letting each row cancel or delete an order or call customer service. onActivityCreated builds
 * the views and adapter before the list request, because the request callback writes into the
 * adapter's list and stops the list view's indicators. onResume then enables pulling and starts a
 * refresh, which is what actually sends the first request. Pull-down reloads page 1 and replaces
 * the rows, while pull-up asks for the page the last response named as next and appends it. A
 * successful cancel or delete runs the same refresh again, reloading from page 1.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.DingDanListViewAdapter;
import com.zallevel.huilian.conn.PostJson_Ordercancel;
import com.zallevel.huilian.conn.PostJson_Orderdelete;
import com.zallevel.huilian.conn.PostJson_Orderlist;
import com.zallevel.huilian.widget.MyAlertDialog;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class WoDeDingDanDaiFuKuanFragment extends Fragment implements DingDanListViewAdapter.QuXiao, DingDanListViewAdapter.Jinbi, DingDanListViewAdapter.LianxiKefu {
    private DingDanListViewAdapter dingDanListViewAdapter;
    /**
     * Row data handed to the adapter; the request callback clears or extends this list and then
     * notifies the adapter.
     */
    private List<PostJson_Orderlist.Info.OrderList> dingDanListViewBeanList = new ArrayList();
    private PullToRefreshListView mylistview;
    ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed through MyApplication.ScaleScreenHelper.loadView, and its
        // result becomes the fragment's root view.
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.wodedingdan_fragment, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initValue because the list callback uses mylistview and the
        // adapter; initPull in onResume needs the request built here, which holds because
        // onActivityCreated comes before onResume.
        initView();
        initValue();
        setListener();
    }

    //控件的初始化
    public void initView() {
        mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
        // Pulling stays off until initPull turns it on in onResume.
        mylistview.setPullRefreshEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
        // The fragment itself is passed as the QuXiao, Jinbi and LianxiKefu listener, so row
        // actions come back to quxiao, jinbi and kefu below.
        dingDanListViewAdapter=new DingDanListViewAdapter(getActivity(),dingDanListViewBeanList,WoDeDingDanDaiFuKuanFragment.this,WoDeDingDanDaiFuKuanFragment.this,WoDeDingDanDaiFuKuanFragment.this);
        listview.setAdapter(dingDanListViewAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        initPull();
    }

    //初始化订单列表请求
    public void initValue() {
        // Builds the request once for the current user with "1" as the second argument and page
        // "1". It is not sent here, only by the refresh listener in initPull, which sets page
        // before each execute.
        postJson_orderlist = new PostJson_Orderlist("" + MyApplication.getInstance().getUserID(), "" + 1, "1", new AsyCallBack<PostJson_Orderlist.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Orderlist.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                jsoninfo = info;
                // Both refresh indicators are stopped whichever kind of load finished.
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();
                // type 0 is the value the pull-down path passes, meaning a fresh first page: the
                // rows are replaced, and an empty result shows a "no orders" toast. Any other type
                // appends the page, e.g. page 2's orders after page 1's.
                if (type == 0) {
                    dingDanListViewBeanList.clear();
                    if (info.orderLists.size()>0){
                        dingDanListViewBeanList.addAll(info.orderLists);
                        // notifyDataSetInvalidated is called in both branches, so the view also
                        // updates when the list was just emptied.
                        dingDanListViewAdapter.notifyDataSetInvalidated();
                    }else{
                        dingDanListViewAdapter.notifyDataSetInvalidated();
                        Toast.makeText(getActivity(), "暂无订单信息!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    dingDanListViewBeanList.addAll(info.orderLists);
                    dingDanListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure only the indicators stop; rows already shown are kept.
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
     * Last successful response, null until the first load; pull-up reads its ispage and nextpage.
     */
    PostJson_Orderlist.Info jsoninfo;
    PostJson_Orderlist postJson_orderlist;

    public void setListener() {

    }


    //初始化下拉刷新
    private void initPull() {
        // Runs on each resume and after a cancel or delete, so every call registers a fresh
        // listener and reloads the list.
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(true);
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page because pull-up overwrote page with nextpage.
                postJson_orderlist.page = "1";
                postJson_orderlist.execute(getActivity(), false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages exist only when the last response has ispage "1"; e.g. with nextpage
                // "3" the request fetches page 3 and appends it. Before any response, or when
                // ispage is anything else, a "no more data" toast shows and the indicators are
                // stopped by hand, since no request runs.
                if (jsoninfo != null && jsoninfo.ispage.equals("1")) {
                    postJson_orderlist.page = jsoninfo.nextpage;
                    postJson_orderlist.execute(getActivity(), false, 1);
                } else {
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    mylistview.onPullUpRefreshComplete();
                    mylistview.onPullDownRefreshComplete();
                }
            }
        });
        // Starts a refresh with 500 as the delay argument; this is how the list is loaded on
        // entering the screen.
        mylistview.doPullRefreshing(true, 500);
    }

    //取消或删除订单
    @Override
    public void quxiao(String ordernumber, String type) {
        // "1" cancels the order; any other value deletes it. A null type throws a
        // NullPointerException here.
        if (type.equals("1")) {//取消订单
            PostJson_Ordercancel postJson_ordercancel = new PostJson_Ordercancel("" + MyApplication.getInstance().getUserID(), ordernumber, new AsyCallBack<PostJson_Ordercancel.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostJson_Ordercancel.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                    // After success the list is reloaded from page 1 through initPull; a failure
                    // leaves the list as it was.
                    initPull();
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
            postJson_ordercancel.execute(getActivity());
        } else {//删除订单
            PostJson_Orderdelete postJson_orderdelete = new PostJson_Orderdelete("" + MyApplication.getInstance().getUserID(), ordernumber, new AsyCallBack<PostJson_Orderdelete.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostJson_Orderdelete.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    initPull();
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
            postJson_orderdelete.execute(getActivity());

        }
    }

    @Override
    public void jinbi(String isfirst, String coin) {


    }

    //联系客服
    @Override
    public void kefu(final String mobile) {
        // Builds a confirm dialog: "确定" dismisses it and dials mobile directly with ACTION_CALL,
        // which needs the CALL_PHONE permission, while "取消" only dismisses it.
        final MyAlertDialog ad = new MyAlertDialog(getActivity());
        ad.setMessage("拨打客服电话退款");
        ad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                startActivity(intent);
            }
        });
        ad.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }

}
