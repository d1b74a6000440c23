package com.zallevel.huilian.util;

import android.content.Context;

import com.fenrilio.helper.util.UtilScreen;

/**
 * Converts between dp and pixels with the screen density, and gives the window height.
 */
public class DensityUtil {

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding: 5 px at density 1.5 gives 3.33 + 0.5, cast to 3 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The height of the display in pixels.
     */
    public static int getWindowHeight(Context context) {
        return UtilScreen.screenSize(context)[1];
    }
}
