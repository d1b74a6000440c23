/*
 * Shows the signed-in user's saved goods in a swipeable list. Tapping a row opens a goods detail
 * screen, and pressing a row's swipe button removes that entry. onActivityCreated sets this up in
 * a fixed order: initView finds the list widget, initValue builds the list request whose callback
 * fills the list, and initPull attaches the refresh listener and starts a refresh. The list
 * request is executed only from onPullDownToRefresh. Each successful load installs a new adapter
 * over the returned collectLists, which the tap and delete handlers then index by row position.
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
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshScrollViewSwipeListView;
import com.module.pull.ScrollViewSwipeListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ShangPinXiangQingActivity;
import com.zallevel.huilian.adapter.ShangPinShouCangAdapter;
import com.zallevel.huilian.bean.ShangPinBean;
import com.zallevel.huilian.conn.PostJson_Collectdelete;
import com.zallevel.huilian.conn.PostJson_Collectforgoods;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShouCang_ShangPin_Fragment extends Fragment {
    private List<ShangPinBean> shangPinBeanList = new ArrayList<ShangPinBean>();
    private ShangPinShouCangAdapter shangPinAdapter;
    //上下拉刷新
    private PullToRefreshScrollViewSwipeListView mylistview;
    /**
     * Inner list taken from mylistview in initView; it holds the adapter and the row click
     * listener, while mylistview only manages refresh state.
     */
    ScrollViewSwipeListView listview;
    /**
     * Built once in initValue and reused by every pull-down refresh; it stays null until initValue
     * has run.
     */
    PostJson_Collectforgoods postJson_collectforgoods;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself; the view returned by ScaleScreenHelper replaces the inflated one and is the
        // one the fragment shows.
        View view = inflater.inflate(R.layout.shoucang_shangjia_fragment, container, false);
        view = MyApplication.ScaleScreenHelper.loadView( (ViewGroup) view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView sets mylistview, which every later step uses, and initValue must
        // come before initPull because the refresh started there calls execute on
        // postJson_collectforgoods, which would otherwise still be null.
        initView();
        initValue();
        setListener();
        initPull();
    }

    public void initView(){
        // getView() returns the view built in onCreateView, which the fragment lifecycle has
        // already called by the time onActivityCreated runs.
        mylistview = (PullToRefreshScrollViewSwipeListView) getView().findViewById(R.id.mylistview);
        mylistview.setPullRefreshEnabled(false);
        mylistview.setScrollLoadEnabled(false);
        mylistview.setPullLoadEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
    }
    public void initValue(){
        // The user ID is read once, when the request object is built, and turned into text by
        // concatenating it with an empty string.
        postJson_collectforgoods = new PostJson_Collectforgoods(""+MyApplication.getInstance().getUserID(), new AsyCallBack<PostJson_Collectforgoods.Info>() {
            @Override
            public void onSuccess(String toast, int type, final PostJson_Collectforgoods.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Both refresh indicators are finished before the result is examined, so the
                // widget leaves its refreshing state whether or not any goods came back.
                mylistview.onPullDownRefreshComplete();
                mylistview.onPullUpRefreshComplete();
                if(info.collectLists.size()>0){
                    // Each successful load builds a new adapter over info.collectLists itself;
                    // info is final so the click and delete handlers below can read that same list
                    // by position.
                    shangPinAdapter = new ShangPinShouCangAdapter(getActivity(),info.collectLists);
                    listview.setAdapter(shangPinAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The position indexes info.collectLists directly, and the detail
                            // screen receives that entry's id under the key goodsid.
                            bundle.putString("goodsid", info.collectLists.get(position).id);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), ShangPinXiangQingActivity.class);
                            getActivity().startActivity(intent);
                    }
                    });

                    //在listview侧滑的滑块上添加点击事件监听
                    shangPinAdapter.setOnRightItemClickListener(new ShangPinShouCangAdapter.onRightItemClickListener() {
                        @Override
                        public void onRightItemClick(View v, int position) {
                            //删除操作
                            //第一步先把收藏表对应项从服务器删除.

                            Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                            // The row's cid and goods id are read here, before the row is removed
                            // below; the literal "2" fills the slot where the shop fragment passes
                            // "1".
                            PostJson_Collectdelete postJson_collectdelete = new PostJson_Collectdelete(info.collectLists.get(position).cid,"2",""+MyApplication.getInstance().getUserID(),info.collectLists.get(position).id,new AsyCallBack<PostJson_Collectdelete.Info>(){
                                @Override
                                public void onSuccess(String toast, int type, PostJson_Collectdelete.Info info) throws Exception {
                                    super.onSuccess(toast, type, info);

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
                            // The delete runs without waiting for its result: the toast has
                            // already been shown and its callbacks only call super, so nothing on
                            // this screen reacts to the server's answer.
                            postJson_collectdelete.execute(getActivity(),false);
                            //第二步把listview对应的项删除
                            listview.deleteItem(listview.getChildAt(position));

                            // Removing from the same list the row clicks read keeps positions in
                            // step with the rows; for example, with three goods, deleting position
                            // 1 moves the third entry to position 1, so a later tap on that row
                            // opens it.
                            info.collectLists.remove(position);
                            shangPinAdapter.notifyDataSetChanged();
                        }
                    });

                }else{
                    mylistview.onPullDownRefreshComplete();
                    mylistview.onPullUpRefreshComplete();
                    // With an empty list no new adapter is set, so rows from an earlier non-empty
                    // load, if any, stay in the list; only this toast reports that there are no
                    // saved goods.
                    Toast toast0 = Toast.makeText(getActivity(), "暂无收藏商品信息", Toast.LENGTH_SHORT);
                    toast0.show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed load only ends the refresh indicators; the list keeps whatever it
                // showed before.
                mylistview.onPullDownRefreshComplete();
                mylistview.onPullUpRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
    }

    public void setListener(){

    }
    private void initPull() {
        //关闭上拉下拉
        mylistview.setPullRefreshEnabled(false);
        mylistview.setScrollLoadEnabled(false);
        mylistview.setPullLoadEnabled(false);

        // onPullDownToRefresh is the only place in this class that executes the list request;
        // onPullUpToRefresh does nothing.
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollViewSwipeListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

                postJson_collectforgoods.execute(getActivity(),false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

            }

        });

        // The pull gestures are turned off above, so this call, with arguments true and 500, is
        // how the first load is started.
        mylistview.doPullRefreshing(true, 500);

    }
    /**
     * Checks connectivity and ends both refresh indicators in either case; the toast asking the
     * user to connect appears only when no network is available.
     */
    public void downrefsh(){
        //判断网络情况
        if(!isNetworkConnected()){
            mylistview.onPullDownRefreshComplete();
            mylistview.onPullUpRefreshComplete();
            Toast.makeText(getActivity(),"网络未连接,请连接您的网络!",Toast.LENGTH_SHORT).show();
        }else{
            mylistview.onPullDownRefreshComplete();
            mylistview.onPullUpRefreshComplete();
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected; a network that is still connecting counts as connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
