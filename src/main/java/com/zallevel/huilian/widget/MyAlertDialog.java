/*
 * Wraps an AlertDialog in a custom layout that has a message line and two text buttons. The
 * constructor shows the dialog at once, replaces the window content with the scaled layout and
 * looks up the three text views. Callers then set the message, the button texts and their
 * listeners, and call dismiss themselves, because the listeners set here do not close the dialog.
 */
package com.zallevel.huilian.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

public class MyAlertDialog {
    AlertDialog ad;
    TextView content_tv;
    TextView cancel_tv,sure_tv;
    Context context;
    public MyAlertDialog(Context context){
        this.context = context;
        ad = new AlertDialog.Builder(context).create();
        // show() must come before setContentView, since an AlertDialog installs its own window
        // content on first show and would replace the custom view.
        ad.show();
        View view = LayoutInflater.from(context).inflate(R.layout.clear_gouwuche_alertdialog,null);
        Window window = ad.getWindow();
        // The helper scales the inflated tree in place; its return value is not needed here.
        MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
        window.setContentView(view);
        content_tv = (TextView) window.findViewById(R.id.content_tv);
        cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);
        sure_tv = (TextView) window.findViewById(R.id.sure_tv);
    }
    public void setMessage(int id){
        content_tv.setText(id);
    }
    public void setMessage(String msg){
        content_tv.setText(msg);
    }
    public void setPositiveButton(String msg, View.OnClickListener onClickListener){
        sure_tv.setText(msg);
        sure_tv.setOnClickListener(onClickListener);
    }
    public void setNegativeButton(String msg,View.OnClickListener onClickListener){
        cancel_tv.setText(msg);
        cancel_tv.setOnClickListener(onClickListener);
    }
    public void dismiss(){
        ad.dismiss();
    }
}
