/*
 * Shows one merchant's details for the shop id given to the constructor. onActivityCreated binds
 * every view first and then sends PostJson_api_shopinfo with the user id and shop id. When the
 * response arrives, onSuccess fills the text views and rating bar, loads two images into img and
 * picurl, and keeps the returned coordinates in jingdu and weidu.
 */
package com.zallevel.huilian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_api_shopinfo;
import com.fenrilio.helper.http.AsyCallBack;

public class WaiMaiShangJiaFragment extends Fragment {

    /**
     * img receives the merchant's avatar, showing the shangjia placeholder while it loads; picurl
     * receives a second picture with no placeholder.
     */
    private ImageView img, picurl;

    private LinearLayout shangjiadizhi_linear;
    private TextView name_tv;
    private RatingBar xingxing_rb;
    private TextView yueshou_tv;//月售
    private TextView keywords;
    private TextView startprice;
    private TextView disprice;
    private TextView deliverytimes;
    private TextView address;
    private TextView time_tv;
    private TextView content2;

    private PostJson_api_shopinfo postJson_api_shopinfo;//获取商家详情

    /**
     * Set only by the constructor and sent with the detail request, so it must be in place before
     * onActivityCreated.
     */
    private String shopid;//得到商家id
    /**
     * weidu and jingdu are copied from the response in onSuccess; both stay null until a request
     * has succeeded.
     */
    private String weidu;
    private String jingdu;

    /**
     * The shop id arrives as a constructor argument rather than through a Bundle; the request
     * reads it later in onActivityCreated.
     */
    public WaiMaiShangJiaFragment(String shopid) {
        this.shopid = shopid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = MyApplication.ScaleScreenHelper.loadView((ViewGroup)inflater.inflate(R.layout.waimaishangjia_fragment, container, false));
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before the request is sent, because the success callback writes straight
        // into them.
        initView();
        initValue();
        setListener();

        // A user id of 0 or less is sent as an empty string; for example, id 42 is sent as "42"
        // and id 0 as "".
        String userid="";
        if(MyApplication.getInstance().getUserID()>0){
            userid=MyApplication.getInstance().getUserID()+"";
        }

        //获取商户详情
        postJson_api_shopinfo=new PostJson_api_shopinfo("" + userid, shopid,
                new AsyCallBack<PostJson_api_shopinfo.Info>() {
                    @Override
                    public void onStart(int t) throws Exception {
                        super.onStart(t);
                    }

                    @Override
                    public void onSuccess(String toast, int type, PostJson_api_shopinfo.Info info) throws Exception {
                        super.onSuccess(toast, type, info);
                        //头像
                        MyApplication.UtilAsyncBitmap.get("http://shop-server.example/"+info.avatar, img, R.mipmap.shangjia);
                        // Both image URLs are a fixed server prefix followed by the relative path
                        // from the response, loaded asynchronously into the bound views.
                        MyApplication.UtilAsyncBitmap.get("http://shop-server.example/"+info.picurl, picurl);
                        //商家名称
                        name_tv.setText(info.title);
                        //星星
                        xingxing_rb.setRating(Float.parseFloat(info.star));
                        //月售
                        yueshou_tv.setText("月售:"+info.salenumber);
                        //口味
                        keywords.setText(info.keywords);
                        //起送价
                        startprice.setText(info.startprice);
                        //配送费
                        disprice.setText(info.disprice);
                        //配送称述
                        deliverytimes.setText(info.deliverytimes);
                        //店铺地址
                        address.setText(info.address);
                        //营业时间
                        time_tv.setText(info.starttime+" - "+info.endtime);
                        //活动介绍
                        content2.setText(info.content2);

                        // Coordinates are kept in fields rather than shown, so other code in this
                        // class can use them after the load.
                        jingdu=info.jingdu;
                        weidu=info.weidu;
                    }

                    @Override
                    public void onFail(String toast, int type) throws Exception {
                        super.onFail(toast, type);
                    }

                    @Override
                    public void onEnd(String toast, int type) throws Exception {
                        super.onEnd(toast, type);
                    }
                });
        // Sent with the activity as context; every view stays empty until onSuccess runs.
        postJson_api_shopinfo.execute(getActivity());
    }

    public void initView() {
        img=(ImageView)getView().findViewById(R.id.img);
        picurl=(ImageView)getView().findViewById(R.id.picurl);
        shangjiadizhi_linear=(LinearLayout)getView().findViewById(R.id.shangjiadizhi_linear);
        name_tv=(TextView)getView().findViewById(R.id.name_tv);
        xingxing_rb=(RatingBar)getView().findViewById(R.id.xingxing_rb);
        yueshou_tv=(TextView)getView().findViewById(R.id.yueshou_tv);
        keywords=(TextView)getView().findViewById(R.id.keywords);
        startprice=(TextView)getView().findViewById(R.id.startprice);
        disprice=(TextView)getView().findViewById(R.id.disprice);
        deliverytimes=(TextView)getView().findViewById(R.id.deliverytimes);
        address=(TextView)getView().findViewById(R.id.address);
        time_tv=(TextView)getView().findViewById(R.id.time_tv);
        content2=(TextView)getView().findViewById(R.id.content2);

    }

    public void initValue() {

    }

    public void setListener() {

    }
}
