package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.fenrilio.helper.pager.Guide;

/**
 * The guide pager of GuideActivity.
 */
public class GuideView extends Guide {

	public GuideView(Context context) {
		super(context);
	}

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
