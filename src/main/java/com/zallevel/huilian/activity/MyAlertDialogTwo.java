/*
 * Wraps an AlertDialog whose window shows the clear_gouwuche_alertdialog layout, with a message
 * and two text buttons. The dialog is on screen as soon as it is constructed; the caller then sets
 * the text and the listeners, and calls dismiss() to close it.
 */
package com.zallevel.huilian.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

public class MyAlertDialogTwo {

	Context context;

	AlertDialog ad;

	TextView content_tv, cancel_tv, sure_tv;

	public MyAlertDialogTwo(Context context) {

		this.context = context;
		ad = new AlertDialog.Builder(context).create();

		// show() comes before setContentView because AlertDialog fills its window with its own
		// layout when first shown, and that layout would replace this view.
		ad.show();

		View view = LayoutInflater.from(context).inflate(
				R.layout.clear_gouwuche_alertdialog, null);
		Window window = ad.getWindow();

		MyApplication.ScaleScreenHelper.loadView((ViewGroup) view);
		window.setContentView(view);
		content_tv = (TextView) window.findViewById(R.id.content_tv);
		cancel_tv = (TextView) window.findViewById(R.id.cancel_tv);
		sure_tv = (TextView) window.findViewById(R.id.sure_tv);

	}

	/**
	 * The int is a string resource ID, not a number to print.
	 */
	public void setMessage(int text) {
		content_tv.setText(text);
	}

	public void setMessage(String text) {
		content_tv.setText(text);
	}

	public void setPositiveButton(String menu, final View.OnClickListener listener) {

		sure_tv.setText(menu);
		sure_tv.setOnClickListener(listener);

	}

	public void setNegativeButton(String menu, final View.OnClickListener listener) {

		cancel_tv.setText(menu);
		cancel_tv.setOnClickListener(listener);

	}

	public void dismiss() {
		ad.dismiss();
	}

}
