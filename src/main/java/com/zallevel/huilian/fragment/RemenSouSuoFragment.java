/*
 * Fetches popular search terms once with PostJson_Hot and shows them in a grid. Tapping a term
 * saves it through SearchDao and opens Search_ResultActivity with that term as the keyword. The
 * request callback stores jsoninfo before it attaches the adapter, and the click handler indexes
 * jsoninfo.hotLists by grid position, so the grid and the clicks read the same list.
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
import android.widget.GridView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.Search_ResultActivity;
import com.zallevel.huilian.adapter.RemenSouSuoGridViewAdapter;
import com.zallevel.huilian.bean.SearchBean;
import com.zallevel.huilian.conn.PostJson_Hot;
import com.zallevel.huilian.db.SearchDao;
import com.fenrilio.helper.http.AsyCallBack;

public class RemenSouSuoFragment extends Fragment {
	private GridView mygridview;
	private RemenSouSuoGridViewAdapter remenSouSuoGridViewAdapter;
	/**
	 * Latest hot-terms response; set in onSuccess and read by the item click handler.
	 */
	PostJson_Hot.Info jsoninfo;
	SearchDao dao;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(
				R.layout.remensousuo_fragment, container, false));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before initView because the click handler registered there saves through it.
		dao = new SearchDao(getActivity());
		initView();
		initValue();
		setListener();
	}

	public void initView() {
		mygridview=(GridView) getView().findViewById(R.id.mygridview);
		mygridview.setSelector(new ColorDrawable(0));//去除GridView的点击背景色
		mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into hotLists, the list the adapter was built from.
				// The grid has no items until onSuccess attaches the adapter, so jsoninfo is
				// already set whenever a click arrives.
				SearchBean bean = new SearchBean();
				bean.setS_name(jsoninfo.hotLists.get(position).title);
				dao.save(bean);
				Intent intent=new Intent();
				intent.setClass(getActivity(), Search_ResultActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("keyword", jsoninfo.hotLists.get(position).title);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}

	public void initValue() {
		PostJson_Hot postJson_hot=new PostJson_Hot(new AsyCallBack<PostJson_Hot.Info>() {
			@Override
			public void onSuccess(String toast, int type, PostJson_Hot.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				jsoninfo=info;
				// A fresh adapter is built from each response's list instead of refilling a shared
				// one.
				remenSouSuoGridViewAdapter = new RemenSouSuoGridViewAdapter(getActivity(), info.hotLists);
				mygridview.setAdapter(remenSouSuoGridViewAdapter);
			}
			
			
			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				// On failure the grid keeps no adapter, and the message passed to the callback is
				// shown instead.
				Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onEnd(String toast, int type) throws Exception {
				super.onEnd(toast, type);
			}
		});
		postJson_hot.execute(getActivity(), false);
	}

	public void setListener() {
		
	}

}
