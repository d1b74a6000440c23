/*
 * Shows a paged list of the user's orders, requested with "4" as the list argument, in a
 * pull-to-refresh list whose rows can cancel or delete an order or open a customer-service call.
 * Views and the adapter are set up before the request object, since the request's callback fills
 * the adapter's list. Every onResume enables pulling and triggers a refresh, and that refresh is
 * what sends requests. Pull-down replaces the rows with page 1, pull-up appends the next page, and
 * a successful cancel or delete repeats the refresh.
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

public class WoDeDingDanDaiPingJiaFragment extends Fragment implements DingDanListViewAdapter.QuXiao, DingDanListViewAdapter.Jinbi, DingDanListViewAdapter.LianxiKefu {
    private DingDanListViewAdapter dingDanListViewAdapter;
    /**
     * The list the adapter displays; the callback clears or extends it and then notifies the
     * adapter.
     */
    private List<PostJson_Orderlist.Info.OrderList> dingDanListViewBeanList = new ArrayList();
    private PullToRefreshListView mylistview;
    ListView listview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout goes through MyApplication.ScaleScreenHelper.loadView, and the
        // returned view is the fragment's root.
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.wodedingdan_fragment, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initValue's callback touches mylistview and the adapter from initView,
        // and onResume's initPull uses the request created by initValue.
        initView();
        initValue();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        initPull();

    }

    //控件的初始化
    public void initView() {
        mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
        // Pulling is off until onResume's initPull enables it.
        mylistview.setPullRefreshEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
        // The fragment serves as all three row-action listeners, so taps reach quxiao, jinbi and
        // kefu.
        dingDanListViewAdapter=new DingDanListViewAdapter(getActivity(),dingDanListViewBeanList,WoDeDingDanDaiPingJiaFragment.this,WoDeDingDanDaiPingJiaFragment.this,WoDeDingDanDaiPingJiaFragment.this);
        listview.setAdapter(dingDanListViewAdapter);

    }

    //初始化订单列表请求
    public void initValue() {
        // Built once with the user ID, "4" as the second argument and page "1"; only the refresh
        // listener sends it, after setting page.
        postJson_orderlist = new PostJson_Orderlist("" + MyApplication.getInstance().getUserID(), "" + 4, "1", new AsyCallBack<PostJson_Orderlist.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Orderlist.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                jsoninfo = info;
                // The indicators stop for both reloads and page appends.
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();
                // Pull-down passes type 0: old rows are dropped, and an empty first page shows a
                // "no orders" toast. Pull-up passes 1, so that page's orders are appended after
                // the existing rows.
                if (type == 0) {
                    dingDanListViewBeanList.clear();

                    if (info.orderLists.size() > 0) {
                        dingDanListViewBeanList.addAll(info.orderLists);
                        // notifyDataSetInvalidated runs even for an empty result, so cleared rows
                        // also disappear from the view.
                        dingDanListViewAdapter.notifyDataSetInvalidated();
                    } else {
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
                // A failed load stops the indicators and keeps the current rows.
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
     * Holds the most recent successful response, null before the first one; its ispage and
     * nextpage drive pull-up.
     */
    PostJson_Orderlist.Info jsoninfo;
    PostJson_Orderlist postJson_orderlist;

    public void setListener() {

    }

    //初始化下拉刷新
    private void initPull() {
        // Called from onResume and after cancel or delete, so the listener is set again and a
        // reload starts each time.
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(true);
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up leaves page at the last nextpage, so it is set back to "1" here.
                postJson_orderlist.page = "1";
                postJson_orderlist.execute(getActivity(), false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only ispage "1" allows another page; e.g. nextpage "2" makes the request fetch
                // page 2 and append it. With no response yet or any other ispage, a "no more data"
                // toast appears and the indicators are stopped directly, because nothing is sent.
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
        // Starts a refresh with a delay argument of 500, loading the list whenever the screen
        // resumes.
        mylistview.doPullRefreshing(true, 500);
    }

    //取消或删除订单
    @Override
    public void quxiao(String ordernumber, String type) {
        // Only "1" cancels; every other value deletes the order. A null type throws a
        // NullPointerException.
        if (type.equals("1")) {//取消订单
            PostJson_Ordercancel postJson_ordercancel = new PostJson_Ordercancel("" + MyApplication.getInstance().getUserID(), ordernumber, new AsyCallBack<PostJson_Ordercancel.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostJson_Ordercancel.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
                    // Success reloads the list through initPull; on failure nothing changes.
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
        // The dialog's "确定" button dismisses it and dials mobile directly through ACTION_CALL,
        // which needs the CALL_PHONE permission; "取消" just closes it.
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
