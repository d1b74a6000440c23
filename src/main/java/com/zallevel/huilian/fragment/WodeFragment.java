/*
 * Shows the personal-center tab and sends its rows to other screens, depending on whether the
 * application holds a user ID. Views are looked up once after the activity is created. Each resume
 * then checks the ID. With an ID, the logged-in panel is shown and the profile is requested; only
 * a successful reply fills the header, badges and level icon and routes the rows to this
 * fragment's onClick. Without an ID, the logged-out panel is shown, the counters are reset and
 * most rows are pointed at the login screen. The fetched profile is kept in a field so onClick can
 * pass the nickname, avatar path and level on to the detail screen.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.module.round.RoundedImageView;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.DengLuActivity;
import com.zallevel.huilian.activity.GeRenZhongXinXiangQingActivity;
import com.zallevel.huilian.activity.GengDuoActivity;
import com.zallevel.huilian.activity.MaHuaQianBaoActivity;
import com.zallevel.huilian.activity.SaoMiaoActivity;
import com.zallevel.huilian.activity.ShouCangActivity;
import com.zallevel.huilian.activity.WebViewActivity;
import com.zallevel.huilian.activity.WodeDingDanActivity;
import com.zallevel.huilian.activity.WodeJinfenActivity;
import com.zallevel.huilian.activity.XiaoXiActivity;
import com.zallevel.huilian.activity.Zhuce_One_Activity;
import com.zallevel.huilian.conn.PostJson_User;
import com.fenrilio.helper.http.AsyCallBack;

public class WodeFragment extends Fragment implements View.OnClickListener {
    /**
     * Row containers whose click listener is decided in onResume: login redirects while logged
     * out, this fragment once a profile fetch succeeds.
     */
    RelativeLayout wode_login_rel,wodejinfen_rel,gengduo_rel,mahuaqianbao_rel,wodedingdan_rel,wodeshoucang_rel,saomazhifu_rel,wode_no_login_rel;
    private RoundedImageView touxiang_img_login;//头像
    private TextView nick_tv,phone_tv,num_tv;//昵称，手机号，编号
    private ImageView denglu_img,zhuce_img,xiaoxi_img,dengji_img;//登录，注册，消息，等级
    private TextView title_tv,zhanghuyue_num_tv,jinbi_num_tv,daifukuan_num_tv,daipingjia_num_tv;//头部标题，账户余额，金币数，待付款数量，待评价数量
    private RelativeLayout daifukuan_rel,daipingjia_rel,tuikuan_rel,qitahuodong_rel;//待付款，待评价，退款/售后，其他活动
    /**
     * Last profile reply, assigned only in the success callback; the logged-in header row gets its
     * listener in that same callback, so its click always finds this set.
     */
    private PostJson_User.Info jsoninfo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, then passed through
        // ScaleScreenHelper.loadView; the view that call returns is what the fragment displays.
        View view = MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.wode_fragment, container, false));
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView uses getView(), which returns the view only after onCreateView, and it must run
        // before initValue because initValue writes to title_tv.
        initView();
        initValue();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any ID above zero counts as logged in; zero or a negative ID takes the logged-out branch
        // on every resume.
        if (MyApplication.getInstance().getUserID()>0){
            wode_no_login_rel.setVisibility(View.GONE);
            wode_login_rel.setVisibility(View.VISIBLE);
            // The user ID is sent as a decimal string, e.g. 42 becomes "42".
            PostJson_User postJson_user=new PostJson_User(""+MyApplication.getInstance().getUserID(),new AsyCallBack<PostJson_User.Info>(){
                @Override
                public void onSuccess(String toast, int type, PostJson_User.Info info) throws Exception {
                    super.onSuccess(toast, type, info);
                    // Replaces the login redirects that an earlier logged-out resume may have set,
                    // so each row now goes through onClick.
                    setListener();
                    jsoninfo=info;
                    // The avatar address is the server base plus the relative picurl from the
                    // reply, e.g. "img/a.png" is appended directly; the mipmap avatar is passed as
                    // the fallback image.
                    MyApplication.UtilAsyncBitmap.get("http://app-server.example/"+info.picurl,touxiang_img_login,R.mipmap.gerenzhongxin_touxiang_img);
                    nick_tv.setText(info.username);
                    // The mobile field is displayed behind the invite-code label.
                    phone_tv.setText("邀请码:"+info.mobile);
                    num_tv.setText("NO."+info.number);
                    zhanghuyue_num_tv.setText(info.acount);
                    jinbi_num_tv.setText(info.coin);
                    //判断待付款数量
                    if (info.waitpaynumber==null || "".equals(info.waitpaynumber) || "0".equals(info.waitpaynumber)){
                        // Reached for null, empty or "0"; any other text, e.g. "3", goes to the
                        // else branch and is shown verbatim as the badge.
                        daifukuan_num_tv.setVisibility(View.GONE);
                    }else{
                        daifukuan_num_tv.setVisibility(View.VISIBLE);
                        daifukuan_num_tv.setText(info.waitpaynumber);
                    }

                    //判断待评价数量
                    if (info.waitevaluatenumber==null || "".equals(info.waitevaluatenumber) || "0".equals(info.waitevaluatenumber)){
                        // Same rule as the pending-payment badge: null, empty or "0" hides it.
                        daipingjia_num_tv.setVisibility(View.GONE);
                    }else{
                        daipingjia_num_tv.setVisibility(View.VISIBLE);
                        daipingjia_num_tv.setText(info.waitevaluatenumber);
                    }

                    //等级图标
                    if(info.level.equals("0")){
                        // Level strings "0" through "6" map to icons one through seven; any other
                        // value leaves the current background unchanged.
                        dengji_img.setBackgroundResource(R.mipmap.one);
                    }else if(info.level.equals("1")){
                        dengji_img.setBackgroundResource(R.mipmap.two);
                    }else if(info.level.equals("2")){
                        dengji_img.setBackgroundResource(R.mipmap.three);
                    }else if(info.level.equals("3")){
                        dengji_img.setBackgroundResource(R.mipmap.four);
                    }else if(info.level.equals("4")){
                        dengji_img.setBackgroundResource(R.mipmap.five);
                    }else if(info.level.equals("5")){
                        dengji_img.setBackgroundResource(R.mipmap.six);
                    }else if(info.level.equals("6")){
                        dengji_img.setBackgroundResource(R.mipmap.seven);
                    }
                }

                @Override
                public void onFail(String toast, int type) throws Exception {
                    // Failure only defers to the base callback, so the header keeps whatever it
                    // showed before and the rows keep their previous listeners.
                    super.onFail(toast, type);
                }

                @Override
                public void onEnd(String toast, int type) throws Exception {
                    super.onEnd(toast, type);
                }
            });
            // The request is sent on every resume while logged in, so the counts and balance
            // refresh each time the tab comes back.
            postJson_user.execute(getActivity(),false);
        }else{
            // Counters are reset to zero text and both badges are hidden, so nothing from a
            // previous logged-in session stays visible.
            zhanghuyue_num_tv.setText("0.00");
            jinbi_num_tv.setText("0.00");
            daipingjia_num_tv.setVisibility(View.GONE);
            daifukuan_num_tv.setVisibility(View.GONE);
            wode_login_rel.setVisibility(View.GONE);
            wode_no_login_rel.setVisibility(View.VISIBLE);
            // Each of these listeners opens the login screen, replacing any onClick wiring from an
            // earlier logged-in resume; qitahuodong_rel is not rerouted and keeps whatever
            // listener it already had.
            xiaoxi_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            wode_no_login_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            mahuaqianbao_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            wodejinfen_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            wodedingdan_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            wodeshoucang_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            saomazhifu_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            daifukuan_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            gengduo_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            daipingjia_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            tuikuan_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(),DengLuActivity.class);
                    getActivity().startActivity(intent);
                }
            });

        }
    }

    /**
     * Looks up every view once per view creation. The login and register icons get fixed listeners
     * here because onResume and setListener never change them.
     */
    public void initView() {
        title_tv= (TextView) getView().findViewById(R.id.title_tv);
        wode_no_login_rel= (RelativeLayout) getView().findViewById(R.id.wode_no_login_rel);//未登录主界面
        wodejinfen_rel= (RelativeLayout) getView().findViewById(R.id.wodejinfen_rel);//我的进粉界面
        gengduo_rel= (RelativeLayout) getView().findViewById(R.id.gengduo_rel);//更多界面
        wode_login_rel= (RelativeLayout) getView().findViewById(R.id.wode_login_rel);//登录主界面
        mahuaqianbao_rel= (RelativeLayout) getView().findViewById(R.id.mahuaqianbao_rel);//钱包界面
        wodedingdan_rel= (RelativeLayout) getView().findViewById(R.id.wodedingdan_rel);//我的订单界面
        wodeshoucang_rel= (RelativeLayout) getView().findViewById(R.id.wodeshoucang_rel);//我的收藏界面
        saomazhifu_rel= (RelativeLayout) getView().findViewById(R.id.saomazhifu_rel);//扫码支付界面
        touxiang_img_login= (RoundedImageView) getView().findViewById(R.id.touxiang_img_login);
        nick_tv= (TextView) getView().findViewById(R.id.nick_tv);
        xiaoxi_img= (ImageView) getView().findViewById(R.id.xiaoxi_img);//消息

        phone_tv= (TextView) getView().findViewById(R.id.phone_tv);//手机号
        num_tv= (TextView) getView().findViewById(R.id.num_tv);//编号

        zhanghuyue_num_tv= (TextView) getView().findViewById(R.id.zhanghuyue_num_tv);//账户余额
        jinbi_num_tv= (TextView) getView().findViewById(R.id.jinbi_num_tv);//金币数
        daifukuan_num_tv= (TextView) getView().findViewById(R.id.daifukuan_num_tv);//待付款数量
        daipingjia_num_tv= (TextView) getView().findViewById(R.id.daipingjia_num_tv);//待评价数量
        dengji_img= (ImageView) getView().findViewById(R.id.dengji_img);//等级
        daifukuan_rel= (RelativeLayout) getView().findViewById(R.id.daifukuan_rel);//待付款
        daipingjia_rel= (RelativeLayout) getView().findViewById(R.id.daipingjia_rel);//待评价
        tuikuan_rel= (RelativeLayout) getView().findViewById(R.id.tuikuan_rel);//退款/售后
        qitahuodong_rel= (RelativeLayout) getView().findViewById(R.id.qitahuodong_rel);//其他活动


        denglu_img= (ImageView) getView().findViewById(R.id.denglu_img);//登录
        zhuce_img= (ImageView) getView().findViewById(R.id.zhuce_img);

        denglu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),DengLuActivity.class);
                getActivity().startActivity(intent);
            }
        });

        zhuce_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(getActivity(),Zhuce_One_Activity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    public void initValue() {
        // Runs once after initView; the title does not depend on login state.
        title_tv.setText("个人中心");
    }

    /**
     * Called only from the profile success callback; it points every row and the message icon at
     * onClick, including the logged-in header row, which gets no listener anywhere else.
     */
    public void setListener() {
        wode_no_login_rel.setOnClickListener(this);
        wodejinfen_rel.setOnClickListener(this);
        wode_login_rel.setOnClickListener(this);
        mahuaqianbao_rel.setOnClickListener(this);
        wodedingdan_rel.setOnClickListener(this);
        wodeshoucang_rel.setOnClickListener(this);
        saomazhifu_rel.setOnClickListener(this);
        daifukuan_rel.setOnClickListener(this);
        daipingjia_rel.setOnClickListener(this);
        tuikuan_rel.setOnClickListener(this);
        qitahuodong_rel.setOnClickListener(this);
        gengduo_rel.setOnClickListener(this);
        xiaoxi_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A fresh Intent and Bundle are made per click; cases without extras start the activity
        // with an empty bundle left unattached, and IDs not listed in the switch do nothing.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        switch (view.getId()){
            case R.id.xiaoxi_img://消息
                intent.setClass(getActivity(), XiaoXiActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.wode_no_login_rel://未登录主界面
                intent.setClass(getActivity(),DengLuActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.saomazhifu_rel://扫码支付界面
                intent.setClass(getActivity(), SaoMiaoActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.wode_login_rel://登录主界面
//                跳转个人详情界面
                bundle.putString("nick",jsoninfo.username);
                bundle.putString("touxiangurl",jsoninfo.picurl);
                bundle.putString("level",jsoninfo.level);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), GeRenZhongXinXiangQingActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.mahuaqianbao_rel://钱包界面
                intent.setClass(getActivity(),MaHuaQianBaoActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.wodedingdan_rel://我的订单
                // The order screen receives a type string: "1" all orders, "2" pending payment,
                // "3" pending review, "4" refund or after-sales, matching the four order rows
                // below.
                bundle.putString("type","1");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WodeDingDanActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.daifukuan_rel://待付款
                bundle.putString("type","2");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WodeDingDanActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.daipingjia_rel://待评价
                bundle.putString("type","3");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WodeDingDanActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tuikuan_rel://退款-售后
                bundle.putString("type","4");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), WodeDingDanActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.wodeshoucang_rel://我的收藏
                intent.setClass(getActivity(),ShouCangActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.wodejinfen_rel://我的进粉
                intent.setClass(getActivity(), WodeJinfenActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.qitahuodong_rel://其他活动
                intent.setClass(getActivity(), WebViewActivity.class);
                // The activity page is opened in WebViewActivity with a fixed address and title
                // passed through the "web" and "title" extras.
                bundle.putString("web", "http://app-server.example/interface/web/active.php");
                bundle.putString("title","其他活动");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
                break;
            case R.id.gengduo_rel://更多
                intent.setClass(getActivity(), GengDuoActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
