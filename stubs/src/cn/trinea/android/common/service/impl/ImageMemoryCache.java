/*
 * Stand-in for trinea android-common, written for this project: decoded Bitmaps kept in memory,
 * loaded on worker threads and handed to a View through OnImageCallbackListener on the main thread.
 */
package cn.trinea.android.common.service.impl;

import android.graphics.Bitmap;
import android.view.View;

import cn.trinea.android.common.entity.FailedReason;

public class ImageMemoryCache extends PreloadDataCache<String, Bitmap> {

	public interface OnImageCallbackListener {
		void onPreGet(String imageUrl, View view);

		void onGetNotInCache(String imageUrl, View view);

		void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache);

		void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason);
	}

	private OnImageCallbackListener onImageCallbackListener;

	ImageMemoryCache(int capacity, int threadPoolSize) {
		super(capacity, threadPoolSize);
	}

	public void setOnImageCallbackListener(OnImageCallbackListener onImageCallbackListener) {
		this.onImageCallbackListener = onImageCallbackListener;
	}

	public void get(String imageUrl, View view) {
		getAsync(imageUrl, view);
	}

	@Override
	void onPreGet(String key, View view) {
		if (onImageCallbackListener != null) {
			onImageCallbackListener.onPreGet(key, view);
		}
	}

	@Override
	void onGetNotInCache(String key, View view) {
		if (onImageCallbackListener != null) {
			onImageCallbackListener.onGetNotInCache(key, view);
		}
	}

	@Override
	void onGetSuccess(String key, Bitmap value, View view, boolean inCache) {
		if (onImageCallbackListener != null) {
			onImageCallbackListener.onGetSuccess(key, value, view, inCache);
		}
	}

	@Override
	void onGetFailed(String key, View view, FailedReason reason) {
		if (onImageCallbackListener != null) {
			onImageCallbackListener.onGetFailed(key, null, view, reason);
		}
	}
}
