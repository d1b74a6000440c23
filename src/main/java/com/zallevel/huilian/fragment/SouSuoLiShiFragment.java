/*
 * Shows the search history stored through SearchDao in a ListView and lets the user reopen a
 * search or clear all of it. onActivityCreated creates the DAO and views before onResume, which
 * clears searchList and reloads it from the database on every resume. Tapping a row starts
 * Search_ResultActivity with that row's name as "keyword". The clear button opens MyAlertDialog
 * for a result, and onActivityResult wipes the table and the list when it gets request code 120
 * with result code 100.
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
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.MyAlertDialog;
import com.zallevel.huilian.activity.Search_ResultActivity;
import com.zallevel.huilian.adapter.LiShiJiLuAdapter;
import com.zallevel.huilian.bean.LiShiJiLuBean;
import com.zallevel.huilian.bean.SearchBean;
import com.zallevel.huilian.db.SearchDao;

import java.util.ArrayList;
import java.util.List;

public class SouSuoLiShiFragment extends Fragment{

    private List<LiShiJiLuBean> liShiJiLuBeanList=new ArrayList<LiShiJiLuBean>();

    private LiShiJiLuAdapter liShiJiLuAdapter;
    ListView listview;

    private TextView clear_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed through MyApplication.ScaleScreenHelper.loadView, and the
        // view that call returns becomes the fragment's root.
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(
                R.layout.sousuo_lishi_fragment, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field because onActivityResult uses it to delete every row.
        dao=new SearchDao(getActivity());
        initView();
        initValue();
        setListener();
    }
/**
 * Appends the database rows to searchList and binds a new adapter over that same list, so callers
 * must clear searchList first or rows are doubled.
 */
private void initInfo(){
    searchList.addAll(getData());

    liShiJiLuAdapter=new LiShiJiLuAdapter(getActivity(),searchList);
    listview.setAdapter(liShiJiLuAdapter);

}
    /**
     * Builds its own SearchDao instead of using the field, and returns whatever getContactList
     * yields.
     */
    private List<SearchBean> getData()
    {
        SearchDao dao=new SearchDao(getActivity());
        return dao.getContactList();
    }
    /**
     * Shared by every adapter built here, the item-click handler and onActivityResult, so a list
     * position is always an index into this list.
     */
    private List<SearchBean> searchList = new ArrayList<SearchBean>();
    SearchDao dao;
    public void initView() {
       listview=(ListView) getView().findViewById(R.id.listview);
       listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent intent = new Intent();
               intent.setClass(getActivity(), Search_ResultActivity.class);
               Bundle bundle = new Bundle();
               bundle.putString("keyword", searchList.get(position).getS_name());
               intent.putExtras(bundle);
               getActivity().startActivity(intent);
           }
       });
        clear_img = (TextView) getView().findViewById(R.id.clear_img);
        clear_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_data();
            }
        });
    }



    public void clear_data() {
        // Request code 120 is the value onActivityResult checks before clearing anything.
        startActivityForResult(new Intent(getActivity(), MyAlertDialog.class)
                .putExtra("clear_data", true).putExtra("msg","是否清除历史记录").putExtra("cancel",true), 120);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without this clear, each return to the fragment would append another copy of the
        // history.
        searchList.clear();
        initInfo();
    }

    public void initValue(){

        // Binds an adapter over the still-empty list so the ListView has one before onResume fills
        // it.
        liShiJiLuAdapter = new LiShiJiLuAdapter(getActivity(), searchList);
        listview.setAdapter(liShiJiLuAdapter);
    }
    public void setListener(){


    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the dialog being cancelled, leaves the history untouched.
        if (resultCode == 100) {
            if (requestCode == 120) {
                dao.deleteAll();
                searchList.clear();
                // The adapter reads searchList directly, so this redraws the now empty list.
                liShiJiLuAdapter.notifyDataSetChanged();
            }
        }
    }

}
