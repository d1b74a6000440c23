/*
 * Shows the user's favourite shops and favourite goods in two pull-to-refresh swipe lists, only
 * one visible at a time, chosen by two tab layouts. initValue creates one request object per list;
 * a successful response builds an adapter over the returned collectLists, sends row taps to a
 * detail activity, and turns a right-swipe action into a delete request plus local removal of the
 * row. The requests are executed only from the pull-down listeners that initPull and initPull2
 * register, after which each method calls doPullRefreshing. onActivityCreated must therefore run
 * initValue before initPull, because the listener uses the request object that initValue builds.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshScrollViewSwipeListView;
import com.module.pull.ScrollViewSwipeListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ShangJiaXiangQingActivity;
import com.zallevel.huilian.activity.ShangPinXiangQingActivity;
import com.zallevel.huilian.adapter.ShangJiaShouCangAdapter;
import com.zallevel.huilian.adapter.ShangPinShouCangAdapter;
import com.zallevel.huilian.bean.ShangJiaBean;
import com.zallevel.huilian.bean.ShangPinBean;
import com.zallevel.huilian.conn.PostJson_Collectdelete;
import com.zallevel.huilian.conn.PostJson_CollectforShop;
import com.zallevel.huilian.conn.PostJson_Collectforgoods;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class TuangouShouCangFragment extends Fragment implements View.OnClickListener {

    private List<ShangJiaBean> shangJiaBeanList=new ArrayList<ShangJiaBean>();
    private List<ShangPinBean> shangPinBeanList=new ArrayList<ShangPinBean>();

    private RelativeLayout shangjia_rel,shangpin_rel;

    private TextView shangjia_tv,shangpin_tv;

    private View shangjia_view,shangpin_view;
    /**
     * mylistview holds the shops and mylistview2 the goods; listview and listview2 are their inner
     * refreshable views, which receive the adapters.
     */
    private PullToRefreshScrollViewSwipeListView mylistview,mylistview2;
    ScrollViewSwipeListView listview,listview2;
    private ShangJiaShouCangAdapter shangJiaAdapter;
    private ShangPinShouCangAdapter shangPinAdapter;
    private ShouCang_ShangPin_Fragment shouCang_shangPin_fragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(
                R.layout.tuangoushoucang_fragment, container, false));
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

    //初始化View
    public void initView(){
        shangjia_rel=(RelativeLayout) getView().findViewById(R.id.shangjia_rel);
        shangpin_rel=(RelativeLayout) getView().findViewById(R.id.shangpin_rel);
        shangjia_rel.setOnClickListener(this);
        shangpin_rel.setOnClickListener(this);
        shangjia_tv=(TextView) getView().findViewById(R.id.shangjia_tv);
        shangpin_tv=(TextView) getView().findViewById(R.id.shangpin_tv);

        shangjia_view=(View) getView().findViewById(R.id.shangjia_view);
        shangpin_view=(View) getView().findViewById(R.id.shangpin_view);

        // The shop list starts visible and the goods list hidden, matching the shop tab being the
        // initial one; pull refresh, scroll load and pull load are disabled on both.
        mylistview=(PullToRefreshScrollViewSwipeListView)getView().findViewById(R.id.mylistview);
        mylistview.setVisibility(View.VISIBLE);
        mylistview.setPullRefreshEnabled(false);
        mylistview.setScrollLoadEnabled(false);
        mylistview.setPullLoadEnabled(false);
        listview=mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);

        mylistview2=(PullToRefreshScrollViewSwipeListView)getView().findViewById(R.id.mylistview2);
        mylistview2.setVisibility(View.GONE);
        mylistview2.setPullRefreshEnabled(false);
        mylistview2.setScrollLoadEnabled(false);
        mylistview2.setPullLoadEnabled(false);
        listview2=mylistview2.getRefreshableView();
        listview2.setVerticalScrollBarEnabled(false);
        listview2.setDivider(null);
    }
    /**
     * Created once in initValue and executed again on each pull-down of its list, so the same
     * callback handles every response.
     */
    PostJson_CollectforShop postJson_collectforShop;
    PostJson_Collectforgoods postJson_collectforgoods;
    //初始化接口数据
    public void initValue(){

        // The numeric user ID is turned into a string by concatenating it with an empty string.
        postJson_collectforShop = new PostJson_CollectforShop(
                MyApplication.getInstance().getUserID()+"", new AsyCallBack<PostJson_CollectforShop.Info>() {

            @Override
            public void onSuccess(String toast, int type, final PostJson_CollectforShop.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                    // Both refresh states are ended before the result is inspected, so this
                    // happens for empty and non-empty responses alike.
                    mylistview.onPullDownRefreshComplete(); //刷新下拉结束
                    mylistview.onPullUpRefreshComplete();
                // Only a non-empty response replaces the adapter; an empty one leaves any adapter
                // from an earlier load in place and just shows a toast.
                if(info.collectLists.size()>0){
                    shangJiaAdapter = new ShangJiaShouCangAdapter(getActivity(), info.collectLists);
                    listview.setAdapter(shangJiaAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            // position indexes info.collectLists, the same list the adapter draws,
                            // so the shopid comes from the tapped row.
                            bundle.putString("shopid",info.collectLists.get(position).shopid);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(),ShangJiaXiangQingActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    shangJiaAdapter.setOnRightItemClickListener(new ShangJiaShouCangAdapter.onRightItemClickListener() {
                        @Override
                        public void onRightItemClick(View v, final int position) {
                            // The toast appears as soon as the swipe action fires; the delete
                            // request's callbacks do nothing beyond calling super.
                            Toast.makeText(getActivity(),"取消收藏成功",Toast.LENGTH_SHORT).show();
                            // Shop rows send "1" where goods rows send "2", together with the
                            // row's cid, the user ID and the row's shopid.
                            PostJson_Collectdelete postJson_collectdelete=new PostJson_Collectdelete(info.collectLists.get(position).cid,"1",MyApplication.getInstance().getUserID()+"",info.collectLists.get(position).shopid, new AsyCallBack<PostJson_Collectdelete.Info>() {
                                @Override
                                public void onSuccess(String toast, int type, PostJson_Collectdelete.Info t) throws Exception {
                                    super.onSuccess(toast, type, t);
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
                            postJson_collectdelete.execute(getActivity(),false);
                            // 删除动画
                            listview.deleteItem(listview.getChildAt(position));
                            // The row leaves the adapter's list at once, whatever the delete
                            // request later returns, and notifyDataSetChanged redraws from the
                            // shortened list.
                            info.collectLists.remove(position);
                            shangJiaAdapter.notifyDataSetChanged();
                        }
                    });
                }
                else{
                    Toast.makeText(getActivity(),"暂无收藏商家信息",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // A failure ends both refresh states, as success does, but shows no message.
                mylistview.onPullDownRefreshComplete(); //刷新下拉结束
                mylistview.onPullUpRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        postJson_collectforgoods = new PostJson_Collectforgoods(
                MyApplication.getInstance().getUserID()+"", new AsyCallBack<PostJson_Collectforgoods.Info>() {
            @Override
            public void onSuccess(String toast, int type, final PostJson_Collectforgoods.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                mylistview2.onPullDownRefreshComplete(); //刷新下拉结束
                mylistview2.onPullUpRefreshComplete();
                // Same flow as the shop callback, but for goods: the row's id is the detail key
                // and the delete request uses "2".
                if(info.collectLists.size()>0){
                    shangPinAdapter = new ShangPinShouCangAdapter(getActivity(),  info.collectLists);
                    listview2.setAdapter(shangPinAdapter);
                    listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent=new Intent();
                            Bundle bundle=new Bundle();
                            // Goods rows pass their id under "goodsid", whereas shop rows pass
                            // "shopid".
                            bundle.putString("goodsid",info.collectLists.get(position).id);
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(),ShangPinXiangQingActivity.class);
                            getActivity().startActivity(intent);
                        }
                    });
                    shangPinAdapter.setOnRightItemClickListener(new ShangPinShouCangAdapter.onRightItemClickListener() {
                        @Override
                        public void onRightItemClick(View v, final int position) {
                            Toast.makeText(getActivity(),"取消收藏成功",Toast.LENGTH_SHORT).show();
                            // Takes the row's cid, "2", the user ID and the row's id, read before
                            // the row is removed a few lines below.
                            PostJson_Collectdelete postJson_collectdelete=new PostJson_Collectdelete(info.collectLists.get(position).cid,"2",MyApplication.getInstance().getUserID()+"",info.collectLists.get(position).id, new AsyCallBack<PostJson_Collectdelete.Info>() {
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
                            postJson_collectdelete.execute(getActivity(),false);
                            // 删除动画
                            listview2.deleteItem(listview2.getChildAt(position));
                            info.collectLists.remove(position);
                            shangPinAdapter.notifyDataSetChanged();
                        }
                    });
                }
                else{
                    // Ends the refresh states again after the calls at the top of onSuccess, then
                    // reports that there are no favourite goods.
                    mylistview2.onPullDownRefreshComplete(); //刷新下拉结束
                    mylistview2.onPullUpRefreshComplete();
                    Toast.makeText(getActivity(),"暂无收藏商品信息",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // Failure on the goods list only ends its refresh states, with no toast.
                mylistview2.onPullDownRefreshComplete(); //刷新下拉结束
                mylistview2.onPullUpRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
    }




    //设置各种监听
    public void setListener(){
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Runs from onActivityCreated and again each time the shop tab is tapped, each time disabling
     * the pull modes, replacing the refresh listener and calling doPullRefreshing(true, 500).
     */
    private void initPull() {// 刷新使用
        mylistview.setPullRefreshEnabled(false);
        mylistview.setScrollLoadEnabled(false);
        mylistview.setPullLoadEnabled(false);
        mylistview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollViewSwipeListView>() {
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollViewSwipeListView> refreshView) {
                        // The only place the shop favourites request is executed.
                        postJson_collectforShop.execute(getActivity(), false);
                    }

                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

                    }
                });
        mylistview.doPullRefreshing(true, 500);

    }

    /**
     * Both branches end the refresh states; the only difference is the toast shown when there is
     * no network.
     */
    public void downrefsh() {
        if (!isNetworkConnected()) {
            mylistview.onPullDownRefreshComplete(); // 刷新下拉结束
            mylistview.onPullUpRefreshComplete();
            Toast.makeText(getActivity(), "网络未连接,请连接您的网络!",
                    Toast.LENGTH_SHORT).show();
        } else {

            mylistview.onPullDownRefreshComplete(); // 刷新下拉结束
            mylistview.onPullUpRefreshComplete();
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; needs the fragment
     * to be attached, since it goes through getActivity().
     */
    public  boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Each tab tap restyles both tabs, swaps which list is visible and re-runs the matching
     * initPull method, so returning to a tab repeats its setup and doPullRefreshing call.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.shangjia_rel:
                // The selected tab's text gets the first colour and the other tab the second, and
                // only the selected tab's marker view is visible.
                shangjia_tv.setTextColor(Color.parseColor("#f24c4b"));
                shangpin_tv.setTextColor(Color.parseColor("#555555"));
                shangjia_view.setVisibility(View.VISIBLE);
                shangpin_view.setVisibility(View.GONE);
                mylistview2.setVisibility(View.GONE);
                mylistview.setVisibility(View.VISIBLE);
                initPull();
                break;
            case R.id.shangpin_rel:
                shangjia_tv.setTextColor(Color.parseColor("#555555"));
                shangpin_tv.setTextColor(Color.parseColor("#f24c4b"));
                shangjia_view.setVisibility(View.GONE);
                shangpin_view.setVisibility(View.VISIBLE);
                mylistview2.setVisibility(View.VISIBLE);
                mylistview.setVisibility(View.GONE);
                initPull2();
                break;
        }
    }

    /**
     * Mirror of initPull for the goods list, run only when the goods tab is tapped, so goods are
     * not requested until then.
     */
    private void initPull2() {// 刷新使用
        mylistview2.setPullRefreshEnabled(false);
        mylistview2.setScrollLoadEnabled(false);
        mylistview2.setPullLoadEnabled(false);
        mylistview2
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollViewSwipeListView>() {
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollViewSwipeListView> refreshView) {
                        // The only place the goods favourites request is executed.
                        postJson_collectforgoods.execute(getActivity(), false);
                    }

                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollViewSwipeListView> refreshView) {

                    }
                });
        mylistview2.doPullRefreshing(true, 500);

    }

    /**
     * Mirror of downrefsh for the goods list: both refresh states end either way, with a toast
     * only when the network is down.
     */
    public void downrefsh2() {
        if (!isNetworkConnected()) {
            mylistview2.onPullDownRefreshComplete(); // 刷新下拉结束
            mylistview2.onPullUpRefreshComplete();
            Toast.makeText(getActivity(), "网络未连接,请连接您的网络!",
                    Toast.LENGTH_SHORT).show();
        } else {

            mylistview2.onPullDownRefreshComplete(); // 刷新下拉结束
            mylistview2.onPullUpRefreshComplete();
        }
    }
}
