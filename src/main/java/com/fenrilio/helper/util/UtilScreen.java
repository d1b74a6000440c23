package com.fenrilio.helper.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class UtilScreen {

	/**
	 * Width and height of the screen in pixels.
	 */
	public static int[] screenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Index 0 is the width and index 1 the height, for the current orientation.
		return new int[] { metrics.widthPixels, metrics.heightPixels };
	}

}
