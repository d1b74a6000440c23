/*
 * Lists the user's bank cards, reloading them from the server on every resume. This means
 * returning from the add-card screen or the confirm dialog refreshes the list. With the isfanhui
 * extra set, tapping a card stores its id and name in static MyApplication fields and then calls
 * the application's finishActivity. Without it, a long press opens MyAlertDialog for a result, and
 * a confirm result of 100 sends a delete request for that card before reloading.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.WoDeYinHangKaListViewAdapter;
import com.zallevel.huilian.conn.PostJson_Banddelete;
import com.zallevel.huilian.conn.PostJson_Userbank;
import com.fenrilio.helper.http.AsyCallBack;

public class WodeYinHangKaActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_rel;//返回
    private TextView title_tv;//标题
    private TextView tijiao_img;//添加银行卡
    ListView listview;
    private WoDeYinHangKaListViewAdapter woDeYinHangKaListViewAdapter;
    private Bundle bundle;
    /**
     * False when there are no extras or the key is missing; this picks between tap-to-select and
     * long-press-to-delete in setListener.
     */
    private boolean isfanhui;
    /**
     * Replaced on each successful load. Item positions index into its leveLs, which is the same
     * list the adapter is built from.
     */
    PostJson_Userbank.Info jsoninfo;
    /**
     * Holds the long-pressed card's id until the dialog result comes back in onActivityResult.
     */
    private String bankid;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wodeyinhangka_activity);
        bundle = getIntent().getExtras();
        if(bundle!=null){
            isfanhui = bundle.getBoolean("isfanhui",false);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initValue();
        setListener();
    }

    public void initView() {
        //内容----------------------
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        tijiao_img = (TextView) findViewById(R.id.tijiao_img);
        tijiao_img.setVisibility(View.VISIBLE);
        listview = (ListView) findViewById(R.id.listview);
        listview.setDivider(null);

    }

    public void initValue() {
        title_tv.setText("我的银行卡");
        PostJson_Userbank postJson_userbank = new PostJson_Userbank(MyApplication.getInstance().getUserID() + "",new AsyCallBack<PostJson_Userbank.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Userbank.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                jsoninfo = info;
                // Each load builds a fresh adapter from the returned list instead of updating the
                // old one.
                woDeYinHangKaListViewAdapter = new WoDeYinHangKaListViewAdapter(WodeYinHangKaActivity.this,info.leveLs);
                listview.setAdapter(woDeYinHangKaListViewAdapter);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                // A failed load shows nothing to the user and leaves the previous list, if any, in
                // place.
                super.onFail(toast, type);
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        postJson_userbank.execute(this, false);
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        tijiao_img.setOnClickListener(this);
        if(isfanhui){
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position matches the index in leveLs because the adapter was built from
                    // that same list.
                    MyApplication.bankid = jsoninfo.leveLs.get(position).bankid;
                    MyApplication.bankname = jsoninfo.leveLs.get(position).bankname;
                    MyApplication.INSTANCE.finishActivity();
                }
            });
        }else{
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    bankid = jsoninfo.leveLs.get(position).bankid;
                    // Remembers the card, then asks for confirmation; nothing is deleted until the
                    // dialog returns.
                    quitLogin();
                    return false;
                }
            });
        }
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_rel:
                finish();
                break;
            case R.id.tijiao_img:
                Intent intent = new Intent();
                intent.setClass(WodeYinHangKaActivity.this, TianJiaYinHangKaActivity.class);
                startActivity(intent);
                break;
        }
    }

    //确认删除银行卡
    public static final int QUIT_LOGIN = 2;
    public void quitLogin() {
        startActivityForResult(
                new Intent(WodeYinHangKaActivity.this, MyAlertDialog.class)
                        .putExtra("quitlogin", true)
                        .putExtra("msg", "是否删除银行卡")
                        .putExtra("cancel", true), WodeYinHangKaActivity.QUIT_LOGIN);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode, so only 100 together with request code QUIT_LOGIN triggers
        // a delete; any other result is ignored.
        switch (resultCode) {
            case 100:
                if (requestCode == QUIT_LOGIN) {
                    // Deletes the card saved in bankid. On success it shows the server message and
                    // reloads the list; on failure it only shows the message.
                    PostJson_Banddelete postJson_banddelete = new PostJson_Banddelete(MyApplication.getInstance().getUserID() + "",bankid,new AsyCallBack<PostJson_Banddelete.Info>() {
                        @Override
                        public void onSuccess(String toast, int type, PostJson_Banddelete.Info info) throws Exception {
                            super.onSuccess(toast, type, info);
                            Toast.makeText(WodeYinHangKaActivity.this,toast,Toast.LENGTH_SHORT).show();
                            initValue();
                        }

                        @Override
                        public void onFail(String toast, int type) throws Exception {
                            super.onFail(toast, type);
                            Toast.makeText(WodeYinHangKaActivity.this,toast,Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onEnd(String toast, int type) throws Exception {
                            super.onEnd(toast, type);
                        }
                    });
                    postJson_banddelete.execute(this);
                }
                break;
        }
    }
}
