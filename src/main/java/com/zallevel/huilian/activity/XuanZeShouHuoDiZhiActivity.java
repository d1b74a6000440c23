/*
 * Shows the current user's delivery addresses in a paged pull-to-refresh list and lets the user
 * pick one, delete one or make one the default. onResume calls initPull, which turns on refreshing
 * and starts a first-page load, so the list reloads every time the screen is shown again, for
 * example after adding an address. Each response either replaces or extends diZhiListViewBeans,
 * the list the adapter draws, and is kept in jsoninfo to drive the next page. When the screen was
 * opened with the isfanhui extra, tapping an address or making it the default stores that bean in
 * MyApplication.diZhiListViewBean and finishes.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.pull.PullToRefreshBase;
import com.module.pull.PullToRefreshListView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.DiZhiListViewAdapter;
import com.zallevel.huilian.bean.DiZhiListViewBean;
import com.zallevel.huilian.conn.PostJson_api_address;
import com.zallevel.huilian.conn.PostJson_api_address_delete;
import com.zallevel.huilian.conn.PostJson_api_address_set;
import com.zallevel.huilian.widget.MyAlertDialog;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址Activity
 */
public class XuanZeShouHuoDiZhiActivity extends BaseActivity implements View.OnClickListener, DiZhiListViewAdapter.xuanzhong {

    private RelativeLayout back_rel;
    private TextView title_tv;


