/*
 * Shows one product's details from the PostJson_Goodsinfo.Info given to the constructor: a picture
 * carousel, title, description, sale and market prices, commission, shop name, address, an
 * optional discount row and a distance view. onCreateView inflates and scales the layout, then
 * onActivityCreated runs initView, initValue and setListener in that order, because the later two
 * use the view fields that initView fills from getView(). Tapping a carousel picture opens
 * ImagePagerActivity with every picture URL. Tapping the phone icon calls the shop's mobile
 * number.
 */
package com.zallevel.huilian.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.activity.ImagePagerActivity;
import com.zallevel.huilian.bean.ShangPinXiangQingBannerBean;
import com.zallevel.huilian.conn.PostJson_Goodsinfo;
import com.zallevel.huilian.widget.LocationView;
import com.zallevel.huilian.widget.ShangPinXiangQingBannerView;
import com.fenrilio.helper.pager.Carousel;

import java.util.ArrayList;
import java.util.List;

public class VerticalFragment1 extends Fragment {
    private ShangPinXiangQingBannerView bannerView;
    private List<ShangPinXiangQingBannerBean> lists = new ArrayList<>();
    private PostJson_Goodsinfo.Info info;
    private TextView name_tv;
    private TextView info_tv;
    private TextView price_tv;
    private TextView market_price_tv;
    private TextView fenrui_tv;
    private TextView shangjia_name_tv;
    private TextView dizhi_tv;
    private LinearLayout zhekou_linear;
    private LinearLayout mianyuyue_linear;
    private ImageView phone_img;

    /**
     * The info is kept only in a field, not in arguments; ShangPinXiangQingActivity makes the
     * fragment anew instead of having the system restore it.
     */
    public VerticalFragment1(PostJson_Goodsinfo.Info info) {
        this.info = info;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // itself; the tree passes through MyApplication.ScaleScreenHelper.loadView before it is
        // returned.
        View view = (View) MyApplication.ScaleScreenHelper.loadView((ViewGroup) inflater.inflate(R.layout.vertical_fragment1, container, false));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null only after onCreateView has returned, so the lookups in initView
        // work here; initValue and setListener would hit null fields if they ran before initView.
        initView();
        initValue();
        setListener();
    }

    /**
     * These two are filled by initView along with the fields above.
     */
    private TextView zhekou_tv;
    private LocationView juli_tv;

    private void setListener() {
        phone_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This is Intent.ACTION_CALL, which places the call straight away instead of
                // opening the dialer, so it works only while the app holds the CALL_PHONE
                // permission.
                intent.setAction("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:" + info.mobile));
                startActivity(intent);
            }
        });
    }

    private void initValue() {
        bannerView.setItemList(info.picLists);
        bannerView.setOnCarouselItemListener(new Carousel.OnCarouselItemListener<PostJson_Goodsinfo.Info.PicList>() {
            @Override
            public void onCarouselItemClick(PostJson_Goodsinfo.Info.PicList data) {
                super.onCarouselItemClick(data);
                Intent intent = new Intent();
                // All three arrays match the picture count, but only image_urls is filled; names
                // and times keep null entries. With three pictures, image_urls gets three entries,
                // each the base address followed by that picture's pic path.
                String[] image_urls = new String[info.picLists.size()];
                String[] names = new String[info.picLists.size()];
                String[] times = new String[info.picLists.size()];
                for (int i = 0; i < info.picLists.size(); i++) {
                    image_urls[i] = "http://shop-api.example/" + info.picLists.get(i).pic;
                }
                // Sets the shared position to 0 whichever picture was tapped; the tapped item in
                // data is not used to pick a start index.
                MyApplication.getInstance().position = 0;
                Bundle bundle = new Bundle();
                bundle.putStringArray("image_urls", image_urls);
                bundle.putStringArray("names", names);
                bundle.putStringArray("times", times);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), ImagePagerActivity.class);
                getActivity().startActivity(intent);
            }
        });
        name_tv.setText(info.title);
        info_tv.setText(info.info);
        // Prices are shown as received with the ￥ sign in front, so a saleprice of "9.9" shows as
        // ￥9.9.
        price_tv.setText("￥" + info.saleprice);
        market_price_tv.setText("￥" + info.markprice);
        market_price_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        fenrui_tv.setText("佣金: " + info.profit);
        shangjia_name_tv.setText(info.shoptitle);
        dizhi_tv.setText(info.address);
        // The discount row is shown only for a non-null, non-empty zhekou; otherwise it keeps
        // whatever visibility the layout gives it.
        if (info.zhekou != null && !"".equals(info.zhekou)) {
            zhekou_linear.setVisibility(View.VISIBLE);
            zhekou_tv.setText(info.zhekou);
        }
        // isappoint "1" hides the row and frees its space (GONE); any other value hides it but
        // keeps its space (INVISIBLE). isappoint must be non-null because equals is called on it.
        if (info.isappoint.equals("1")) {
            mianyuyue_linear.setVisibility(View.GONE);
        } else {
            mianyuyue_linear.setVisibility(View.INVISIBLE);
        }
        // shop_y is passed first and shop_x second, and both must be numeric strings, because
        // Double.parseDouble throws on anything else.
        juli_tv.setLocation(Double.parseDouble(info.shop_y), Double.parseDouble(info.shop_x));
    }

    private void initView() {
        // Each cast must match the view type declared for that id in vertical_fragment1, or a
        // ClassCastException is thrown.
        bannerView = (ShangPinXiangQingBannerView) getView().findViewById(R.id.bannerView);
        name_tv = (TextView) getView().findViewById(R.id.name_tv);
        info_tv = (TextView) getView().findViewById(R.id.info_tv);
        price_tv = (TextView) getView().findViewById(R.id.price_tv);
        market_price_tv = (TextView) getView().findViewById(R.id.market_price_tv);
        fenrui_tv = (TextView) getView().findViewById(R.id.fenrui_tv);
        shangjia_name_tv = (TextView) getView().findViewById(R.id.shangjia_name_tv);
        dizhi_tv = (TextView) getView().findViewById(R.id.dizhi_tv);
        zhekou_linear = (LinearLayout) getView().findViewById(R.id.zhekou_linear);
        mianyuyue_linear = (LinearLayout) getView().findViewById(R.id.mianyuyue_linear);
        phone_img = (ImageView) getView().findViewById(R.id.phone_img);
        zhekou_tv = (TextView) getView().findViewById(R.id.zhekou_tv);
        juli_tv = (LocationView) getView().findViewById(R.id.juli_tv);
    }
}
