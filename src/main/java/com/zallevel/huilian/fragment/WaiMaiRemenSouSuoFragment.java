/*
 * Shows hot search keywords in a grid and turns a tap into a keyword search. onActivityCreated
 * creates the history DAO and wires the grid in initView, then sends the PostJson_api_hot request.
 * onSuccess keeps the response in jsoninfo and builds the grid adapter from its bannerLists. The
 * click handler reads the tapped title from that same list, saves it as a search-history entry,
 * and opens WaiMaiQuanBuShangJiaActivity with the title as the keyword.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.WaiMaiQuanBuShangJiaActivity;
import com.zallevel.huilian.adapter.WaiMaiRemenSouSuoGridViewAdapter;
import com.zallevel.huilian.bean.WaiMaiReMenSousuoBean;
import com.zallevel.huilian.bean.WaiMaiSearchBean;
import com.zallevel.huilian.conn.PostJson_api_hot;
import com.zallevel.huilian.db.WaiMaiSearchDao;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

//外卖热门搜索
public class WaiMaiRemenSouSuoFragment extends Fragment {

    private List<WaiMaiReMenSousuoBean> list = new ArrayList<>();

    private GridView mygridview;

    private WaiMaiRemenSouSuoGridViewAdapter remenSouSuoGridViewAdapter;

    /**
     * Search-history store. Created in onActivityCreated before initView, because the grid's click
     * handler saves into it.
     */
    WaiMaiSearchDao dao;

    /**
     * Last hot-search response. Grid items exist only after onSuccess has set an adapter, and this
     * field is assigned just before that. So a clicked position always indexes the same
     * bannerLists the grid is showing.
     */
    PostJson_api_hot.Info jsoninfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout goes through ScaleScreenHelper.loadView, and the view it returns
        // becomes the fragment's root.
        View v = MyApplication.ScaleScreenHelper.loadView((ViewGroup)inflater.inflate(R.layout.remensousuo_fragment, container, false));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dao = new WaiMaiSearchDao(this.getActivity());
        // Runs here rather than in onCreateView because initView looks views up through getView(),
        // which is only available once onCreateView has returned.
        initView();
        initValue();
        setListener();

        //调取搜索接口
        PostJson_api_hot postJson_api_hot = new PostJson_api_hot(
                new AsyCallBack<PostJson_api_hot.Info>() {
                    @Override
                    public void onStart(int t) throws Exception {
                        super.onStart(t);
                    }

                    @Override
                    public void onSuccess(String toast, int type, PostJson_api_hot.Info info) throws Exception {
                        super.onSuccess(toast, type, info);

                        jsoninfo = info;
                        // A new adapter is built on each successful response, replacing any
                        // earlier one, with the banner list handed to it directly.
                        remenSouSuoGridViewAdapter = new WaiMaiRemenSouSuoGridViewAdapter(getActivity(),info.bannerLists);
                        mygridview.setAdapter(remenSouSuoGridViewAdapter);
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
        // The request runs asynchronously with the activity as context; the grid stays empty until
        // onSuccess fires.
        postJson_api_hot.execute(this.getActivity());
    }

    public void initView() {
        mygridview = (GridView)getView().findViewById(R.id.mygridview);
        // A transparent selector stops the default highlight from being drawn behind tapped cells.
        mygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //添加搜索历史
                WaiMaiSearchBean b = new WaiMaiSearchBean();
                // The tapped title is stored as a history entry before leaving the screen, so the
                // history list shows it on its next load.
                b.setWs_name(jsoninfo.bannerLists.get(position).title);
                dao.save(b);

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Empty name and typeid, plus the static category and sort fields cleared below,
                // make the target screen start unfiltered. Only the keyword narrows the results,
                // and issousuo "1" flags the launch as a search.
                bundle.putString("name", "");
                bundle.putString("typeid", "");
                MyApplication.waimaierjifenlei = "";
                MyApplication.waimaipaixu = "";
                bundle.putString("keyword", jsoninfo.bannerLists.get(position).title);
                bundle.putString("issousuo","1");
                MyApplication.waimaiyijifenlei = "";
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WaiMaiQuanBuShangJiaActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    public void initValue() {

    }

    public void setListener() {

    }
}
