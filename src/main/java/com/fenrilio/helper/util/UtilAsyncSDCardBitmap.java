/*
 * Loads local image files into ImageViews through a trinea ImageCache, decoding each file scaled
 * to the screen size on a cache miss. get tags the view with the path and asks the cache for it.
 * The cache then calls GET_DATA to decode the file, and IMAGE_CALL_BACK to show a placeholder,
 * show the result with a fade-in, or drop a stale or failed entry. All of this setup runs in the
 * constructor, and only when SignatureChecker.verify passes.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.trinea.android.common.entity.CacheObject;
import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;
import cn.trinea.android.common.service.impl.PreloadDataCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;
import cn.trinea.android.common.util.FileUtils;

import com.fenrilio.helper.sign.SignatureChecker;
import com.fenrilio.helper.sign.SignatureHash;

@SignatureHash
public final class UtilAsyncSDCardBitmap
{
	private final ImageCache	IMAGE_CACHE			 = new ImageCache(5 * 1024, 10);
	private final PreloadDataCache.OnGetDataListener<String, Bitmap> GET_DATA	= new PreloadDataCache.OnGetDataListener<String, Bitmap>()
	{
		private static final long	serialVersionUID	= 1L;

		@Override
		public CacheObject<Bitmap> onGetData(String key)
		{
			// A missing file, or any exception while decoding, yields null instead of a cached
			// bitmap.
			if (FileUtils.isFileExist(key))
			{
				try
				{
					// The decoded size is bounded by the first two entries of screen, which the
					// constructor fills.
					Bitmap bitmap = UtilBitmap.compressZoomQuality(key, screen[0], screen[1], 50);
					return new CacheObject<Bitmap>(bitmap);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
	};
	
	private final ImageMemoryCache.OnImageCallbackListener	IMAGE_CALL_BACK = new ImageMemoryCache.OnImageCallbackListener()
	{
		@Override
		public void onPreGet(String imageUrl, View view)
		{

		}

		@Override
		public void onGetSuccess(String imageUrl, Bitmap loadedImage, View view, boolean isInCache)
		{
			// get sets the view's tag to the path it wants, so a mismatched tag means the view was
			// reused for another path; the bitmap is then not shown and its entry is dropped from
			// the cache.
			if (view == null || loadedImage == null || !view.getTag().equals(imageUrl))
			{
				remove(imageUrl);
			}else
			{
				ImageView image = (ImageView) view;
				image.setImageBitmap(loadedImage);
				// The fade-in runs only for a fresh load, so images already in the cache appear at
				// once.
				if (!isInCache)
				{
					image.startAnimation(getInAlphaAnimation(1000));
				}
			}
		}

		@Override
		public void onGetNotInCache(String imageUrl, View view)
		{
			if (view != null && view instanceof ImageView)
			{
				ImageView image = (ImageView) view;
				// A per-view placeholder resource ID stored under the keyId tag takes precedence
				// over the default drawable loaded in the constructor.
				Object drawableResId = image.getTag(keyId);
				if(drawableResId != null)
				{
					image.setImageResource((Integer)drawableResId);
				}else
				{
					image.setImageDrawable(drawable);
				}
			}
		}

		@Override
		public void onGetFailed(String imageUrl, Bitmap loadedImage, View view, FailedReason failedReason)
		{
			remove(imageUrl);
		}
	};
	private int		   keyId;
	private int[] screen;
	private Drawable drawable;
	
	public UtilAsyncSDCardBitmap(Context context, int keyId, int drawableId)
	{
		// When verification fails, nothing below runs, leaving screen and drawable null and the
		// cache without listeners.
		if(SignatureChecker.verify(context, this))
		{
			this.keyId = keyId;
			// When the secondary cache is full, the entries used longest ago are removed first.
			IMAGE_CACHE.setCacheFullRemoveTypeOfSecondaryCache(new RemoveTypeLastUsedTimeFirst<String>());
			IMAGE_CACHE.setOpenWaitingQueue(true);
			IMAGE_CACHE.setOnGetDataListener(GET_DATA);
			IMAGE_CACHE.setOnImageCallbackListener(IMAGE_CALL_BACK);
			screen = UtilScreen.screenSize(context);
			drawable = context.getResources().getDrawable(drawableId);
		}
	}
	
	private AlphaAnimation getInAlphaAnimation(long durationMillis)
	{
		AlphaAnimation inAlphaAnimation = new AlphaAnimation(0, 1);
		inAlphaAnimation.setDuration(durationMillis);
		return inAlphaAnimation;
	}
	
	
	public void getRelease(String imageUrl, View view)
	{
		// Drops the cache entry for the path the view was last tagged with, then loads the new
		// path into the same view.
		remove((String) view.getTag());
		get(imageUrl, view);
	}

	public void get(String imageUrl, View view)
	{
		try
		{
			// The tag must be set before the cache call because onGetSuccess compares it with the
			// loaded path.
			view.setTag(imageUrl);
			IMAGE_CACHE.get(imageUrl, view);
		} catch (Exception e)
		{
		}
	}

	public String getImagePath(String imageUrl)
	{
		// An empty string is returned if the cache throws.
		String ret = "";
		try
		{
			ret = IMAGE_CACHE.getImagePath(imageUrl);
		} catch (Exception e)
		{
		}
		return ret;
	}

	public void remove(String key)
	{
		try
		{
			IMAGE_CACHE.remove(key);
		} catch (Exception e)
		{
		}
	}

	public void clear()
	{
		try
		{
			IMAGE_CACHE.clear();
		} catch (Exception e)
		{
		}
	}
	
}
