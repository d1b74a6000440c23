/*
 * Shows the signed-in user's saved takeaway shops in a swipeable list. Tapping a row opens that
 * shop's detail screen with its id and name, and pressing a row's swipe button removes it. Unlike
 * the other saved-list fragments, onActivityCreated builds the list request itself, between the
 * empty initValue and setListener, but before initPull. That order keeps the request ready when
 * the refresh listener executes it. A successful load wraps info.bannerLists in a new adapter, and
 * the tap and delete handlers read entries from that list by row position.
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
import com.zallevel.huilian.activity.WaiMaiShangJiaXiangQingActivity;
import com.zallevel.huilian.adapter.WaiMaiShangJiaShouCangListViewAdapter;
import com.zallevel.huilian.conn.PostJson_api_collection;
import com.zallevel.huilian.conn.PostJson_api_collection_delete;
import com.fenrilio.helper.http.AsyCallBack;

public class ShouCang_WaiMaiShangJia_Fragment extends Fragment {

    //上下拉刷新
    private PullToRefreshScrollViewSwipeListView mylistview;
    /**
     * Inner swipe list from mylistview that receives the adapter and row clicks.
     */
    ScrollViewSwipeListView listview;
    /**
     * Assigned in onActivityCreated before initPull runs; the pull-down callback executes it, so
     * it must be set first.
     */
    private PostJson_api_collection postJson_api_collection;
    private WaiMaiShangJiaShouCangListViewAdapter waiMaiShangJiaShouCangListViewAdapter;
    private PostJson_api_collection.Info jsoninfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, then replaced by the view returned from
        // ScaleScreenHelper, which is what the fragment displays.
        View view = inflater.inflate(R.layout.shoucang_shangjia_fragment, container, false);
        view = MyApplication.ScaleScreenHelper.loadView( (ViewGroup) view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView sets mylistview, which the request callback and initPull both use.
        initView();
        initValue();
        // The user ID is read once here and made into text; every refresh reuses this request
        // object and therefore this ID.
        postJson_api_collection = new PostJson_api_collection("" + MyApplication.getInstance().getUserID(), new AsyCallBack<PostJson_api_collection.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);
            }
            @Override
            public void onSuccess(String toast, int type, final PostJson_api_collection.Info info) throws Exception {
                super.onSuccess(toast, type, info);

                // The refresh indicators are ended before the size check, so an empty or non-empty
                // result both leave the refreshing state.
                mylistview.onPullDownRefreshComplete();
                mylistview.onPullUpRefreshComplete();
                if(info.bannerLists.size()>0){
                    // Each successful load gets a new adapter over info.bannerLists; info is final
                    // so the handlers below read this same list.
                    waiMaiShangJiaShouCangListViewAdapter = new WaiMaiShangJiaShouCangListViewAdapter(getActivity(), info.bannerLists);
                    listview.setAdapter(waiMaiShangJiaShouCangListViewAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The detail screen receives both the shop id under shopid and the
                            // entry's title under shopname, looked up by the clicked position.
                            bundle.putString("shopid", info.bannerLists.get(position).shopid);
                            bundle.putString("shopname", info.bannerLists.get(position).title);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), WaiMaiShangJiaXiangQingActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    //在listview侧滑的滑块上添加点击事件监听
                    waiMaiShangJiaShouCangListViewAdapter.setOnRightItemClickListener(new WaiMaiShangJiaShouCangListViewAdapter.onRightItemClickListener() {
                        @Override
                        public void onRightItemClick(View v, int position) {
                            //删除操作
                            //第一步先把收藏表对应项从服务器删除.

                            Toast.makeText(getActivity(), "取消收藏成功", Toast.LENGTH_SHORT).show();
                            // The entry's id is read before the row is removed below; this delete
                            // request takes only that id and the user ID.
                            PostJson_api_collection_delete postJson_collectdelete = new PostJson_api_collection_delete(info.bannerLists.get(position).id,""+MyApplication.getInstance().getUserID(),new AsyCallBack<PostJson_api_collection_delete.Info>(){

                                @Override
                                public void onSuccess(String toast, int type, PostJson_api_collection_delete.Info info) throws Exception {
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
                            // The request starts without waiting for its result; the toast has
                            // already been shown and the callbacks only call super, so the row is
                            // removed locally either way.
                            postJson_collectdelete.execute(getActivity(),false);
                            //第二步把listview对应的项删除
                            listview.deleteItem(listview.getChildAt(position));

                            // Removing from the list the click handler reads keeps positions
                            // aligned with rows; for example, with three shops, removing position
                            // 0 makes the former position 1 entry the first row.
                            info.bannerLists.remove(position);
                            waiMaiShangJiaShouCangListViewAdapter.notifyDataSetChanged();
                        }
                    });

                }else{
                    // No adapter is set on an empty result, so rows from an earlier non-empty
                    // load, if any, remain; the toast reports that there are no saved shops.
                    Toast toast0 = Toast.makeText(getActivity(), "暂无收藏商家信息", Toast.LENGTH_SHORT);
                    toast0.show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failed load just ends the refresh indicators and leaves the current list in
                // place.
                mylistview.onPullDownRefreshComplete();
                mylistview.onPullUpRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        setListener();
        // Runs last so that postJson_api_collection already exists when the refresh it starts
        // reaches onPullDownToRefresh.
        initPull();

    }

    public void initView(){
        mylistview = (PullToRefreshScrollViewSwipeListView) getView().findViewById(R.id.mylistview);
        mylistview.setPullRefreshEnabled(false);
        mylistview.setScrollLoadEnabled(false);
        mylistview.setPullLoadEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);
    }

    public void initValue(){

    }

    public void setListener(){

    }
    private void initPull() {
        //关闭上拉下拉
        mylistview.setPullRefreshEnabled(false);
        mylistview.setScrollLoadEnabled(false);
        mylistview.setPullLoadEnabled(false);
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollViewSwipeListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

                // This is the only place the list request is executed; the pull-up callback below
                // is empty.
                postJson_api_collection.execute(getActivity(),false);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

            }

        });

        // Pull gestures are disabled above, so this call with arguments true and 500 is what
        // starts the first load.
        mylistview.doPullRefreshing(true, 500);

    }
    /**
     * Both branches end the refresh indicators; the toast asking the user to connect appears only
     * when there is no network.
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
        // getActiveNetworkInfo yields null when no network is active, which returns false;
        // connecting counts the same as connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }
}
