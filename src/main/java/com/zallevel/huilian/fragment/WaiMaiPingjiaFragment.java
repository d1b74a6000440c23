/*
 * Lists reviews of the shop given by shopid in a PullToRefreshListView. A filter bar sends type ""
 * for quanbu_tv, "1" for manyi_tv, "2" for bumanyi_tv and "3" for youneirongpingjia_tv, and pages
 * are loaded by scrolling. onActivityCreated looks up the views, builds one
 * PostJson_api_suggestlist request, registers the filter clicks and calls initPull. The callback
 * fills the summary counts, the star ratings and the list. That one request object is shared:
 * onClick and the refresh listener rewrite its page and type before each execute. The last execute
 * argument (0 for refresh, 1 for load more) comes back to onSuccess as type and decides whether
 * rows replace the list or are appended. jsoninfo keeps the latest response for the load-more
 * check.
 */
package com.zallevel.huilian.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.WaiMaiShangJiaPingLunAdapter;
import com.zallevel.huilian.conn.PostJson_api_suggestlist;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class WaiMaiPingjiaFragment extends Fragment implements View.OnClickListener {
    ListView listview;
    private TextView quanbu_tv;
    private TextView manyi_tv;
    private TextView bumanyi_tv;
    private TextView youneirongpingjia_tv;
    private TextView zonghedefen_tv;
    private TextView fuwutaidu_num_tv;
    private TextView shangpin_pingfen_num_tv;
    private RatingBar xingxing_rb;
    private RatingBar xingxing_rb1;
    /**
     * The adapter is built on this same list object, so rows are changed here and the adapter is
     * then notified.
     */
    private List<PostJson_api_suggestlist.list> shangJiaPingLunBeans = new ArrayList<PostJson_api_suggestlist.list>();
    private WaiMaiShangJiaPingLunAdapter shangJiaPingLunAdapter;
    private PullToRefreshListView mylistview;
    private RelativeLayout wuzonghepingjia_rel;
    private RelativeLayout youpingjia_rel;
    private PostJson_api_suggestlist postJson_api_suggestlist;
    private PostJson_api_suggestlist.Info jsoninfo;
    private String shopid = "";
    /**
     * Holds the current filter sent as the request type; "" is the quanbu_tv filter and the
     * starting value.
     */
    private String type = "";

    public WaiMaiPingjiaFragment(String shopid) {
        this.shopid = shopid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (View) MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.waimaipingjia_fragment, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Nothing is executed here; requests go out only from the refresh listener that initPull
        // installs, which sets page and type first.
        postJson_api_suggestlist = new PostJson_api_suggestlist(type, shopid, "1", new AsyCallBack<PostJson_api_suggestlist.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);
            }

            @Override
            public void onSuccess(String toast, int type, PostJson_api_suggestlist.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                jsoninfo = info;
                // Both completion calls are made so that whichever indicator, pull-down or
                // load-more, is running stops.
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();
                // Counts go into the labels as received; a totlenumber of "12" gives 全部(12).
                quanbu_tv.setText("全部(" + info.totlenumber + ")");
                manyi_tv.setText("满意(" + info.goodnumber + ")");
                bumanyi_tv.setText("不满意(" + info.badnumber + ")");
                zonghedefen_tv.setText(info.togetherstar);
                // This is a string comparison, so only exactly "0" shows wuzonghepingjia_rel; a
                // value such as "0.0" counts as rated and shows youpingjia_rel.
                if (info.togetherstar.equals("0")) {
                    wuzonghepingjia_rel.setVisibility(View.VISIBLE);
                    youpingjia_rel.setVisibility(View.GONE);
                } else {
                    wuzonghepingjia_rel.setVisibility(View.GONE);
                    youpingjia_rel.setVisibility(View.VISIBLE);
                }
                fuwutaidu_num_tv.setText(info.servicestar);
                // servicestar and goodstar are shown raw in the text views, but must also parse as
                // floats for the rating bars, because Float.parseFloat throws otherwise.
                xingxing_rb.setRating(Float.parseFloat(info.servicestar));
                shangpin_pingfen_num_tv.setText(info.goodstar);
                xingxing_rb1.setRating(Float.parseFloat(info.goodstar));
                Log.e("type", "" + type);
                // This type is the int callback parameter, which hides the String filter field. It
                // is 0 when the call came from pull-down, which replaces the rows, and 1 when it
                // came from load more, which appends them.
                if (type == 0) {
                    shangJiaPingLunBeans.clear();
                    // On a refresh with no rows the list stays cleared, the adapter is still
                    // notified so old rows vanish, and a toast reports that there are no reviews.
                    if (info.bannerLists.size() > 0) {
                        shangJiaPingLunBeans.addAll(info.bannerLists);
                        shangJiaPingLunAdapter.notifyDataSetInvalidated();
                    } else {
                        shangJiaPingLunAdapter.notifyDataSetInvalidated();
                        Toast.makeText(getActivity(), "暂无评价信息!", Toast.LENGTH_SHORT).show();
                        shangJiaPingLunAdapter.notifyDataSetInvalidated();
                    }
                } else {
                    // Load more adds the new page after the rows already shown, and
                    // notifyDataSetChanged keeps the scroll position.
                    shangJiaPingLunBeans.addAll(info.bannerLists);
                    shangJiaPingLunAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure only the indicators stop; the list, the counts and jsoninfo keep
                // their previous values.
                mylistview.onPullUpRefreshComplete();
                mylistview.onPullDownRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        initValue();
        setListener();

        initPull();
    }

    public void initView() {
        quanbu_tv = (TextView) getView().findViewById(R.id.quanbu_tv);
        manyi_tv = (TextView) getView().findViewById(R.id.manyi_tv);
        wuzonghepingjia_rel = (RelativeLayout) getView().findViewById(R.id.wuzonghepingjia_rel);
        youpingjia_rel = (RelativeLayout) getView().findViewById(R.id.youpingjia_rel);
        bumanyi_tv = (TextView) getView().findViewById(R.id.bumanyi_tv);
        youneirongpingjia_tv = (TextView) getView().findViewById(R.id.youneirongpingjia_tv);
        zonghedefen_tv = (TextView) getView().findViewById(R.id.zonghedefen_tv);
        fuwutaidu_num_tv = (TextView) getView().findViewById(R.id.fuwutaidu_num_tv);
        shangpin_pingfen_num_tv = (TextView) getView().findViewById(R.id.shangpin_pingfen_num_tv);
        xingxing_rb = (RatingBar) getView().findViewById(R.id.xingxing_rb);
        xingxing_rb1 = (RatingBar) getView().findViewById(R.id.xingxing_rb1);
        mylistview = (PullToRefreshListView) getView().findViewById(R.id.mylistview);
        // Pull-down stays off until initPull turns it on after the request object exists.
        mylistview.setPullRefreshEnabled(false);
        listview = mylistview.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        // A null divider removes the separators between review rows.
        listview.setDivider(null);
        shangJiaPingLunAdapter = new WaiMaiShangJiaPingLunAdapter(getActivity(), shangJiaPingLunBeans);
        listview.setAdapter(shangJiaPingLunAdapter);

    }

    public void initValue() {

    }

    public void setListener() {
        // Registered after initView, so every field used in onClick is already set.
        quanbu_tv.setOnClickListener(this);
        manyi_tv.setOnClickListener(this);
        bumanyi_tv.setOnClickListener(this);
        youneirongpingjia_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case shows the tapped label as white text on #f24c4b, resets the other three to
        // #888888 with the one_no_xuanzhong background, stores the new filter, resets the request
        // to page "1" and calls initPull to reload.
        switch (v.getId()) {
            case R.id.quanbu_tv:
                quanbu_tv.setTextColor(Color.parseColor("#ffffff"));
                quanbu_tv.setBackgroundColor(Color.parseColor("#f24c4b"));
                manyi_tv.setTextColor(Color.parseColor("#888888"));
                manyi_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                bumanyi_tv.setTextColor(Color.parseColor("#888888"));
                bumanyi_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                youneirongpingjia_tv.setTextColor(Color.parseColor("#888888"));
                youneirongpingjia_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                // Starting at page "1" makes the new filter begin from its first page instead of
                // continuing the previous filter's nextpage.
                type = "";
                postJson_api_suggestlist.page = "1";
                postJson_api_suggestlist.type = type;
                initPull();
                break;
            case R.id.manyi_tv:
                manyi_tv.setTextColor(Color.parseColor("#ffffff"));
                manyi_tv.setBackgroundColor(Color.parseColor("#f24c4b"));
                quanbu_tv.setTextColor(Color.parseColor("#888888"));
                quanbu_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                bumanyi_tv.setTextColor(Color.parseColor("#888888"));
                bumanyi_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                youneirongpingjia_tv.setTextColor(Color.parseColor("#888888"));
                youneirongpingjia_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);

                type = "1";
                postJson_api_suggestlist.page = "1";
                postJson_api_suggestlist.type = type;
                initPull();
                break;
            case R.id.bumanyi_tv:
                bumanyi_tv.setTextColor(Color.parseColor("#ffffff"));
                bumanyi_tv.setBackgroundColor(Color.parseColor("#f24c4b"));
                manyi_tv.setTextColor(Color.parseColor("#888888"));
                manyi_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                quanbu_tv.setTextColor(Color.parseColor("#888888"));
                quanbu_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                youneirongpingjia_tv.setTextColor(Color.parseColor("#888888"));
                youneirongpingjia_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                type = "2";
                postJson_api_suggestlist.page = "1";
                postJson_api_suggestlist.type = type;
                initPull();
                break;
            case R.id.youneirongpingjia_tv:
                youneirongpingjia_tv.setTextColor(Color.parseColor("#ffffff"));
                youneirongpingjia_tv.setBackgroundColor(Color.parseColor("#f24c4b"));
                manyi_tv.setTextColor(Color.parseColor("#888888"));
                manyi_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                bumanyi_tv.setTextColor(Color.parseColor("#888888"));
                bumanyi_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                quanbu_tv.setTextColor(Color.parseColor("#888888"));
                quanbu_tv.setBackgroundResource(R.mipmap.one_no_xuanzhong);
                type = "3";
                postJson_api_suggestlist.page = "1";
                postJson_api_suggestlist.type = type;
                initPull();
                break;
        }
    }

    /**
     * Each call turns on pull-down refresh and scroll-to-bottom loading and turns off the pull-up
     * gesture. It then installs a fresh listener that replaces the previous one and starts a
     * refresh through doPullRefreshing.
     */
    private void initPull() {
        mylistview.setPullRefreshEnabled(true);
        mylistview.setScrollLoadEnabled(true);
        mylistview.setPullLoadEnabled(false);
        mylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A refresh always asks for page "1" with the current filter and passes 0, so
                // onSuccess replaces the rows.
                postJson_api_suggestlist.page = "1";
                postJson_api_suggestlist.type = type;
                postJson_api_suggestlist.execute(getActivity(), false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load more runs only after a response has arrived and its ispage is "1", and then
                // requests nextpage with 1 so that rows are appended. Before the first response
                // jsoninfo is null, so a scroll to the bottom only shows the no-more-data toast
                // and stops the indicators.
                if ((jsoninfo != null) && (jsoninfo.ispage.equals("1"))) {
                    postJson_api_suggestlist.type = type;
                    postJson_api_suggestlist.page = jsoninfo.nextpage;
                    postJson_api_suggestlist.execute(getActivity(), false, 1);
                } else {
                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    mylistview.onPullUpRefreshComplete();
                    mylistview.onPullDownRefreshComplete();
                }
            }
        });
        // Triggers the refresh that performs the first load, and the reload after each filter
        // change.
        mylistview.doPullRefreshing(true, 500);
    }
}
