/*
 * Loads one list for the signed-in user from PostJson_Fans and shows it in a plain ListView,
 * passing the user id and the fixed argument "1". onActivityCreated finds the list view and then
 * sends the request once. A successful response builds a new adapter over info.jsonList and
 * attaches it. A failure shows a no-data toast. The layout and flow match
 * WoDeJinFenShangJiaFragment except for that argument.
 */
package com.zallevel.huilian.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.WodeJinFenYongHuListViewAdapter;
import com.zallevel.huilian.bean.WodeJinFenYongHuListViewBean;
import com.zallevel.huilian.conn.PostJson_Fans;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class WoDeJinFenYongHuFragment extends Fragment {
    private ListView mylistview;
    private WodeJinFenYongHuListViewAdapter wodeJinFenYongHuListViewAdapter;
    private List<WodeJinFenYongHuListViewBean> wodeJinFenYongHuListViewBeanArrayList = new ArrayList<WodeJinFenYongHuListViewBean>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.wodejinfen_yonghu_fragment, container, false);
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


    public void initView() {
        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the view.
        mylistview = (ListView) getView().findViewById(R.id.mylistview);
        // A colour drawable of 0 is fully transparent, so touched rows show no selection
        // highlight.
        mylistview.setSelector(new ColorDrawable(0));
    }

    public void initValue() {
        PostJson_Fans postJson_fans = new PostJson_Fans(""+MyApplication.getInstance().getUserID(),"1", new AsyCallBack<PostJson_Fans.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Fans.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Each successful response gets a new adapter over info.jsonList, replacing
                // whatever the list showed before.
                wodeJinFenYongHuListViewAdapter = new WodeJinFenYongHuListViewAdapter(getActivity(),info.jsonList);
                mylistview.setAdapter(wodeJinFenYongHuListViewAdapter);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        // Sent once per onActivityCreated. There is no refresh or paging, so the list changes only
        // when the fragment's activity is created again.
        postJson_fans.execute(getActivity(),false);
    }

    public void setListener() {

    }
}
