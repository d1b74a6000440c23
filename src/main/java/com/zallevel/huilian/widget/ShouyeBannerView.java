/*
 * An auto-playing home-page banner carousel. For each BannerList item, getView inflates a banner
 * page, scales it with the screen helper and loads the item's picurl image asynchronously from a
 * fixed host prefix, showing the shouye_banner placeholder meanwhile. The remaining overrides give
 * the CarouselChild base its look: autoplay enabled, a centred indicator strip padded 40 above and
 * 20 below, 15 by 15 dots spaced by 8-pixel margins on each side, and distinct on and off dot
 * images.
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
import com.zallevel.huilian.conn.PostJson_Index;
import com.fenrilio.helper.pager.CarouselChild;

public class ShouyeBannerView extends CarouselChild<PostJson_Index.Info.BannerList>{
    private LayoutInflater layoutInflater;

    public ShouyeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected View getView(PostJson_Index.Info.BannerList shouyeBannerBeans) {
        // Inflated without a parent, so the page gets no layout params from the XML root.
        View view = layoutInflater.inflate(R.layout.shouye_banner_item,null);
        MyApplication.ScaleScreenHelper.loadView((ViewGroup)view);
        ImageView gallery_image = (ImageView)view.findViewById(R.id.gallery_image);
        // picurl is appended as-is after the host prefix; a value that already holds a full
        // address would produce a broken path.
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
        // These paddings are raw pixels, not scaled like the dots below.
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
