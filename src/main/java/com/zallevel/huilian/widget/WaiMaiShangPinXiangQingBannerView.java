/*
 * An auto-playing picture carousel for takeaway goods details. For each bean, getView inflates the
 * takeaway banner layout, scales it and loads the bean's picurl image asynchronously from a fixed
 * host prefix, with the shouye_banner placeholder shown until it loads. The other overrides set up
 * the CarouselChild base in the same way as the home banner: autoplay on, a centred indicator row
 * padded 40 on top and 20 at the bottom, 15 by 15 dots with 8-pixel margins on each side, and
 * separate on and off images.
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
import com.zallevel.huilian.bean.WaiMaiShangPinXiangQingBannerViewBean;
import com.fenrilio.helper.pager.CarouselChild;

public class WaiMaiShangPinXiangQingBannerView extends CarouselChild<WaiMaiShangPinXiangQingBannerViewBean>{
    private LayoutInflater layoutInflater;

    public WaiMaiShangPinXiangQingBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getView(WaiMaiShangPinXiangQingBannerViewBean shouyeBannerBeans) {
        // No parent is given, so the XML root's layout params are dropped when the page is
        // inflated.
        View view = layoutInflater.inflate(R.layout.waimaishangpinxiangqing_banner_item,null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        ImageView gallery_image = (ImageView)view.findViewById(R.id.gallery_image);
        // The bean's picurl is joined directly after the host prefix and must be a relative path.
        MyApplication.UtilAsyncBitmap.get("http://img.example/" + shouyeBannerBeans.picurl,gallery_image, R.mipmap.shouye_banner);
        return view;
    }

    @Override
    protected boolean isPlay() {
        return true;
    }

    @Override
    protected View indicatorLayout(LinearLayout indicatorLayout) {
        indicatorLayout.setGravity(Gravity.CENTER);
        // The padding and the 8-pixel margins are raw pixel values; only the dot size goes through
        // the scaling helper.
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
