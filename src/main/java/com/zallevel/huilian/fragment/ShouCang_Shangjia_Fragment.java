/*
 * Lists the shops the signed-in user has saved, opens a shop detail screen when a row is tapped,
 * and removes a saved shop when its swipe-revealed button is pressed. onActivityCreated runs
 * initView, initValue, setListener and initPull in that order. Each step depends on the fields set
 * by the steps before it: the list widget first, then the shop list request, then the refresh
 * listener that executes that request. A successful load puts a new adapter over the returned
 * collectLists, and both the tap and delete handlers look entries up in that list by row position.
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
import com.zallevel.huilian.activity.ShangJiaXiangQingActivity;
import com.zallevel.huilian.adapter.ShangJiaShouCangAdapter;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.conn.PostJson_Collectdelete;
import com.zallevel.huilian.conn.PostJson_CollectforShop;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShouCang_Shangjia_Fragment extends Fragment {
    private List<ShangJiaBean> shangJiaBeanList = new ArrayList<ShangJiaBean>();
    private ShangJiaShouCangAdapter shangJiaAdapter;
    //上下拉刷新
    private PullToRefreshScrollViewSwipeListView mylistview;
    /**
     * Inner swipe list obtained from mylistview; it receives the adapter and item click listener,
     * while the outer wrapper handles refresh indicators.
     */
    ScrollViewSwipeListView listview;
    /**
     * Created in initValue and executed again on every pull-down refresh; it is null before
     * initValue runs.
     */
    PostJson_CollectforShop postJson_collectforShop;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same layout as the other saved-list fragments; the view returned by
        // ScaleScreenHelper is the one handed back to the framework.
        View view = inflater.inflate(R.layout.shoucang_shangjia_fragment, container, false);
        view = MyApplication.ScaleScreenHelper.loadView( (ViewGroup) view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because every later step uses mylistview, and initValue must
        // precede initPull because the refresh initPull starts executes postJson_collectforShop.
        initView();
        initValue();
        setListener();
        initPull();
    }

    public void initView(){
        // getView() is available here because onCreateView has already returned the fragment's
        // view before onActivityCreated.
        mylistview = (PullToRefreshScrollViewSwipeListView) getView().findViewById(R.id.mylistview);
        mylistview.setPullRefreshEnabled(false);
        mylistview.setScrollLoadEnabled(false);
        mylistview.setPullLoadEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
    }
    public void initValue(){
        // The user ID is read once at construction and converted to text by concatenation, so
        // every refresh reuses that value.
        postJson_collectforShop=new PostJson_CollectforShop(""+ MyApplication.getInstance().getUserID() ,new AsyCallBack<PostJson_CollectforShop.Info>() {
            @Override
            public void onSuccess(String toast, int type, final PostJson_CollectforShop.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // The refresh indicators end before the size check, so an empty result also stops
                // the refreshing state.
                mylistview.onPullDownRefreshComplete();
                mylistview.onPullUpRefreshComplete();
                if(info.collectLists.size()>0){
                    // A new adapter is built on every successful load over info.collectLists;
                    // because info is final, the handlers below share that exact list.
                    shangJiaAdapter = new ShangJiaShouCangAdapter(getActivity(),info.collectLists);
                    listview.setAdapter(shangJiaAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // Entries are looked up by the clicked position in info.collectLists,
                            // and the detail screen gets the shop's id under the key shopid.
                            bundle.putString("shopid", info.collectLists.get(position).shopid);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), ShangJiaXiangQingActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    //在listview侧滑的滑块上添加点击事件监听
                    shangJiaAdapter.setOnRightItemClickListener(new ShangJiaShouCangAdapter.onRightItemClickListener() {
                        @Override
                        public void onRightItemClick(View v, int position) {
                            //删除操作
                            //第一步先把收藏表对应项从服务器删除.

                            Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                            // cid and shopid are taken from the row before it is removed; "1"
                            // fills the slot where the goods fragment passes "2".
                            PostJson_Collectdelete postJson_collectdelete = new PostJson_Collectdelete(info.collectLists.get(position).cid,"1",""+MyApplication.getInstance().getUserID(),info.collectLists.get(position).shopid,new AsyCallBack<PostJson_Collectdelete.Info>(){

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
                            // The delete request is started and the code moves straight on; its
                            // callbacks only call super, so the local removal below happens
                            // whatever the server returns.
                            postJson_collectdelete.execute(getActivity(),false);
                            //第二步把listview对应的项删除
                            listview.deleteItem(listview.getChildAt(position));

                            // The removal targets the same list the click handler indexes, so
                            // positions stay matched to rows; for example, with shops at 0, 1 and
                            // 2, removing 1 leaves the former shop 2 at position 1.
                            info.collectLists.remove(position);
                            shangJiaAdapter.notifyDataSetChanged();
                        }
                    });

                }else{
                    // No adapter is replaced here, so an earlier non-empty result, if any, stays
                    // in the list; the toast tells the user there are no saved shops.
                    Toast toast0 = Toast.makeText(getActivity(), "暂无收藏商家信息", Toast.LENGTH_SHORT);
                    toast0.show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure the indicators are ended and the current list is left unchanged.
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
        // The list request is executed only from this pull-down callback; the pull-up callback is
        // empty.
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollViewSwipeListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

                postJson_collectforShop.execute(getActivity(),false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

            }

        });

        // With the pull gestures turned off above, this call (arguments true and 500) is what
        // starts the first load of saved shops.
        mylistview.doPullRefreshing(true, 500);

    }
    /**
     * Both branches end the refresh indicators; only the offline branch also shows the toast
     * asking the user to connect.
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
        // A null active network means no connection; a network that is connected or still
        // connecting returns true.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
