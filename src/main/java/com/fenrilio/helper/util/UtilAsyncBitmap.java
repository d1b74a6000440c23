/*
 * Loads images from URLs into views through an SD-card file cache, and its callback decodes the
 * saved file scaled to the screen before showing it. Until then a placeholder is shown: a per-view
 * resource id stored under keyId, or else the default drawable. The cache is configured only when
 * SignatureChecker accepts this instance.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.fenrilio.helper.sign.SignatureChecker;
import com.fenrilio.helper.sign.SignatureHash;

import java.io.File;

@SignatureHash
public final class UtilAsyncBitmap {

	private String cache;
	private Drawable drawable;
	/**
	 * Result of UtilScreen.screenSize; its first two entries are the bounds passed to
	 * UtilBitmap.compressZoomQuality.
	 */
	private int[] screen;

	/**
	 * View tag key for a per-view placeholder resource id; View.setTag(int, Object) requires a
	 * resource id as key.
	 */
	private int keyId;
	private ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache(5120, 10);

	private ImageSDCardCache.OnImageSDCallbackListener IMAGE_CALL_BACK = new ImageSDCardCache.OnImageSDCallbackListener() {
		private static final long serialVersionUID = 1L;

		@Override
		public void onGetFailed(String imageUrl, String filePath, View view, FailedReason failedReason) {
			// The failed entry is removed from the cache instead of being kept.
			remove(imageUrl);
		}

		@Override
		public void onGetNotInCache(String imageUrl, View view) {
			if (view != null && view instanceof ImageView) {
				ImageView iv = (ImageView) view;
				// A placeholder id set by the three-argument get takes priority over the shared
				// drawable.
				Object tag = iv.getTag(keyId);
				if (tag != null) {
					iv.setImageResource((Integer) tag);
				} else {
					iv.setImageDrawable(drawable);
				}
			}
		}

		@Override
		public void onGetSuccess(String imageUrl, String filePath, View view, boolean hadCache) {
			// The plain tag holds the URL last requested for this view, so a reused view that has
			// since been given another URL ignores this stale result.
			if (view != null && view.getTag().equals(imageUrl)) {
				try {
					// Decoded against the screen bounds at quality 50 rather than shown at full
					// file size.
					Bitmap bitMap = UtilBitmap.compressZoomQuality(filePath, screen[0], screen[1], 50);
					ImageView iv = (ImageView) view;
					iv.setImageBitmap(bitMap);
					// The fade-in runs only for fresh downloads, not for files already cached.
					if (!hadCache) {
						iv.startAnimation(getInAlphaAnimation(1000));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onPreGet(String imageUrl, View view) {
		}
	};

	public UtilAsyncBitmap(Context context, String cachePath, int KeyId, int drawableId) {
		// When verification fails nothing below runs: the cache gets no folder or listener and
		// drawable stays null.
		if (SignatureChecker.verify(context, this)) {
			this.keyId = KeyId;
			screen = UtilScreen.screenSize(context);
			// The folder and an empty .nomedia file are created so media scanners skip the cached
			// images.
			String sdCardCachePath = UtilSDCard.getSDCardPath() + cachePath;
			UtilFile.createPathFile(sdCardCachePath + File.separator);
			UtilFile.createPathFile(sdCardCachePath + File.separator + ".nomedia");
			cache = cachePath;
			IMAGE_SD_CACHE.initData(context, cache);
			IMAGE_SD_CACHE.setContext(context);
			IMAGE_SD_CACHE.setCacheFolder(sdCardCachePath);
			IMAGE_SD_CACHE.setOnImageSDCallbackListener(IMAGE_CALL_BACK);
			IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<String>());
			IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
			// Ten minutes: 1000 ms × 60 × 10 = 600000 ms.
			IMAGE_SD_CACHE.setHttpReadTimeOut(1000 * 60 * 10);
			IMAGE_SD_CACHE.setOpenWaitingQueue(true);
			IMAGE_SD_CACHE.setValidTime(-1);
			drawable = context.getResources().getDrawable(drawableId);
		}
	}

	private AlphaAnimation getInAlphaAnimation(long time) {
		AlphaAnimation mAnimation = new AlphaAnimation(0, 1);
		mAnimation.setDuration(time);
		return mAnimation;
	}

	public void get(String imageUrl, View showImageView, int defaultDrawableId) {
		try {
			// setTag throws if keyId is not a resource id; the catch then skips the load entirely.
			showImageView.setTag(keyId, defaultDrawableId);
			get(imageUrl, showImageView);
		} catch (Exception e) {
		}
	}

	public void get(String imageUrl, View showImageView) {
		try {
			// Must be set before the request, since onGetSuccess compares this tag with the URL.
			showImageView.setTag(imageUrl);
			// Called directly so the placeholder shows at once, before the cache reports anything.
			IMAGE_CALL_BACK.onGetNotInCache(null, showImageView);
			IMAGE_SD_CACHE.get(imageUrl, showImageView);
		} catch (Exception e) {
		}
	}

	public String getImagePath(String imageUrl) {
		// Returns an empty path when the lookup throws.
		String filePath = "";
		try {
			filePath = IMAGE_SD_CACHE.getImagePath(imageUrl);
		} catch (Exception e) {
		}
		return filePath;
	}

	public void saveDataToDb(Context context) {
		try {
			// Uses the same cache name that the constructor passed to initData.
			IMAGE_SD_CACHE.saveDataToDb(context, cache);
		} catch (Exception e) {
		}
	}

	public void remove(String imageUrl) {
		try {
			IMAGE_SD_CACHE.remove(imageUrl);
		} catch (Exception e) {
		}
	}

	public void clear() {
		try {
			IMAGE_SD_CACHE.clear();
		} catch (Exception e) {
		}
	}

}
