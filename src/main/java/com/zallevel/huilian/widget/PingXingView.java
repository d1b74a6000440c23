/*
 * A five-star rating row built on StartView that can't be tapped, using the room_select and
 * room_unselect images for filled and empty stars.
 */
package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.fenrilio.helper.view.StartView;

//星星
public class PingXingView extends StartView{
	
	public PingXingView(Context context, AttributeSet attrs) {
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
		return R.mipmap.room_select;
	}

	@Override
	protected int selectNo() {
		return R.mipmap.room_unselect;
	}

	/**
	 * Each star gets wrap-content params with equal left and right margins of a scaled 2 units,
	 * then is sized 25 by 25 through the screen-scaling helper.
	 */
	@Override
	protected View getView(View view) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = params.rightMargin =MyApplication.ScaleScreenHelper.getWidthHeight(2);
		view.setLayoutParams(params);
		return MyApplication.ScaleScreenHelper.loadViewWidthHeight(view,25,25);
	}

}
