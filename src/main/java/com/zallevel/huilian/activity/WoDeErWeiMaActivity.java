/*
 * Shows the user's card: the invite code taken from the stored mobile number, plus the nickname,
 * avatar, QR image and sex icon from one user-code request made in onCreate. initView must run
 * before initValue and setListener, because both use the view fields it assigns. Tapping the share
 * row or the QR image opens a share popup. Its item listener shares the registration link, which
 * carries the mobile number, along with the QR image. The view-invites text opens
 * WodeJinfenActivity.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Usercode;
import com.zallevel.huilian.widget.FenXiangPopupWindow;
import com.fenrilio.helper.http.AsyCallBack;

public class WoDeErWeiMaActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back_rel;//返回
    private TextView title_tv;//标题
    private RelativeLayout gererweimafenxiang_rel;
    /**
     * Replaced by a new popup on every share or QR tap; itemsOnClick dismisses whichever one was
     * shown last.
     */
    FenXiangPopupWindow fp;
    private TextView yaoqingma_tv;
    private TextView chakanyaoqing_tv;
    private ImageView sex_img;
    private RoundedImageView img;
    private TextView nick_tv;
    private ImageView erweima_img;
    PostJson_Usercode.Info jsoninfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wodeerweima_activity);
        initView();
        initValue();
        setListener();
    }

    public void initView() {
        //内容--------------------
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView) findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        yaoqingma_tv = (TextView) findViewById(R.id.yaoqingma_tv);
        // The code shown here is the same mobile number that the share handlers append as the
        // invitemobile parameter of the link.
        yaoqingma_tv.setText("邀请码:" + MyApplication.getInstance().getMobile());
        gererweimafenxiang_rel = (RelativeLayout) findViewById(R.id.gererweimafenxiang_rel);
        gererweimafenxiang_rel.setVisibility(View.VISIBLE);
        chakanyaoqing_tv = (TextView) findViewById(R.id.chakanyaoqing_tv);
        img = (RoundedImageView) findViewById(R.id.img);
        nick_tv = (TextView) findViewById(R.id.nick_tv);
        erweima_img = (ImageView) findViewById(R.id.erweima_img);
        sex_img = (ImageView) findViewById(R.id.sex_img);
    }

    public void initValue() {
        title_tv.setText("个人名片");
        // The user id is turned into a String by concatenation. The request runs once per creation
        // and is not repeated on resume, so the card is not refreshed if the data changes while
        // this screen stays open.
        PostJson_Usercode postJson_usercode = new PostJson_Usercode(MyApplication.getInstance().getUserID() + "",new AsyCallBack<PostJson_Usercode.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Usercode.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // The server returns relative picture paths, so each path is prefixed with the
                // image host before it is loaded asynchronously into its view.
                MyApplication.UtilAsyncBitmap.get("http://img-server.example/" + info.picurl, img,R.mipmap.gerenzhongxin_touxiang_img);
                nick_tv.setText(info.name);
                // jsoninfo stays null until this success callback runs; the share handlers read
                // jsoninfo.codepicurl, so they only close the popup until the load has finished.
                jsoninfo = info;
                MyApplication.UtilAsyncBitmap.get("http://img-server.example/" + info.codepicurl, erweima_img,R.mipmap.shangjia);
             // Only an exact match with the male string selects sex_nan; any other value,
             // including an empty one, shows sex_img.
             if(info.sex.equals("男")){
                 sex_img.setBackgroundResource(R.mipmap.sex_nan);
             }else{
                 sex_img.setBackgroundResource(R.mipmap.sex_img);
             }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure only the server's message is shown as a toast. The views keep their
                // layout defaults and jsoninfo stays null, so sharing does nothing.
                Toast.makeText(WoDeErWeiMaActivity.this,toast,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        });
        postJson_usercode.execute(this, false);
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        gererweimafenxiang_rel.setOnClickListener(this);
        chakanyaoqing_tv.setOnClickListener(this);
        erweima_img.setOnClickListener(this);
    }

    /**
     * Returns true when an active network is connected or still connecting, and false when the
     * system reports no active network.
     */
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
            case R.id.gererweimafenxiang_rel:
                // The popup is anchored to the root view R.id.main and sits at the bottom, centred
                // horizontally, with no offset.
                fp = new FenXiangPopupWindow(WoDeErWeiMaActivity.this, itemsOnClick);
                fp.showAtLocation((View) WoDeErWeiMaActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.erweima_img:
                // The QR image opens the same share popup as the share row.
                fp = new FenXiangPopupWindow(WoDeErWeiMaActivity.this, itemsOnClick);
                fp.showAtLocation((View) WoDeErWeiMaActivity.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.chakanyaoqing_tv://查看邀请
                Intent intent = new Intent();
                intent.setClass(WoDeErWeiMaActivity.this,WodeJinfenActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Passed to every share popup as the click handler for its item rows. It dismisses the popup
     * first, so the popup closes even when the data has not loaded or the tapped id matches no
     * case.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            fp.dismiss();
            if (jsoninfo == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.qq_rel:
                    // Writes the link and image URL to the log at error level before sharing.
                    Log.e("连接","http://www.signup-site.example/mobile/regist.php?invitemobile=" + MyApplication.getInstance().getMobile());
                    Log.e("图片", "http://img-server.example/" + jsoninfo.codepicurl);
                    // All four targets get the same title, link, description and QR image URL;
                    // only the share method differs between the cases.
                    MyApplication.ShareAction.shareQQ(WoDeErWeiMaActivity.this, "麻花生活网送钱啦", "http://www.signup-site.example/mobile/regist.php?invitemobile=" + MyApplication.getInstance().getMobile(), "邀请好友注册即可在好友消费时获得相应的分润哦",  "http://img-server.example/" + jsoninfo.codepicurl);
                    break;
                case R.id.weixin_rel:
                    MyApplication.ShareAction.shareWX(WoDeErWeiMaActivity.this, "麻花生活网送钱啦", "http://www.signup-site.example/mobile/regist.php?invitemobile=" + MyApplication.getInstance().getMobile(), "邀请好友注册即可在好友消费时获得相应的分润哦", "http://img-server.example/" + jsoninfo.codepicurl);
                    break;
                case R.id.xinlangweibo_rel:
                    MyApplication.ShareAction.shareSina(WoDeErWeiMaActivity.this, "麻花生活网送钱啦", "http://www.signup-site.example/mobile/regist.php?invitemobile=" + MyApplication.getInstance().getMobile(), "邀请好友注册即可在好友消费时获得相应的分润哦", "http://img-server.example/" + jsoninfo.codepicurl);
                    break;
                case R.id.pengyouquan_rel:
                    MyApplication.ShareAction.shareWXF(WoDeErWeiMaActivity.this, "麻花生活网送钱啦", "http://www.signup-site.example/mobile/regist.php?invitemobile=" + MyApplication.getInstance().getMobile(), "邀请好友注册即可在好友消费时获得相应的分润哦",  "http://img-server.example/" + jsoninfo.codepicurl);
                    break;
                default:
                    break;
            }

        }
    };

}
