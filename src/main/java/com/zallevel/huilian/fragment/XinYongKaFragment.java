/*
 * Shows the banks returned by the supported-bank request for type "2" in a list, using the
 * debit-card list adapter. After the activity is created, the list view is looked up and the
 * request is sent. On success an adapter is built from the reply's lists; on failure a no-data
 * toast is shown.
 */
package com.zallevel.huilian.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ChuXuKaListViewAdapter;
import com.zallevel.huilian.conn.PostJson_Supportbank;
import com.fenrilio.helper.http.AsyCallBack;

public class XinYongKaFragment extends Fragment {
    private ListView mylistview;
    private ChuXuKaListViewAdapter chuXuKaListViewAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.yinhangka_fragment, container, false));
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
        mylistview= (ListView) getView().findViewById(R.id.mylistview);
        // A transparent selector means tapped rows show no highlight.
        mylistview.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public void initValue() {
        // Sent once per onActivityCreated, not on each resume, so the list is not refreshed when
        // the tab is shown again.
        PostJson_Supportbank postJson_supportbank =new PostJson_Supportbank("2",new AsyCallBack<PostJson_Supportbank.Info>(){
            @Override
            public void onSuccess(String toast, int type, PostJson_Supportbank.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // A new adapter replaces any earlier one, built from the reply's lists as given.
                chuXuKaListViewAdapter=new ChuXuKaListViewAdapter(getActivity(),info.lists);
                mylistview.setAdapter(chuXuKaListViewAdapter);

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
        postJson_supportbank.execute(getActivity(),false);

    }

    /**
     * Called last from onActivityCreated; no listeners are attached to the list.
     */
    public void setListener() {
    }
}
