/*
 * Shows the user's orders in a pull-to-refresh list with paging. initValue only builds the
 * PostJson_api_orderlist request for page "1"; the refresh listener installed by initPull is what
 * executes it. Each onResume calls initPull, which enables pulling, reinstalls the listener and
 * requests a pull-down refresh. A pull-down sends page "1" with type 0, and onSuccess replaces the
 * list. A pull-up sends jsoninfo.nextpage with type 1, and onSuccess appends. Tapping an order
 * passes that order's fields to WaiMaiDingDanXiangQingActivity.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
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
import com.zallevel.huilian.activity.WaiMaiDingDanXiangQingActivity;
import com.zallevel.huilian.adapter.WaiMaiDingDanListViewAdapter;
import com.zallevel.huilian.bean.WaiMaiDingDanListViewBean;
import com.zallevel.huilian.conn.PostJson_api_orderlist;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

//外卖我的订单
public class WaiMaiWoDeDingDanFragment extends Fragment implements WaiMaiDingDanListViewAdapter.QuXiao,WaiMaiDingDanListViewAdapter.Jinbi {

    private WaiMaiDingDanListViewAdapter dingDanListViewAdapter;
    /**
     * Backing list shared by the adapter and the click handler. A type 0 response replaces its
     * contents and a type 1 response appends to them.
     */
    private List<WaiMaiDingDanListViewBean> dingDanListViewBeanList = new ArrayList<>();
    private PullToRefreshListView mylistview;
    ListView listview;
    PostJson_api_orderlist postJson_orderlist;
    /**
     * Last successful response. Pull-up reads ispage and nextpage from it, and while it is still
     * null, pull-up only shows the "no more data" toast.
     */
    PostJson_api_orderlist.Info jsoninfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = MyApplication.ScaleScreenHelper.loadView((ViewGroup)inflater.inflate(R.layout.waimaidingdan_fragment, container, false));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initValue();
        setListener();

    }

    @Override
    public void onResume() {
        super.onResume();
        initPull();
    }

    public void initView() {
        mylistview=(PullToRefreshListView)getView().findViewById(R.id.mylistview);
        // Pulling stays disabled until initPull switches it on in onResume, after the request
        // object exists.
        mylistview.setPullRefreshEnabled(false);
        listview=mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        // A null divider removes the separator lines between order rows.
        listview.setDivider(null);

        dingDanListViewAdapter = new WaiMaiDingDanListViewAdapter(getActivity(), dingDanListViewBeanList);
        listview.setAdapter(dingDanListViewAdapter);



        //跳转到订单详情
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Each extra is copied from the bean at the tapped position, so the detail screen
                // gets the order id, number, shop title, avatar, keywords and item count.
                bundle.putString("orderid", dingDanListViewBeanList.get(position).orderid);
                bundle.putString("avatar", dingDanListViewBeanList.get(position).avatar);
                bundle.putString("title", dingDanListViewBeanList.get(position).title);
                bundle.putString("idordernumber", dingDanListViewBeanList.get(position).idordernumber);
                bundle.putString("keywords", dingDanListViewBeanList.get(position).keywords);
                bundle.putString("number", dingDanListViewBeanList.get(position).number);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WaiMaiDingDanXiangQingActivity.class);
                getActivity().startActivity(intent);
            }
        });

    }

    public void initValue() {
        //获取订单列表
        postJson_orderlist=new PostJson_api_orderlist("" + MyApplication.getInstance().getUserID(), "1",
                new AsyCallBack<PostJson_api_orderlist.Info>() {
                    @Override
                    public void onStart(int t) throws Exception {
                        super.onStart(t);
                    }

                    @Override
                    public void onSuccess(String toast, int type, PostJson_api_orderlist.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        // Both indicators are completed, because the same callback serves
                        // pull-down and pull-up requests.
                        mylistview.onPullUpRefreshComplete();
                        mylistview.onPullDownRefreshComplete();
                        jsoninfo=info;
                        // The type is the third argument passed to execute. For example, a
                        // pull-down returning 10 orders leaves 10 rows, and a following pull-up
                        // returning 10 more leaves 20.
                        if(type==0){
                            dingDanListViewBeanList.clear();
                            if(info.orderLists.size()>0){
                                dingDanListViewBeanList.addAll(info.orderLists);
                                dingDanListViewAdapter.notifyDataSetInvalidated();
                            }else{
                                // The adapter is still invalidated when no orders come back, so
                                // the just-cleared list shows as empty alongside the toast.
                                dingDanListViewAdapter.notifyDataSetInvalidated();
                                Toast.makeText(getActivity(), "暂无订单信息!", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            dingDanListViewBeanList.addAll(info.orderLists);
                            dingDanListViewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        // On failure the indicators are stopped and the current rows are kept
                        // unchanged.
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

    //上拉
    private void initPull() {

        // Pull-down, scroll-to-load and pull-up loading are switched on at every resume, and the
        // listener below is installed again each time.
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(true);
        mylistview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resetting the page means a pull-down always reloads from the first page,
                        // whatever page pull-up had reached.
                        postJson_orderlist.page = "1";
                        postJson_orderlist.execute(getActivity(),
                                false, 0);
                    }
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // More data is fetched only when the last response marked ispage as "1";
                        // its nextpage becomes the page, for example "2". Otherwise the indicators
                        // are stopped with a toast instead of a request.
                        if(jsoninfo!=null && jsoninfo.ispage.equals("1")){
                            postJson_orderlist.page = jsoninfo.nextpage;
                            postJson_orderlist.execute(getActivity(),
                                    false, 1);
                        }else{
                            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                            mylistview.onPullUpRefreshComplete();
                            mylistview.onPullDownRefreshComplete();
                        }
                    }
                });
        // The refresh listener is the only code that executes the request, so this call with 500
        // as its second argument is what loads the first page on each resume.
        mylistview.doPullRefreshing(true, 500);
    }


    /**
     * The adapter's cancel callback; this fragment does nothing when it is invoked.
     */
    @Override
    public void quxiao(String ordernumber, String type) {

    }

    /**
     * The adapter's coin callback; this fragment ignores the isfirst and coin values it receives.
     */
    @Override
    public void jinbi(String isfirst, String coin) {

    }
}
