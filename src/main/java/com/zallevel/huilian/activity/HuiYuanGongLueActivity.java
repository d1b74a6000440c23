/*
 * Shows the member guide: the user's current and total growth values, a progress bar and a list of
 * growth entries, all fetched from PostJson_Userway. The request is sent from onResume, so the
 * data reloads each time the screen comes to the front. The only control is the back button, which
 * finishes the activity.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ChengZhangZhiAdapter;
import com.zallevel.huilian.conn.PostJson_Userway;
import com.zallevel.huilian.widget.MyListView;
import com.fenrilio.helper.http.AsyCallBack;

public class HuiYuanGongLueActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back_rel;
    private TextView title_tv;
    private Bundle bundle;
    private ProgressBar my_progress;
    private TextView dangqian_num_tv;
    private TextView total_num_tv;
    MyListView mylistview;
    private ChengZhangZhiAdapter chengZhangZhiAdapter;
    private ScrollView scrollView;
    private TextView julixiayigexuyaoduoshaochengzhangzhi_tv;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.huiyuangonglue_activity);
        // The extras are read but nothing is taken from them; the null check guards against an
        // intent started without extras.
        bundle = getIntent().getExtras();
        if (null != bundle) {
        }
        initView();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the values after the user returns from
        // another screen.
        initValue();
    }

    /**
     * findView
     */
    public void initView() {
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        my_progress = (ProgressBar) findViewById(R.id.my_progress);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        dangqian_num_tv = (TextView) findViewById(R.id.dangqian_num_tv);
        total_num_tv = (TextView) findViewById(R.id.total_num_tv);
        mylistview = (MyListView) findViewById(R.id.mylistview);
        julixiayigexuyaoduoshaochengzhangzhi_tv = (TextView) findViewById(R.id.julixiayigexuyaoduoshaochengzhangzhi_tv);
    }

    /**
     * 赋值
     */
    public void initValue() {
        title_tv.setText("会员攻略");
        // The request carries only the user ID; on failure the server's toast text is shown.
        PostJson_Userway postJson_userway = new PostJson_Userway(MyApplication.getInstance().getUserID() + "", new AsyCallBack<PostJson_Userway.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Userway.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // The progress bar becomes visible only once data has arrived.
                my_progress.setVisibility(View.VISIBLE);
                Log.e("我的成长值", "我的成长值:" + info.nowlevel);
                julixiayigexuyaoduoshaochengzhangzhi_tv.setText(info.needlevel);
                dangqian_num_tv.setText(info.nowlevel);
                total_num_tv.setText("/" + info.totlelevel);
                // Both level strings must be plain integers or parseInt throws; for example
                // nowlevel "350" and totlelevel "1000" show "350" and "/1000" and fill the bar to
                // 35%.
                my_progress.setMax(Integer.parseInt(info.totlelevel));
                my_progress.setProgress(Integer.parseInt(info.nowlevel));
                chengZhangZhiAdapter = new ChengZhangZhiAdapter(HuiYuanGongLueActivity.this, info.lists);
                mylistview.setAdapter(chengZhangZhiAdapter);
                // Scrolls back to the top after the list is filled, because filling the list can
                // change the scroll position.
                scrollView.smoothScrollTo(0, 0);
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(HuiYuanGongLueActivity.this, toast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        postJson_userway.execute(this, false);
    }

    /**
     * 设置监听
     */
    public void setListener() {
        back_rel.setOnClickListener(this);

    }

    /**
     * Check the network is open
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isConnectedOrConnecting();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only back_rel has a listener, so this switch handles just the back button.
        switch (v.getId()) {
            case R.id.back_rel:
                this.finish();
                break;
        }
    }

}
