/*
 * Same loading flow as UtilAsyncBitmap, but through ImageCache, whose callback hands over a
 * decoded Bitmap that is shown without re-decoding, with files on the SD card as a second level.
 * Placeholder and tag matching work the same way, and setup happens only when SignatureChecker
 * accepts this instance.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.fenrilio.helper.sign.SignatureChecker;
import com.fenrilio.helper.sign.SignatureHash;

import java.io.File;

@SignatureHash
public final class UtilAsyncListBitmap {

	private String cache;
	private Drawable drawable;

	private int keyId;
	/**
	 * Bitmap cache backed by the SD folder set in the constructor; its file level's eviction order
	 * comes from RemoveTypeLastUsedTimeFirst.
	 */
	private final ImageCache IMAGE_CACHE = new ImageCache(5120, 10);

	private final ImageMemoryCache.OnImageCallbackListener IMAGE_CALL_BACK = new ImageMemoryCache.OnImageCallbackListener() {

		@Override
		public void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInMemory) {
			// Needs a non-null bitmap and a tag still equal to the URL, so a recycled list row
			// does not show an older image.
			if (view != null && loadedImage != null && view.getTag().equals(imageUrl)) {
				ImageView imageView = (ImageView) view;
				imageView.setImageBitmap(loadedImage);
				// Fades in only when the bitmap did not come from memory.
				if (!isInMemory) {
					imageView.startAnimation(getInAlphaAnimation(1000));
				}
			}
		}

		@Override
		public void onPreGet(String imageUrl, View view) {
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
		public void onGetFailed(String imageUrl, Bitmap bitmap, View view, FailedReason failedReason) {
			// The failed entry is removed from the cache instead of being kept.
			remove(imageUrl);
		}

	};

	public UtilAsyncListBitmap(Context context, String cachePath, int KeyId, int drawableId) {
		// When verification fails nothing below runs, leaving the cache without folder or listener
		// and drawable null.
		if (SignatureChecker.verify(context, this)) {
			this.keyId = KeyId;
			String sdCardCachePath = UtilSDCard.getSDCardPath() + cachePath;
			UtilFile.createPathFile(sdCardCachePath + File.separator);
			// The empty .nomedia file keeps media scanners from indexing the cached images.
			UtilFile.createPathFile(sdCardCachePath + File.separator + ".nomedia");
			cache = cachePath;
			IMAGE_CACHE.initData(context, cache);
			IMAGE_CACHE.setContext(context);
			IMAGE_CACHE.setCacheFolder(sdCardCachePath);
			// Only the secondary, file-backed level gets an eviction rule here.
			IMAGE_CACHE.setCacheFullRemoveTypeOfSecondaryCache(new RemoveTypeLastUsedTimeFirst<String>());
			IMAGE_CACHE.setOpenWaitingQueue(true);
			IMAGE_CACHE.setOnImageCallbackListener(IMAGE_CALL_BACK);
			drawable = context.getResources().getDrawable(drawableId);
		}
	}

	private AlphaAnimation getInAlphaAnimation(long time) {
		AlphaAnimation mAnimation = new AlphaAnimation(0, 1);
		mAnimation.setDuration(time);
		return mAnimation;
	}

	public void get(String imageUrl, View showImageView, int defaultDrawableId) {
		// Unlike UtilAsyncBitmap, this setTag is outside any try, so an invalid keyId throws to
		// the caller.
		showImageView.setTag(keyId, defaultDrawableId);
		get(imageUrl, showImageView);
	}

	public void get(String imageUrl, View showImageView) {
		try {
			// Set before the request, since onGetSuccess compares this tag with the URL.
			showImageView.setTag(imageUrl);
			// Shows the placeholder at once, before the cache reports anything.
			IMAGE_CALL_BACK.onGetNotInCache("", showImageView);
			IMAGE_CACHE.get(imageUrl, showImageView);
		} catch (Exception e) {
			// Errors are printed rather than passed on.
			e.printStackTrace();
		}
	}

	public String getImagePath(String imageUrl) {
		// Returns an empty path when the lookup throws.
		String filePath = "";
		try {
			filePath = IMAGE_CACHE.getImagePath(imageUrl);
		} catch (Exception e) {
		}
		return filePath;
	}

	public void saveDataToDb(Context context) {
		try {
			// Uses the same cache name that the constructor passed to initData.
			IMAGE_CACHE.saveDataToDb(context, cache);
		} catch (Exception e) {
		}
	}

	public void remove(String imageUrl) {
		try {
			IMAGE_CACHE.remove(imageUrl);
		} catch (Exception e) {
		}
	}

	public void clear() {
		try {
			IMAGE_CACHE.clear();
		} catch (Exception e) {
		}
	}

}
