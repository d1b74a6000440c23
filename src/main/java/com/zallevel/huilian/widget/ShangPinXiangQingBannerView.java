/*
 * An auto-playing picture carousel for goods-detail images. For each PicList item, getView
 * inflates a banner page, applies screen scaling and loads the picture asynchronously from a fixed
 * host prefix joined to the item's pic path, showing the shouye_banner placeholder until it
 * arrives. The other overrides configure the CarouselChild base: autoplay on, a centred indicator
 * row, 15 by 15 dots with 8-pixel side margins, and separate on and off dot images.
 */
package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_Goodsinfo;
import com.fenrilio.helper.pager.CarouselChild;

public class ShangPinXiangQingBannerView extends CarouselChild<PostJson_Goodsinfo.Info.PicList>{
    private LayoutInflater layoutInflater;

    public ShangPinXiangQingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getView(PostJson_Goodsinfo.Info.PicList shouyeBannerBeans) {
        // No parent is passed, so any layout params on the XML root are not applied to the page.
        View view = layoutInflater.inflate(R.layout.shangpinxiangqing_banner_item,null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        ImageView gallery_image = (ImageView)view.findViewById(R.id.gallery_image);
        // The item's pic value is appended directly after the prefix, so it must be a relative
        // path without a leading host.
        MyApplication.UtilAsyncBitmap.get("http://img.example/" + shouyeBannerBeans.pic,gallery_image, R.mipmap.shouye_banner);
        return view;
    }

    @Override
    protected boolean isPlay() {
        return true;
    }

    @Override
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        indicatorLayout.setGravity(Gravity.CENTER);
        // Padding and margins here are raw pixels that do not go through the scaling helper,
        // unlike the dot size.
        indicatorLayout.setPadding(0,40,0,20);
        return indicatorLayout;
    }

    @Override
    protected View indicator(View indicator) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 8;
        params.leftMargin = 8;
        indicator.setLayoutParams(params);

        return MyApplication.ScaleScreenHelper.loadViewWidthHeight(indicator,15,15);
    }

    @Override
    protected int indicatorOn() {
        return R.mipmap.bandot_butouming;
    }

    @Override
    protected int indicatorOff() {
        return R.mipmap.bandot_touming;
    }
}
