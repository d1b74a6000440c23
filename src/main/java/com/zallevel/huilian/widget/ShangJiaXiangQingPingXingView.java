/*
 * A five-star rating row like PingXingView that can't be tapped, but using the merchant-detail
 * star images and wider spacing.
 */
package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.fenrilio.helper.view.StartView;

public class ShangJiaXiangQingPingXingView extends StartView{
    public ShangJiaXiangQingPingXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isClick(){
        return false;
    }

    @Override
    protected int max() {
        return 5;
    }

    @Override
    protected int selectYes() {
        return R.mipmap.shangjiaxiangqing_pingxing_yes;
    }

    @Override
    protected int selectNo() {
        return R.mipmap.shangjiaxiangqing_pingxing_no;
    }

    @Override
    protected View getView(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin =MyApplication.ScaleScreenHelper.getWidthHeight(3);
        view.setLayoutParams(params);
        // Margins are a scaled 3 units; the 28 size is first converted with getWidthHeight and
        // then passed to loadViewWidthHeight, whereas PingXingView passes its raw 25s.
        return MyApplication.ScaleScreenHelper.loadViewWidthHeight(view,MyApplication.ScaleScreenHelper.getWidthHeight(28),MyApplication.ScaleScreenHelper.getWidthHeight(28));
    }
}
