/*
 * Wraps View.postOnAnimation, an API level 16 call, in a static helper that schedules the
 * runnable.
 */
package com.zallevel.huilian.zoom;

import android.annotation.TargetApi;
import android.view.View;

/**
 * API Level 16 的 View.postOnAnimation 封装
 *
 */
@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
