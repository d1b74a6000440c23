/*
 * Shows the signed-in user's profile detail: avatar, nickname, level badge, growth-value progress
 * and four setup tasks, and lets the user replace the avatar. onCreate reads the nickname, avatar
 * path and level from the launching intent's extras, and initView paints them once. initValue then
 * runs on every onResume, posts the user ID, and overwrites the nickname and progress views with
 * the server's reply. A new avatar arrives through resultPhotoPath, is shown at once and uploaded,
 * and a successful upload runs initValue again to refresh the data.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Levelvalue;
import com.zallevel.huilian.conn.PostJson_Userpic;
import com.zallevel.huilian.util.PictureUtil;
import com.zallevel.huilian.widget.ShangChuanTouxiangDialog;
import com.fenrilio.helper.activity.AppPictureActivity;
import com.fenrilio.helper.http.AsyCallBack;

import java.io.File;

public class GeRenZhongXinXiangQingActivity extends BasePictureActivity implements View.OnClickListener{

    private RoundedImageView touxiang_img_login;
    private TextView nick_tv,chengzhangzhi_tv,dangqian_num_tv,total_num_tv,julixiayigexuyaoduoshaochengzhangzhi_tv;
    private RelativeLayout wode_login_rel,back_rel;
    private TextView title_tv;
    private Bundle bundle;
    private TextView one_img,two_img,three_img,four_img;
    private ProgressBar my_progress;
    private ImageView dengji_img;
    private RelativeLayout gonglue_rel;
    private ShangChuanTouxiangDialog shangChuanTouxiangDialog;
    /**
     * Copied from the intent extras in onCreate, each defaulting to an empty string when its key
     * is absent; they feed only the first paint in initView.
     */
    private String touxiangurl,nick,level;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gerenzhongxinxiangqing_activity);
        // Extras must be read before initView runs, because initView uses nick, touxiangurl and
        // level straight away.
        bundle = getIntent().getExtras();
        if(bundle!=null){
            touxiangurl = bundle.getString("touxiangurl","");
            nick = bundle.getString("nick","");
            level = bundle.getString("level","");

        }
        initView();
        setListener();

    }
    @Override
    protected void onResume() {
        super.onResume();
        initValue();
    }
    /**
     * 初始化视图控件
     */
    public void initView() {

        one_img = (TextView) findViewById(R.id.one_img);
        two_img = (TextView) findViewById(R.id.two_img);
        three_img = (TextView) findViewById(R.id.three_img);
        four_img = (TextView) findViewById(R.id.four_img);
        back_rel = (RelativeLayout) findViewById(R.id.back_rel);
        title_tv = (TextView)findViewById(R.id.title_tv);
        back_rel.setVisibility(View.VISIBLE);
        wode_login_rel = (RelativeLayout)findViewById(R.id.wode_login_rel);
        touxiang_img_login = (RoundedImageView)findViewById(R.id.touxiang_img_login);
        chengzhangzhi_tv = (TextView)findViewById(R.id.chengzhangzhi_tv);
        dangqian_num_tv = (TextView)findViewById(R.id.dangqian_num_tv);
        total_num_tv = (TextView)findViewById(R.id.total_num_tv);
        my_progress = (ProgressBar)findViewById(R.id.my_progress);
        dengji_img = (ImageView)findViewById(R.id.dengji_img);
        gonglue_rel = (RelativeLayout)findViewById(R.id.gonglue_rel);
        julixiayigexuyaoduoshaochengzhangzhi_tv = (TextView) findViewById(R.id.julixiayigexuyaoduoshaochengzhangzhi_tv);
        // The dialog receives this activity as its second argument. onClick handles paizhao_tv,
        // xiangce_tv and quxiao_tv, but setListener never registers those ids, so clicks on them
        // arrive through this dialog.
        shangChuanTouxiangDialog = new ShangChuanTouxiangDialog(GeRenZhongXinXiangQingActivity.this, GeRenZhongXinXiangQingActivity.this);
        nick_tv = (TextView)findViewById(R.id.nick_tv);
        nick_tv.setText(nick);
        // The avatar path from the extras is appended to the server base address, and the default
        // avatar resource is passed along with the target view.
        MyApplication.UtilAsyncBitmap.get("http://app-server.example/" + touxiangurl, touxiang_img_login, R.mipmap.gerenzhongxin_touxiang_img);
        // Levels map one step up to badge images: "0" shows R.mipmap.one, "3" shows R.mipmap.four,
        // and so on up to "6", which shows seven. Any other string leaves the badge unchanged.
        if (level.equals("0")) {
            dengji_img.setBackgroundResource(R.mipmap.one);
        } else if(level.equals("1")) {
            dengji_img.setBackgroundResource(R.mipmap.two);
        }else if(level.equals("2")) {
            dengji_img.setBackgroundResource(R.mipmap.three);
        }else if(level.equals("3")) {
            dengji_img.setBackgroundResource(R.mipmap.four);
        }else if(level.equals("4")) {
            dengji_img.setBackgroundResource(R.mipmap.five);
        }else if(level.equals("5")) {
            dengji_img.setBackgroundResource(R.mipmap.six);
        }else if(level.equals("6")) {
            dengji_img.setBackgroundResource(R.mipmap.seven);
        }
    }

    /**
     * Runs on every onResume, so changes made in the screens launched from here show when the user
     * returns, such as the nickname, the passwords or the avatar. A successful reply replaces the
     * nickname from the extras with the server's username.
     */
    public void initValue() {
        title_tv.setText("个人中心详情");
        new PostJson_Levelvalue("" + MyApplication.getInstance().getUserID(), new AsyCallBack<PostJson_Levelvalue.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Levelvalue.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                // Made visible on each successful reply; on failure the bar keeps the visibility
                // it already had.
                my_progress.setVisibility(View.VISIBLE);
                nick_tv.setText(info.username);
                chengzhangzhi_tv.setText("我的成长值:"+info.mynumber);
                julixiayigexuyaoduoshaochengzhangzhi_tv.setText(info.range);
                dangqian_num_tv.setText(info.mynumber);
                total_num_tv.setText("/"+info.totalnumber);
                // Both counts arrive as strings and must parse as integers, or parseInt throws
                // inside the callback. Example: totalnumber "500" and mynumber "120" set the bar
                // to 120 of 500, with "120" and "/500" shown beside it.
                my_progress.setMax(Integer.parseInt(info.totalnumber));
                my_progress.setProgress(Integer.parseInt(info.mynumber));
                // Each task flag works the same way: "1" shows the completed label, and anything
                // else shows the set-now label and makes that label open the screen that does the
                // task. The flags cover the login password, the payment password, the avatar and
                // the nickname, in that order.
                if(info.passwordtype.equals("1")){
                    one_img.setText("已完成");
                }else{
                    one_img.setText("立即设置");
                    one_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(GeRenZhongXinXiangQingActivity.this, XiuGaiDengLuActivity.class);
                            startActivity(intent);
                        }
                    });
                }if(info.paytype.equals("1")){
                    two_img.setText("已完成");
                }else{
                    two_img.setText("立即设置");
                    two_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(GeRenZhongXinXiangQingActivity.this, SheZhiZhiFuMiMaActivity.class);
                            startActivity(intent);
                        }
                    });
                }if(info.avatartype.equals("1")){
                    three_img.setText("已完成");
                }else{
                    three_img.setText("立即设置");
                    // The avatar task opens the same upload dialog as tapping the avatar image
                    // itself.
                    three_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shangChuanTouxiangDialog.show();
                        }
                    });
                }

                if(info.usernametype.equals("1")){
                    four_img.setText("已完成");
                }else{
                    four_img.setText("立即设置");
                    four_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(GeRenZhongXinXiangQingActivity.this,BianJiNickActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                // On failure only the server's message is shown, and the views keep what the
                // previous paint left in them.
                Toast.makeText(GeRenZhongXinXiangQingActivity.this, toast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        }).execute(this, false);
    }

    public void setListener() {
        back_rel.setOnClickListener(this);
        wode_login_rel.setOnClickListener(this);
        touxiang_img_login.setOnClickListener(this);
        gonglue_rel.setOnClickListener(this);
    }


    /**
     * Returns true only when an active network exists and is connected or still connecting; with
     * no active network it returns false.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    @Override
    public void onClick(View v) {
        // A fresh intent and bundle are built on every click, but only the nickname, guide and
        // login branches launch them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.paizhao_tv:
                //启动相机
                startCamera(null);
                if(shangChuanTouxiangDialog !=null)
                    shangChuanTouxiangDialog.dismiss();
                break;
            case R.id.xiangce_tv:
                //从相册获取照片
                startAlbum(null);
                if(shangChuanTouxiangDialog !=null)
                    shangChuanTouxiangDialog.dismiss();
                break;
            case R.id.quxiao_tv:
                if(shangChuanTouxiangDialog !=null)
                    shangChuanTouxiangDialog.dismiss();
                break;
            case R.id.back_rel:
                finish();
                break;
            case R.id.wode_login_rel:
                // Passes the name currently shown under "nick", which may already be the server's
                // username rather than the launch extra.
                bundle.putString("nick",nick_tv.getText().toString());
                intent.putExtras(bundle);
                intent.setClass(GeRenZhongXinXiangQingActivity.this,BianJiNickActivity.class);
                startActivity(intent);
                break;
            case R.id.touxiang_img_login:
                shangChuanTouxiangDialog.show();
                break;
            case R.id.gonglue_rel:
                intent.setClass(GeRenZhongXinXiangQingActivity.this,HuiYuanGongLueActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置拍照图片路径
     * @return
     */
    @Override
    protected String getCameraAbsolutePath() {

        // Camera photos go to a "touxiang" folder at the root of external storage; the trailing
        // separator makes this a directory path.
        return Environment.getExternalStorageDirectory() + File.separator + "touxiang" + File.separator;
    }

    /**
     * 设置裁剪参数
     * @return
     */
    @Override
    protected AppPictureActivity.Crop getCrop() {
        // Turns cropping on in the picture flow inherited from the base class.
        return new AppPictureActivity.Crop().setCrop(true);
    }
    /**
     * Holds the most recently picked photo path, which resultPhotoPath sets just before the upload
     * reads it.
     */
    private String photoPaths = null;
    /**
     * 返回图片路径
     * @param imageView The imageView.
     * @param photoPath The Complete path of the picture
     */
    @Override
    protected void resultPhotoPath(ImageView imageView, String photoPath) {
        // The local file is shown at once, scaled down by PictureUtil.getSmallBitmap, before the
        // upload finishes. initValue never touches the avatar, so the new picture stays on screen
        // even if the upload fails.
        touxiang_img_login.setImageBitmap(PictureUtil.getSmallBitmap(photoPath));
        photoPaths = photoPath;
        // The picture is sent as a string built by PictureUtil.bitmapToString, together with the
        // user ID. On success the server's message is toasted and initValue reloads the profile
        // data.
        new PostJson_Userpic(""+ MyApplication.getInstance().getUserID(), PictureUtil.bitmapToString(photoPaths), new AsyCallBack<PostJson_Userpic.Info>() {
            @Override
            public void onSuccess(String toast, int type, PostJson_Userpic.Info info) throws Exception {
                super.onSuccess(toast, type, info);
                Toast.makeText(GeRenZhongXinXiangQingActivity.this, toast, Toast.LENGTH_SHORT).show();
                initValue();
            }

            @Override
            public void onFail(String toast, int type) throws Exception {
                super.onFail(toast, type);
                Toast.makeText(GeRenZhongXinXiangQingActivity.this, toast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onEnd(String toast, int type) throws Exception {
                super.onEnd(toast, type);
            }
        }).execute(this, false);
    }
}
