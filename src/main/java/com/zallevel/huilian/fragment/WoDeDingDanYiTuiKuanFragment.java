/*
 * Shows the signed-in user's orders in a pull-to-refresh list with paging, and lets rows cancel or
 * delete an order or offer a call to customer service. The request object is built once in
 * initValue. initPull runs on every resume: it registers the refresh listener and starts a load,
 * where pull-down reloads page 1 and pull-up loads jsoninfo.nextpage. Results go into one list
 * owned by the fragment and shown by the adapter. The adapter reports row actions back through the
 * three adapter interfaces this class implements.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class WoDeDingDanYiTuiKuanFragment extends Fragment implements DingDanListViewAdapter.QuXiao,DingDanListViewAdapter.Jinbi,DingDanListViewAdapter.LianxiKefu {
    private PullToRefreshListView mylistview;
    /**
     * Rows handed to the adapter in initView. The request callback clears or extends this same
     * list in place and then notifies the adapter, and it is not reassigned anywhere in this
     * class.
     */
    private List<PostJson_Orderlist.Info.OrderList> dingDanListViewBeanList = new ArrayList<PostJson_Orderlist.Info.OrderList>();
    ListView listview;
    /**
     * Last successful order-list response, null until the first one arrives. Pull-up paging reads
     * its ispage and nextpage fields.
     */
    PostJson_Orderlist.Info jsoninfo;
    private DingDanListViewAdapter dingDanListViewAdapter;
    /**
     * One request object is reused for every load, and initPull rewrites its page before each
     * execute.
     */
    PostJson_Orderlist postJson_orderlist;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.wodedingdan_fragment, container, false);
        View view = MyApplication.ScaleScreenHelper.loadView(rootview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initValue();
        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onActivityCreated in the fragment lifecycle, so postJson_orderlist
        // already exists when initPull executes it. The list reloads from page 1 each time the
        // fragment comes back to the foreground.
        initPull();
    }

    public void initView() {
        mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
        // Pulling stays off until initPull turns it on in onResume.
        mylistview.setPullRefreshEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
        dingDanListViewAdapter = new DingDanListViewAdapter(getActivity(), dingDanListViewBeanList, this,this,this);
        listview.setAdapter(dingDanListViewAdapter);
    }

    public void initValue() {
        // The request is built here but not sent. It gets the user id as a string plus the fixed
        // arguments "7" and "1", and initPull sends it later.
        postJson_orderlist = new PostJson_Orderlist("" + MyApplication.getInstance().getUserID(), "7", "1", new AsyCallBack<PostJson_Orderlist.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Orderlist.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                jsoninfo = info;
                // Both pull indicators are closed whichever direction started the load, because
                // the same callback serves refresh and paging.
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();
                // The branches pair with the type values passed to execute in initPull. Type 0,
                // from pull-down, replaces the rows. Any other type, such as the 1 from pull-up,
                // appends the new page after the rows already shown.
                if (type == 0) {
                    dingDanListViewBeanList.clear();
                    if (info.orderLists.size() > 0) {
                        dingDanListViewBeanList.addAll(info.orderLists);
                        dingDanListViewAdapter.notifyDataSetInvalidated();
                    } else {
                        // The adapter is still invalidated on an empty response so the cleared
                        // rows disappear, and a toast reports that there are no orders.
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
                // On failure only the indicators are closed. The rows and jsoninfo keep their
                // previous values, so a later pull-up asks for the same next page again.
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();
            }
            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
    }

    public void setListener() {

    }

    /**
     * Called from onResume and again after a cancel or delete succeeds. Each call re-enables pull
     * and scroll loading, replaces the refresh listener and starts a new load.
     */
    private void initPull(){
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(true);
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, so its result replaces the whole list.
                postJson_orderlist.page = "1";
                postJson_orderlist.execute(getActivity(),false,0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up loads only when the last response had ispage "1". For example, after
                // page 1 returns ispage "1" and nextpage "2", the request is sent with page "2"
                // and its rows are appended. Otherwise, including before any response has arrived,
                // a toast says there is no more data. The indicators are then closed by hand
                // because no request will close them.
                if(jsoninfo!=null&&jsoninfo.ispage.equals("1")) {
                    postJson_orderlist.page = jsoninfo.nextpage;
                    postJson_orderlist.execute(getActivity(),false,1);
                }else {
                    Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    mylistview.onPullUpRefreshComplete();
                    mylistview.onPullDownRefreshComplete();
                }
            }
        });
        // Starts a refresh right away, with a 500 delay argument, once the listener above is in
        // place. This requests the first page without the user pulling.
        mylistview.doPullRefreshing(true,500);
    }


    /**
     * Row action from the adapter. Type "1" sends a cancel request for the order number, and any
     * other type sends a delete request. Either success shows a toast and calls initPull to reload
     * from page 1, while a failure does nothing beyond the base callback. Inside each callback,
     * its own type parameter hides this method's type.
     */
    @Override
    public void quxiao(String ordernumber,String type) {

        if(type.equals("1")) {
            PostJson_Ordercancel postJson_ordercancel = new PostJson_Ordercancel("" + MyApplication.getInstance().getUserID(), ordernumber, new AsyCallBack<PostJson_Ordercancel.Info>() {
                @Override
                public void onSuccess(String toast, int type, PostJson_Ordercancel.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    Toast.makeText(getActivity(), "取消成功", Toast.LENGTH_SHORT).show();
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
        }else{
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

    /**
     * Sets up a dialog whose confirm button dismisses it and dials mobile through ACTION_CALL.
     * ACTION_CALL places the call directly and needs the CALL_PHONE permission. The cancel button
     * only dismisses the dialog. mobile is final so the anonymous listener can capture it.
     */
    @Override
    public void kefu(final String mobile) {

        final MyAlertDialog ad = new MyAlertDialog(getActivity());
        ad.setMessage("拨打客服电话退款");
        ad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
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
