/*
 * A dialog anchored to the bottom of the screen with three text options that share one click
 * listener from the caller, which has to tell them apart by view id. Tapping outside the dialog or
 * pressing back cancels it.
 */
package com.zallevel.huilian.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

public class ShangChuanTouxiangDialog extends Dialog{
    TextView paizhao_tv,xiangce_tv,quxiao_tv;

    public ShangChuanTouxiangDialog(Activity context, View.OnClickListener itemsOnClick) {
        super(context, R.style.AppDialog);
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gerenziliao_shangchuantouxiang_dialog_layout);
        this.setCanceledOnTouchOutside(true);//点击dialog外面就是dismiss
        this.setCancelable(true);
        // Scaling runs on the whole decor view, so it covers everything inflated from the layout.
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) getWindow().getDecorView());
        paizhao_tv = (TextView) findViewById(R.id.paizhao_tv);
        xiangce_tv = (TextView) findViewById(R.id.xiangce_tv);
        quxiao_tv = (TextView) findViewById(R.id.quxiao_tv);
        paizhao_tv.setOnClickListener(itemsOnClick);
        xiangce_tv.setOnClickListener(itemsOnClick);
        quxiao_tv.setOnClickListener(itemsOnClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs when the dialog is first created on show, which is when the window is placed
        // at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);//底部显示
    }
}
