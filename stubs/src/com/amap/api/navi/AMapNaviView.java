/*
 * Stand-in for AMap navigation (com.amap.api.navi.*, see AMapNavi): the navigation view. Here it draws
 * no map; it shows the route's length once one is calculated, and a button that cancels.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviPath;

public class AMapNaviView extends LinearLayout {

	private final TextView text;
	private AMapNaviViewListener listener;

	public AMapNaviView(Context context) {
		this(context, null);
	}

	public AMapNaviView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		text = new TextView(context);
		text.setTextSize(16);
		addView(text);
		Button cancel = new Button(context);
		cancel.setText("退出导航");
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onNaviCancel();
				}
			}
		});
		addView(cancel);
	}

	public void setAMapNaviViewListener(AMapNaviViewListener listener) {
		this.listener = listener;
	}

	/**
	 * onCreate, onPause, onDestroy and onSaveInstanceState do nothing in this stub, unlike AMap's
	 * view, which drives its map through these lifecycle calls.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		AMapNaviPath path = AMapNavi.getInstance(getContext()).getNaviPath();
		text.setText(path == null ? "" : "全程" + path.getAllLength() + "米");
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
