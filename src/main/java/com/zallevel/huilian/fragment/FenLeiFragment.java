/*
 * Shows the full category list under the title "全部分类" (all categories). After the activity is
 * created it looks up the title and list views, then builds a category-list request from the city
 * ID, city name, area ID, longitude and latitude saved in MyApplication.YCPreferences, plus a
 * fixed "1" and blank strings. On success it keeps the parsed result in jsoninfo and binds its
 * type_list to the ListView through a QuanBuFenLeiListViewAdapter.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.QuanBuFenLeiListViewAdapter;
import com.zallevel.huilian.conn.PostJson_QunBuFenLeiList;
import com.fenrilio.helper.http.AsyCallBack;

public class FenLeiFragment extends Fragment implements View.OnClickListener{
	private TextView title_tv;
	ListView mylistview;
	private QuanBuFenLeiListViewAdapter quanBuFenLeiListViewAdapter;
	PostJson_QunBuFenLeiList postJson_qunBuFenLeiList;
	PostJson_QunBuFenLeiList.Info jsoninfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = (View) MyApplication.ScaleScreenHelper
				.loadView((ViewGroup) inflater.inflate(
						R.layout.quanbufenlei_fragment, container, false));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up first because initValue sets the title text and its callback sets
		// the list adapter.
		initView();
		initValue();
	}

	public void initView() {
		title_tv=(TextView) getView().findViewById(R.id.title_tv);
		mylistview=(ListView) getView().findViewById(R.id.mylistview);
	}

	public void initValue() {
		title_tv.setText("全部分类");
		postJson_qunBuFenLeiList = new PostJson_QunBuFenLeiList(MyApplication.YCPreferences.readCityId(), MyApplication.YCPreferences.readCity(), MyApplication.YCPreferences.readAreaID(),
				"", "", "", "", "", "","1",MyApplication.YCPreferences.readLongitude()+"", MyApplication.YCPreferences.readLatitude()+"", "", "", "", new AsyCallBack<PostJson_QunBuFenLeiList.Info>() {
					@Override
					public void onSuccess(String toast, int type, PostJson_QunBuFenLeiList.Info info) throws Exception {
						super.onSuccess(toast, type, info);
						// The whole parsed reply is kept in jsoninfo, not just the list that the
						// adapter receives.
						jsoninfo = info;
						quanBuFenLeiListViewAdapter = new QuanBuFenLeiListViewAdapter(getActivity(),info.type_list);
						mylistview.setAdapter(quanBuFenLeiListViewAdapter);
					}

					@Override
					public void onFail(String toast, int type) throws Exception {
						// A failed request only runs the base handler, so the list stays without
						// an adapter and no message is shown.
						super.onFail(toast, type);
					}
					@Override
					public void onEnd(String toast, int type) throws Exception {
						super.onEnd(toast, type);
					}

				});
		postJson_qunBuFenLeiList.execute(getActivity(), false);
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		
		}
	}
	
	

	

}
