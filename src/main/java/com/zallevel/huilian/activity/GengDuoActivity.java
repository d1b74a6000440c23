/*
 * Settings-style menu screen: each row opens another screen or a web page, or runs an action. The
 * logout button appears only while a user ID above zero is stored. The QR code, login password and
 * feedback rows check the same ID and send a signed-out user to DengLuActivity instead. Logout
 * takes two steps: quitLogin opens MyAlertDialog for a result, and onActivityResult clears the ID
 * and returns to the login screen when the dialog answers with code 100.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

public class GengDuoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout bamahuatuijiangeihaoyou_rel,fenxiangshezhi_rel,xiugaidenglumima_rel,woyaohezuo_rel
            ,shiyongbangzhu_rel,yijianfankui_rel,rencaizhaopin_rel,guanyumahua_rel,jianchagengxin_rel,qingchuhuancun_rel;
    private TextView tuichudenglu_tv;
    private RelativeLayout back_rel;
    private TextView title_tv;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the guanyu_fragment layout as this activity's content.
        setContentView(R.layout.guanyu_fragment);
        initView();
        initValue();
        setListener();
    }

    /**
     * 初始化视图控件
     */
    public void initView() {
        back_rel = (RelativeLayout)findViewById(R.id.back_rel);
        title_tv = (TextView)findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        bamahuatuijiangeihaoyou_rel = (RelativeLayout)findViewById(R.id.bamahuatuijiangeihaoyou_rel);
        fenxiangshezhi_rel = (RelativeLayout)findViewById(R.id.fenxiangshezhi_rel);
        xiugaidenglumima_rel = (RelativeLayout)findViewById(R.id.xiugaidenglumima_rel);
        woyaohezuo_rel = (RelativeLayout)findViewById(R.id.woyaohezuo_rel);
        shiyongbangzhu_rel = (RelativeLayout)findViewById(R.id.shiyongbangzhu_rel);
        yijianfankui_rel = (RelativeLayout)findViewById(R.id.yijianfankui_rel);
        rencaizhaopin_rel = (RelativeLayout)findViewById(R.id.rencaizhaopin_rel);
        guanyumahua_rel = (RelativeLayout)findViewById(R.id.guanyumahua_rel);
        jianchagengxin_rel = (RelativeLayout)findViewById(R.id.jianchagengxin_rel);
        qingchuhuancun_rel = (RelativeLayout)findViewById(R.id.qingchuhuancun_rel);
        tuichudenglu_tv = (TextView)findViewById(R.id.tuichudenglu_tv);
    }

    public void initValue() {
        title_tv.setText("更多");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("uid",""+MyApplication.getInstance().getUserID());
        if(MyApplication.getInstance().getUserID()>0){
            tuichudenglu_tv.setVisibility(View.VISIBLE);
        }else{
            tuichudenglu_tv.setVisibility(View.GONE);
        }
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        bamahuatuijiangeihaoyou_rel.setOnClickListener(this);
        fenxiangshezhi_rel.setOnClickListener(this);
        xiugaidenglumima_rel.setOnClickListener(this);
        woyaohezuo_rel.setOnClickListener(this);
        shiyongbangzhu_rel.setOnClickListener(this);
        yijianfankui_rel.setOnClickListener(this);
        rencaizhaopin_rel.setOnClickListener(this);
        guanyumahua_rel.setOnClickListener(this);
        jianchagengxin_rel.setOnClickListener(this);
        qingchuhuancun_rel.setOnClickListener(this);
        tuichudenglu_tv.setOnClickListener(this);
    }


    /**
     * Returns true only when an active network exists and is connected or connecting; with no
     * active network it returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.back_rel:
                finish();
                break;
            case R.id.bamahuatuijiangeihaoyou_rel:
                // A stored ID above zero counts as signed in; otherwise the same tap opens the
                // login screen instead. The same test guards the password and feedback rows.
                if(MyApplication.getInstance().getUserID()>0){
                    intent.setClass(GengDuoActivity.this, WoDeErWeiMaActivity.class);
                    startActivity(intent);
                }else{
                    intent.setClass(GengDuoActivity.this, DengLuActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.fenxiangshezhi_rel:
                intent.setClass(GengDuoActivity.this, FenXiangSheZhiActivity.class);
                startActivity(intent);
                break;
            case R.id.xiugaidenglumima_rel:
                if(MyApplication.getInstance().getUserID()>0){
                    intent.setClass(GengDuoActivity.this, XiuGaiDengLuActivity.class);
                    startActivity(intent);
                }else{
                    intent.setClass(GengDuoActivity.this, DengLuActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.woyaohezuo_rel:
                // WebViewActivity receives the page address under "web" and the header text under
                // "title"; the other three web rows follow this pattern with different pages.
                intent.setClass(GengDuoActivity.this, WebViewActivity.class);
                bundle.putString("web","http://app-server.example/interface/web/hezuo.php");
                bundle.putString("title","我要合作");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.shiyongbangzhu_rel:
                intent.setClass(GengDuoActivity.this, WebViewActivity.class);
                bundle.putString("web","http://app-server.example/interface/web/useinfo.php");
                bundle.putString("title","使用帮助");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.yijianfankui_rel:
                if(MyApplication.getInstance().getUserID()>0){
                    intent.setClass(GengDuoActivity.this, YiJianFanKuiActivity.class);
                    startActivity(intent);
                }else{
                    intent.setClass(GengDuoActivity.this, DengLuActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rencaizhaopin_rel:
                intent.setClass(GengDuoActivity.this, WebViewActivity.class);
                bundle.putString("web","http://app-server.example/interface/web/zhaopin.php");
                bundle.putString("title","人才招聘");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.guanyumahua_rel:
                intent.setClass(GengDuoActivity.this, WebViewActivity.class);
                bundle.putString("web","http://app-server.example/interface/web/aboutus.php");
                bundle.putString("title","关于麻花");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.jianchagengxin_rel:
                intent.setClass(GengDuoActivity.this, BanBeanJianCeActivity.class);
                startActivity(intent);
                break;
            case R.id.qingchuhuancun_rel:
                // Clears the shared bitmap loader's cache; the toast then shows without any result
                // from clear() being checked.
                MyApplication.UtilAsyncBitmap.clear();
                Toast.makeText(this,"清除缓存成功",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tuichudenglu_tv:
                quitLogin();
                break;
        }
    }
    /**
     * Request code that links quitLogin's dialog to its branch in onActivityResult.
     */
    public static final int QUIT_LOGIN = 2;
    public void quitLogin() {
        // The extras ask the dialog for the logout prompt with a cancel option; nothing changes
        // until its result comes back.
        startActivityForResult(new Intent(this,
                        MyAlertDialog.class).putExtra("quitlogin", true)
                        .putExtra("msg", "是否退出登录").putExtra("cancel", true),
                QUIT_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case QUIT_LOGIN:
                // 100 is the code treated as confirmation, and any other code, including a cancel,
                // leaves the user signed in. Setting the ID to 0 makes the getUserID()>0 checks
                // above fail, and finish removes this screen so that back does not return to it.
                if (resultCode == 100) {
                    MyApplication.getInstance().setUserID(0);
                    Log.e("用户ID",""+MyApplication.getInstance().getUserID());
                    Intent intent = new Intent();
                    intent.setClass(GengDuoActivity.this, DengLuActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
