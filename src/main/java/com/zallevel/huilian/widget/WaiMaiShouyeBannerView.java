/*
 * Builds a banner carousel page for each bean and styles its indicator dots. The CarouselChild
 * base class calls getView for each page and the indicator hooks for the dot row, each dot, and
 * the on and off images.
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
import com.zallevel.huilian.bean.WaiMaiShouyeBannerBean;
import com.fenrilio.helper.pager.CarouselChild;

public class WaiMaiShouyeBannerView extends CarouselChild<WaiMaiShouyeBannerBean> {

    private LayoutInflater layoutInflater;

    public WaiMaiShouyeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getView(WaiMaiShouyeBannerBean shouyeBannerBeans) {
        // The image's address is the fixed host plus the bean's picurl.
        View view = layoutInflater.inflate(R.layout.waimai_shouye_banner_item, null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        ImageView gallery_image = ((ImageView) view.findViewById(R.id.gallery_image));
        MyApplication.UtilAsyncBitmap.get("http://media-host.example/" + shouyeBannerBeans.picurl, gallery_image, R.mipmap.waimai_shouye_img);
        return view;
    }

    @Override
    protected boolean isPlay() {
        return true;
    }

    @Override
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        indicatorLayout.setGravity(Gravity.CENTER);
        // The dot row gets 40 px above and 15 px below, with its dots centred.
        indicatorLayout.setPadding(0, 40, 0, 15);
        return indicatorLayout;
    }

    @Override
    protected View indicator(View view) {
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        // With 8 px on each side, neighbouring dots sit 16 px apart.
        params.rightMargin = 8;
        params.leftMargin = 8;
        view.setLayoutParams(params);
        // The scale helper then sizes the dot to 15 by 15, and the view it returns goes back to
        // the base class.
        return MyApplication.ScaleScreenHelper.loadViewWidthHeight(view, 15, 15);
    }

    @Override
    protected int indicatorOn() {
        // The mipmap returned here and the one from indicatorOff are the two dot images for the
        // indicator states.
        return R.mipmap.bandot_butouming;
    }

    @Override
    protected int indicatorOff() {
        return R.mipmap.bandot_touming;
    }
}
