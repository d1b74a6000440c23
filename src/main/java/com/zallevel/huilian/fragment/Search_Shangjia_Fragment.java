/*
 * Shows merchant search results for a keyword in a pull-to-refresh list, loaded page by page
 * through one reusable PostJson_Serch request. onActivityCreated first sets up the list and
 * adapter. It then builds the request from the stored location and city preferences, attaches the
 * pull listeners and triggers a pull-down. Pull-down resets the page to "1" and calls execute with
 * 0, while pull-up sends the nextpage of the last response and calls execute with 1. The callback
 * replaces the shared list when its type is 0 and appends otherwise, and it keeps each response in
 * jsoninfo so the next pull-up knows whether more pages exist.
 */
package com.zallevel.huilian.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ShangJiaXiangQingActivity;
import com.zallevel.huilian.adapter.ShangJiaAdapter;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.conn.PostJson_Serch;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class Search_Shangjia_Fragment extends Fragment{



    /**
     * Backing data shared by the adapter, the request callback and the item click listener. The
     * callback clears and refills it in place, so a clicked position indexes whatever was loaded
     * last.
     */
    private List<ShangJiaBean> shangJiaBeanList = new ArrayList<ShangJiaBean>();
    private PostJson_Serch postJson_serch;

    private String keyword;
    /**
     * Last successful search response, or null before the first one arrives. Pull-up reads its
     * ispage and nextpage, and a null value is handled the same as having no more data.
     */
    private PostJson_Serch.Info jsoninfo;

    public  Search_Shangjia_Fragment(String keyword){
            this.keyword = keyword;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.search_shangjia_fragment,container,false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initValue();
        setListener();
        initPull();
    }

    private PullToRefreshListView mylistview;
    private ShangJiaAdapter shangJiaAdapter;
    ListView listview ;
    public void initView() {
        mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
        // Pulling stays off here and is turned back on in initPull, after the refresh listener is
        // attached.
        mylistview.setPullRefreshEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
        shangJiaAdapter = new ShangJiaAdapter(getActivity(),shangJiaBeanList);
        listview.setAdapter(shangJiaAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The row position picks the merchant from shangJiaBeanList, and only its shopid
                // is passed on to the detail screen.
                bundle.putString("shopid",shangJiaBeanList.get(i).shopid);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                startActivity(intent);
            }
        });
    }
    public void initValue() {
        // Built once and reused for every page; only its page field changes between calls.
        // Longitude and latitude are turned into strings by concatenation, and the page starts at
        // "1".
        postJson_serch = new PostJson_Serch(
                ""+MyApplication.YCPreferences.readLongitude(),
                ""+MyApplication.YCPreferences.readLatitude(),
                MyApplication.YCPreferences.readCityId(),
                MyApplication.YCPreferences.readAreaID(),
                MyApplication.YCPreferences.readCity(),
                "1",
                keyword,
                "1",
                new AsyCallBack<PostJson_Serch.Info>() {
                    @Override
                    public void onSuccess(String toast, int type, PostJson_Serch.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        jsoninfo = info;
                        // Both indicators are stopped no matter which pull started the request.
                        mylistview.onPullUpRefreshComplete();
                        mylistview.onPullDownRefreshComplete();
                        // Type 0 replaces the list, and pull-down calls execute with 0. Any other
                        // type appends a page, and pull-up calls execute with 1.
                        if (type == 0) {
                            /** 1.重新加载: 下拉刷新 */
                            shangJiaBeanList.clear();
                            // An empty result still invalidates the adapter so the old rows
                            // disappear, then a toast tells the user that no merchants were found.
                            if (info.shangJiaBeans.size() > 0) {
                                shangJiaBeanList.addAll(info.shangJiaBeans);
                                shangJiaAdapter.notifyDataSetInvalidated();
                            } else {
                                shangJiaAdapter.notifyDataSetInvalidated();
                                Toast.makeText(getActivity(), "暂无商家!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            /** 2.加载更多数据:　上拉加载 */
                            shangJiaBeanList.addAll(info.shangJiaBeans);
                            // Appending leaves earlier positions unchanged, so
                            // notifyDataSetChanged is used rather than invalidation. An empty page
                            // appends nothing.
                            shangJiaAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // A failed request only stops the indicators; the list and jsoninfo keep
                        // their previous contents.
                        mylistview.onPullUpRefreshComplete();
                        mylistview.onPullDownRefreshComplete();
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                }
        );
    }

    public void setListener() {

    }

    private void initPull() {
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(true);

        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to "1" makes every refresh restart from the first page, even after
                // several pull-ups.
                postJson_serch.page = "1";
                postJson_serch.execute(getActivity(), false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages exist only when the last response has ispage equal to "1". For
                // example, ispage "1" with nextpage "3" sends page "3" with type 1, and the rows
                // that come back are appended.
                if (jsoninfo!=null && jsoninfo.ispage.equals("1")){
                    postJson_serch.page = jsoninfo.nextpage;
                    postJson_serch.execute(getActivity(), false, 1);
                }else{
                    // When there is no further page, no request is sent, so the indicators have to
                    // be stopped here by hand.
                    Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    mylistview.onPullUpRefreshComplete();
                    mylistview.onPullDownRefreshComplete();
                }
            }
        });

        // No other call in this file starts the first search, so the initial page depends on this
        // programmatic pull-down refresh.
        mylistview.doPullRefreshing(true, 500);
    }

    /**
     * Both branches stop the refresh indicators. Only the offline branch also shows a toast asking
     * the user to connect.
     */
    public void downrefsh() {
        if (!isNetworkConnected()) {
            mylistview.onPullDownRefreshComplete();
            mylistview.onPullUpRefreshComplete();
            Toast.makeText(getActivity(), "网络未连接,请连接您的网络!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mylistview.onPullDownRefreshComplete();
            mylistview.onPullUpRefreshComplete();
        }
    }

    /**
     * Returns false when there is no active network, and true while a network is connected or
     * still connecting.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
