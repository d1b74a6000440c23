/*
 * Shows the items PostJson_Shopsaylist returns for shopid in a pull-to-refresh list, loaded page
 * by page. onActivityCreated reads shopid from the arguments, then builds the views, the adapter
 * and one reusable request, and finally wires the pull listeners and starts the first refresh.
 * Pull-down resets page to "1" and replaces the list. Pull-up requests jsoninfo.nextpage and
 * appends, and jsoninfo, the last successful response, decides whether more pages exist.
 */
package com.zallevel.huilian.fragment;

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
import com.zallevel.huilian.adapter.ShangJiaPingLunAdapter;
import com.zallevel.huilian.bean.ShangJiaPingLunBean;
import com.zallevel.huilian.conn.PostJson_Shopsaylist;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class YouTu_Fragment extends Fragment implements View.OnClickListener {

    /**
     * Handed to the adapter in initValue. The callbacks clear or extend this list in place and
     * then notify the adapter, so it must not be reassigned.
     */
    private List<ShangJiaPingLunBean> shangJiaPingLunBeans = new ArrayList<>();
    private PostJson_Shopsaylist postJson_shopsaylist;
    ListView listview;
    private PullToRefreshListView mylistview;
    private ShangJiaPingLunAdapter shangJiaPingLunAdapter;
    private String shopid;

    /**
     * Also stores shopid in the arguments Bundle, because Android recreates fragments through the
     * no-argument constructor and only the arguments survive; onActivityCreated reads it back from
     * there.
     */
    public YouTu_Fragment(String shopid){
        this.shopid = shopid ;
        Bundle arguments = new Bundle();
        arguments.putString("shopid", shopid);
        setArguments(arguments);
    }

    public YouTu_Fragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.quanbupinglun_fragment, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        shopid = getArguments().getString("shopid");
        // The order matters: initValue needs listview from initView, and the listeners in initPull
        // use the request built in initValue.
        initView();
        initValue();
        initPull();
    }

    public void initView(){
        mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
        // initPull turns this back on after installing the refresh listener.
        mylistview.setPullRefreshEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
    }
    public void initValue(){
        shangJiaPingLunAdapter = new ShangJiaPingLunAdapter(getActivity(),shangJiaPingLunBeans);
        listview.setAdapter(shangJiaPingLunAdapter);
        // Built once and reused; the listeners change only its page field before each execute.
        postJson_shopsaylist = new PostJson_Shopsaylist(shopid,"1","2",new AsyCallBack<PostJson_Shopsaylist.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Shopsaylist.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                jsoninfo = info ;
                // Both completion calls run whichever direction started the request, so the
                // loading indicator always stops.
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();
                // Pull-down executes with type 0, which replaces the list; the 1 passed by pull-up
                // appends the new page.
                if (type == 0) {
                    shangJiaPingLunBeans.clear();
                    shangJiaPingLunBeans.addAll(info.sayLists);
                    shangJiaPingLunAdapter.notifyDataSetInvalidated();
                } else {
                    shangJiaPingLunBeans.addAll(info.sayLists);
                    shangJiaPingLunAdapter.notifyDataSetChanged();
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
     * Null until the first success and left unchanged on failure, so a failed pull-up retries the
     * same nextpage.
     */
    private PostJson_Shopsaylist.Info jsoninfo;
    private void initPull(){
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(false);
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                postJson_shopsaylist.page = "1";
                postJson_shopsaylist.execute(getActivity(),false,0);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: a response with ispage "1" and nextpage "3" makes this pull-up request
                // page "3" with type 1. A null jsoninfo or any other ispage shows the no-more-data
                // toast and stops the indicators instead.
                if (jsoninfo!=null&&jsoninfo.ispage.equals("1")){
                    postJson_shopsaylist.page = jsoninfo.nextpage;
                    postJson_shopsaylist.execute(getActivity(),false,1);
                }else{
                    Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    mylistview.onPullUpRefreshComplete();
                    mylistview.onPullDownRefreshComplete();
                }
            }
        });
        // initValue only builds the request, so this refresh is what requests the first page when
        // the fragment opens.
        mylistview.doPullRefreshing(true,500);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