    ListView listview;
    private DiZhiListViewAdapter DiZhiListViewAdapter;
    /**
     * Backing list shared with the adapter by reference, so every change is followed by a notify
     * call to redraw the ListView. The click, delete and default handlers read items from it by
     * position.
     */
    private List<DiZhiListViewBean> diZhiListViewBeans = new ArrayList<>();
    private Bundle bundle;
    /**
     * True only when the starting Intent carries isfanhui=true. It decides whether choosing an
     * address hands it back to the caller or leaves the user on this list.
     */
    private boolean isfanhui = false;
    private PullToRefreshListView pullToRefreshListView;
    private PostJson_api_address postJson_api_address;
    /**
     * Last successful address response. It stays null until the first load succeeds, and while it
     * is null a pull-up shows the no-more-data toast instead of sending a request.
     */
    private PostJson_api_address.Info jsoninfo;
    private LinearLayout no_address_tishi_linear;
    private TextView xinzengdizhi_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xuanzeshouhuodizhi_activity);
        bundle = getIntent().getExtras();
        if (bundle != null) {
            isfanhui = bundle.getBoolean("isfanhui", false);
        }

        initView();
        initValue();
        setListener();
        // Built after initView because its callback uses pullToRefreshListView and the adapter. It
        // runs only from initPull's listener, which onResume installs after onCreate returns. The
        // page field starts at "1" and is set again before each run.
        postJson_api_address = new PostJson_api_address(MyApplication.getInstance().getUserID() + "", "1", new AsyCallBack<PostJson_api_address.Info>() {
            @Override
            public void onStart(int type) throws Exception {
                super.onStart(type);
            }

            @Override
            public void onSuccess(String toast, int type, PostJson_api_address.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Both completion calls are made because the callback does not track which gesture
                // started the request, so this stops whichever indicator is showing.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                jsoninfo = info;
                // Type 0 is the value the pull-down handler passes to execute, so it is treated as
                // a fresh first page that replaces the list. Any other type, such as the 1 from
                // pull-up, appends the next page.
                if (type == 0) {
                    diZhiListViewBeans.clear();
                    if (info.bannerLists.size() > 0) {
                        diZhiListViewBeans.addAll(info.bannerLists);
                        DiZhiListViewAdapter.notifyDataSetInvalidated();
                    } else {
                        DiZhiListViewAdapter.notifyDataSetInvalidated();
                        // With no addresses left, any address chosen earlier is cleared from the
                        // shared selection, for example after the last one is deleted.
                        MyApplication.diZhiListViewBean = null;
                        Toast.makeText(XuanZeShouHuoDiZhiActivity.this, "暂无收货地址!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Appends without clearing, so page 2 follows page 1 in the same list.
                    diZhiListViewBeans.addAll(info.bannerLists);
                    DiZhiListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure the current list is left as it is and only the refresh indicators are
                // stopped.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the screen is first shown and on every return from another screen, so the
        // address list is always reloaded from page 1.
        initPull();
    }

    public void initView() {
        xinzengdizhi_tv = (TextView) findViewById(R.id.xinzengdizhi_tv);
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mylistview);
        // Pulling stays off until initPull in onResume turns it on, and by then the request object
        // exists.
        pullToRefreshListView.setPullRefreshEnabled(false);
        listview = pullToRefreshListView.getRefreshableView();
        listview.setVerticalScrollBarEnabled(false);
        listview.setDivider(null);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without isfanhui a tap does nothing, and the list is only for managing
                // addresses.
                if (isfanhui) {
                    MyApplication.diZhiListViewBean = diZhiListViewBeans.get(position);
                    finish();
                }
            }
        });

        no_address_tishi_linear = (LinearLayout) findViewById(R.id.no_address_tishi_linear);
        no_address_tishi_linear.setVisibility(View.GONE);
        // The activity itself is passed as the adapter's xuanzhong listener, so the adapter calls
        // the xuanzhong method below with an address id and a row position.
        DiZhiListViewAdapter = new DiZhiListViewAdapter(this, diZhiListViewBeans, this);
        listview.setAdapter(DiZhiListViewAdapter);

        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final MyAlertDialog ad = new MyAlertDialog(XuanZeShouHuoDiZhiActivity.this);
                ad.setMessage("是否删除收货地址");
                ad.setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                        // position is captured at long-press time and read again only when the
                        // user confirms, so the id comes from whatever item sits at that index at
                        // that moment.
                        PostJson_api_address_delete postJson_delete = new PostJson_api_address_delete(diZhiListViewBeans.get(position).id, MyApplication.getInstance().getUserID() + "", new AsyCallBack<PostJson_api_address_delete.Info>() {
                            @Override
                            public void onStart(int type) throws Exception {
                                super.onStart(type);

                            }

                            @Override
                            public void onSuccess(String toast, int type, PostJson_api_address_delete.Info info) throws Exception {
                                super.onSuccess(toast, type, info);
                                Toast.makeText(XuanZeShouHuoDiZhiActivity.this, toast, Toast.LENGTH_SHORT).show();
                                // Reloads from page 1 so the deleted address disappears and paging
                                // starts over.
                                initPull();

                            }

                            @Override
                            public void onFail(String toast, int type) throws Exception {
                                super.onFail(toast, type);
                                Toast.makeText(XuanZeShouHuoDiZhiActivity.this, toast, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onEnd(String toast, int type) throws Exception {
                                super.onEnd(toast, type);
                            }
                        });
                        postJson_delete.execute(XuanZeShouHuoDiZhiActivity.this);
                    }
                });
                ad.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
    }

    public void initValue() {

        title_tv.setText("选择收货地址");
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        xinzengdizhi_tv.setOnClickListener(this);
    }

    /**
     * Called from onResume and after a delete or a default change. Each call reinstalls the
     * listener and starts a refresh. Loading on scroll to the end is on, while loading by the
     * pull-up gesture is off.
     */
    private void initPull() {
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The same request object serves both directions, so its page must be reset to "1"
                // before a first-page run.
                postJson_api_address.page = "1";
                postJson_api_address.execute(XuanZeShouHuoDiZhiActivity.this, false, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Further pages are requested only when the last response had ispage "1". For
                // example, after a response with ispage "1" and nextpage "3", the request goes out
                // with page "3" and type 1.
                if (jsoninfo != null && jsoninfo.ispage.equals("1")) {
                    postJson_api_address.page = jsoninfo.nextpage;
                    postJson_api_address.execute(XuanZeShouHuoDiZhiActivity.this, false, 1);
                } else {
                    Toast.makeText(XuanZeShouHuoDiZhiActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                    // Both indicators are stopped here because no request will complete to stop
                    // them.
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.onPullDownRefreshComplete();
                }
            }
        });
        // Starts a refresh at once, so the list loads without the user pulling.
        pullToRefreshListView.doPullRefreshing(true, 500);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Back sets the shared flag MyApplication.isxuanzeshouhuodizhifanhui before finishing,
            // as onKeyDown does for the hardware back key. Picking an address finishes without
            // setting this flag.
            case R.id.back_rel:
                MyApplication.isxuanzeshouhuodizhifanhui = true;
                finish();
                break;
            case R.id.xinzengdizhi_tv: {
                Intent intent = new Intent();
                intent.setClass(XuanZeShouHuoDiZhiActivity.this, XinZengShouHuoDiZhiActivity.class);
                // Starts the add-address screen without asking for a result. The new address
                // appears because onResume reloads the list on return.
                startActivity(intent);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyApplication.isxuanzeshouhuodizhifanhui = true;
                finish();
                break;
        }

        // Returns false for every key, including back after finish has been called.
        return false;
    }

    /**
     * After confirmation, asks the server to make address id the default. On success it either
     * returns the address at position to the caller (isfanhui) or reloads the list so the new
     * default shows. On failure it only shows a toast.
     */
    @Override
    public void xuanzhong(final String id, final int position) {
        final MyAlertDialog ad = new MyAlertDialog(XuanZeShouHuoDiZhiActivity.this);
        ad.setMessage("是否设为默认地址");
        ad.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();

                PostJson_api_address_set postJson_api_address_set = new PostJson_api_address_set(MyApplication.getInstance().getUserID() + "", id, new AsyCallBack<PostJson_api_address_set.Info>() {
                    @Override
                    public void onStart(int type) throws Exception {
                        super.onStart(type);
                    }

                    @Override
                    public void onSuccess(String toast, int type, PostJson_api_address_set.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        Toast.makeText(XuanZeShouHuoDiZhiActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        if (isfanhui) {
                            // position is the adapter's row index, and it is read only after the
                            // request returns.
                            MyApplication.diZhiListViewBean = diZhiListViewBeans.get(position);
                            finish();
                        } else {
                            initPull();
                        }

                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                        Toast.makeText(XuanZeShouHuoDiZhiActivity.this, "设置失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                });
                postJson_api_address_set.execute(XuanZeShouHuoDiZhiActivity.this);
            }
        });
        ad.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
    }
}
