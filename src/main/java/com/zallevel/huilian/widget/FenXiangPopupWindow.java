package com.zallevel.huilian.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zallevel.huilian.R;

/**
 * The share sheet: WeChat, Moments, QQ and Sina Weibo, each handed to the caller's listener (whose
 * switch tells them apart by id: weixin_rel, pengyouquan_rel, qq_rel, xinlangweibo_rel), and a
 * cancel that closes it. Shown by the caller with showAtLocation at the bottom of the screen.
 */
public class FenXiangPopupWindow extends PopupWindow {

	public FenXiangPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		// Inflated without a parent, so the root's layout parameters are dropped; width and height
		// are set below instead.
		View view = LayoutInflater.from(context).inflate(R.layout.fenxiang_popupwindow, null);
		// Item taps leave the sheet open; here only cancel, an outside tap or back closes it.
		view.findViewById(R.id.weixin_rel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.pengyouquan_rel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.qq_rel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.xinlangweibo_rel).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.fenxiang_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the back key close it; outside-touchable lets a tap beside it close it.
		setFocusable(true);
		setOutsideTouchable(true);
		// A transparent background is still set, since older Android versions close a PopupWindow
		// on an outside touch only when it has one.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
