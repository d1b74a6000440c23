package com.zallevel.huilian.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web detail of the second page of DragLayout. DragLayout reads whether it can still scroll
 * up, so that a pull down at its top goes back to the first page.
 */
public class CustWebView extends WebView {

	/**
	 * Adds nothing to WebView; DragLayout uses WebView's own canScrollVertically.
	 */
	public CustWebView(Context context) {
		super(context);
	}

	public CustWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
