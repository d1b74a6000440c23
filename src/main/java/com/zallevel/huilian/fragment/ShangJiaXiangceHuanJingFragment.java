/*
 * Shows a shop's photos in a grid, fetched once each time the activity is created. The fetch uses
 * PostJson_Shopphoto with the constructor's shopid and the fixed second argument "1".
 * onActivityCreated finds the grid and scroll view, then initValue starts the request. The success
 * callback builds a new adapter from the response's piclist and attaches a click listener that
 * opens ShangJiaXiangCeNextActivity for the tapped picture. There is no paging or refresh, so the
 * grid always reflects a single response.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ShangJiaXiangCeNextActivity;
import com.zallevel.huilian.adapter.ShangJiaXiangCeAdapter;
import com.zallevel.huilian.bean.ShangJiaXiangCeBean;
import com.zallevel.huilian.conn.PostJson_Shopphoto;
import com.zallevel.huilian.widget.MyGridView;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

public class ShangJiaXiangceHuanJingFragment extends Fragment {


    private MyGridView mygridview;
    private ScrollView myScrollview;
    private ShangJiaXiangCeAdapter shangJiaXiangCeAdapter;

    private List<ShangJiaXiangCeBean> shangJiaXiangCeBeanList = new ArrayList<ShangJiaXiangCeBean>();


    private String shopid;

    /**
     * shopid is kept only to be sent with the photo request in initValue.
     */
    public ShangJiaXiangceHuanJingFragment(String shopid) {
        this.shopid = shopid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.shangjia_xiangce_fragment,container,false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initValue();
        setListener();
    }

    public void initView() {
        mygridview = (MyGridView) getView().findViewById(R.id.mygridview);
        myScrollview = (ScrollView) getView().findViewById(R.id.myScrollView);
    }

    public void initValue() {

        PostJson_Shopphoto postJson_shopphoto = new PostJson_Shopphoto(shopid, "1", new AsyCallBack<PostJson_Shopphoto.Info>() {
            @Override
            public void onSuccess(String toast, int type, final PostJson_Shopphoto.Info info) throws Exception {
                super.onSuccess(toast, type, info);

                // A new adapter is made from each response's piclist, and only then is it attached
                // to the grid.
                shangJiaXiangCeAdapter = new ShangJiaXiangCeAdapter(getActivity(),info.piclist);
                mygridview.setAdapter(shangJiaXiangCeAdapter);
                mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ShangJiaXiangCeNextActivity.class);
                        Bundle bundle = new Bundle();
                        // position indexes the same info.piclist the adapter was built from, so
                        // the tapped picture's pid and title reach the next screen as "id" and
                        // "name".
                        bundle.putString("id", info.piclist.get(position).pid);
                        bundle.putString("name", info.piclist.get(position).title);

                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                });
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // Failure only defers to the base callback and attaches no adapter to the grid.
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });

        postJson_shopphoto.execute(getActivity(),false);

        // A ColorDrawable with color 0 is fully transparent, so tapped grid cells show no
        // selection highlight.
        mygridview.setSelector(new ColorDrawable(0));

        // Returns the scroll view to its top-left corner.
        myScrollview.smoothScrollTo(0, 0);

    }


    public void setListener() {


    }
}
