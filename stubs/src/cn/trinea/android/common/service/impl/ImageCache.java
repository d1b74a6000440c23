/*
 * Stand-in for trinea android-common, written for this project: an ImageMemoryCache whose misses are
 * downloaded into a secondary on-disk ImageSDCardCache and decoded from there, unless an
 * OnGetDataListener is set, which then loads the Bitmaps itself.
 */
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.trinea.android.common.entity.CacheObject;

public class ImageCache extends ImageMemoryCache {

	private final ImageSDCardCache secondaryCache;
	private boolean hasOnGetDataListener;

	/**
	 * @param capacity most entries kept, in memory and on disk alike
	 * @param threadPoolSize worker threads for each of the two caches
	 */
	public ImageCache(int capacity, int threadPoolSize) {
		super(capacity, threadPoolSize);
		secondaryCache = new ImageSDCardCache(capacity, threadPoolSize);
	}

	@Override
	public void setOnGetDataListener(OnGetDataListener<String, Bitmap> onGetDataListener) {
		super.setOnGetDataListener(onGetDataListener);
		hasOnGetDataListener = onGetDataListener != null;
	}

	public void initData(Context context, String tag) {
		secondaryCache.initData(context, tag);
	}

	public void saveDataToDb(Context context, String tag) {
		secondaryCache.saveDataToDb(context, tag);
	}

	public void setContext(Context context) {
		secondaryCache.setContext(context);
	}

	public void setCacheFolder(String cacheFolder) {
		secondaryCache.setCacheFolder(cacheFolder);
	}

	public void setCacheFullRemoveTypeOfSecondaryCache(RemoveTypeLastUsedTimeFirst<String> cacheFullRemoveType) {
		secondaryCache.setCacheFullRemoveType(cacheFullRemoveType);
	}

	/** Path of the image's file in the secondary cache, or null if it is not there. */
	public String getImagePath(String imageUrl) {
		return secondaryCache.getImagePath(imageUrl);
	}

	@Override
	public void remove(String imageUrl) {
		super.remove(imageUrl);
		secondaryCache.remove(imageUrl);
	}

	@Override
	public void clear() {
		super.clear();
		secondaryCache.clear();
	}

	@Override
	CacheObject<Bitmap> load(String imageUrl) throws Exception {
		if (hasOnGetDataListener) {
			return super.load(imageUrl);
		}
		String path = secondaryCache.getFile(imageUrl);
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null ? null : new CacheObject<Bitmap>(bitmap);
	}
}
