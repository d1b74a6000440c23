/*
 * Lists the saved search history and lets the user re-run or clear it. Each onResume empties
 * searchList and refills it from WaiMaiSearchDao, with a fresh adapter. Tapping an entry opens
 * WaiMaiQuanBuShangJiaActivity with that entry's text as the keyword. The clear button opens
 * MyAlertDialog for a result with request code 120. A result code of 100 then deletes every stored
 * record and empties the visible list in place.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.MyAlertDialog;
import com.zallevel.huilian.activity.WaiMaiQuanBuShangJiaActivity;
import com.zallevel.huilian.adapter.WaiMaiLiShiJiLuAdapter;
import com.zallevel.huilian.bean.WaiMaiLiShiJiLuBean;
import com.zallevel.huilian.bean.WaiMaiSearchBean;
import com.zallevel.huilian.db.WaiMaiSearchDao;

import java.util.ArrayList;
import java.util.List;

//外卖搜索历史记录
public class WaiMaiSouSuoLiShiFragment extends Fragment {

    ListView listview;
    private WaiMaiLiShiJiLuAdapter liShiJiLuAdapter;
    private List<WaiMaiLiShiJiLuBean> liShiJiLuBeanList = new ArrayList<>();

    /**
     * Used by onActivityResult to delete all records; getData opens its own DAO for reading.
     */
    WaiMaiSearchDao dao;
    /**
     * Shared by the adapter and the click handler, so a tapped position always matches the row
     * shown. Emptied and refilled on every resume.
     */
    private List<WaiMaiSearchBean> searchList = new ArrayList<>();
    private TextView clear_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = MyApplication.ScaleScreenHelper.loadView((ViewGroup)inflater.inflate(R.layout.sousuo_lishi_fragment, container, false));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        dao = new WaiMaiSearchDao(this.getActivity());
        Log.e("fdsafdsafds","fdsafdsafdsafsadfdsaf");

        initView();
        initValue();
        setListener();
    }

    /**
     * Appends to searchList rather than replacing it, so its caller must clear the list first; it
     * also sets a new adapter each time.
     */
    private void initInfo(){

        searchList.addAll(getData());
        liShiJiLuAdapter=new WaiMaiLiShiJiLuAdapter(getActivity(),searchList);
        listview.setAdapter(liShiJiLuAdapter);

    }

    /**
     * Reads the stored history through a new DAO bound to the current activity.
     */
    private List<WaiMaiSearchBean> getData(){
        WaiMaiSearchDao dao = new WaiMaiSearchDao(getActivity());
        return dao.getContactList();
    }

    public void initView() {
        listview=(ListView)getView().findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("name", "");
                bundle.putString("typeid", "");
                MyApplication.waimaierjifenlei = "";
                MyApplication.waimaipaixu = "";
                // The keyword is the stored history text at the tapped position; the category and
                // sort filters are reset the same way as in the hot-search grid.
                bundle.putString("keyword", searchList.get(position).getWs_name());
                bundle.putString("issousuo","1");
                MyApplication.waimaiyijifenlei = "";
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WaiMaiQuanBuShangJiaActivity.class);
                getActivity().startActivity(intent);
            }
        });

        clear_img= ((TextView)getView().findViewById(R.id.clear_img));

        clear_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_data();
            }
        });
    }

    //确认清除历史记录
    public void clear_data() {
        // Request code 120 is the value onActivityResult matches. The extras tell the dialog to
        // show the confirmation message with a cancel option.
        startActivityForResult(new Intent(this.getActivity(), MyAlertDialog.class).putExtra("clear_data", true).putExtra("msg", "是否清除历史记录")
                .putExtra("cancel", true), 120);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clearing before the reload prevents duplicates: with 3 stored searches, a second resume
        // would otherwise show 6 rows.
        searchList.clear();
        initInfo();
    }

    public void initValue() {
        // Attaches an adapter over the still-empty list, so the ListView has one before onResume
        // loads the data.
        liShiJiLuAdapter=new WaiMaiLiShiJiLuAdapter(getActivity(),searchList);
        listview.setAdapter(liShiJiLuAdapter);

    }

    public void setListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is treated as confirmation; any other result, such as a cancel,
        // leaves the history untouched.
        if (resultCode == 100) {
            switch (requestCode) {
                case 120://清除历史记录
                    // The database rows are deleted first, then the in-memory list is emptied and
                    // the adapter notified, so the screen clears without a reload.
                    dao.deleteAll();
                    searchList.clear();
                    liShiJiLuAdapter.notifyDataSetChanged();
                    Toast.makeText(this.getActivity(), "清空历史记录成功!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
