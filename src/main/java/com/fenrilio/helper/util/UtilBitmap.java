package com.fenrilio.helper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Static helpers only; every method decodes and encodes on the calling thread.
 */
public final class UtilBitmap {

	/**
	 * Decodes the file at about the given size (a power-of-two sample size), then re-encodes it as
	 * JPEG at the given quality.
	 */
	public static Bitmap compressZoomQuality(String path, int width, int height, int quality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only outWidth and outHeight, so no pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The sample size doubles while the halved image still covers the target. Example:
		// 4000x3000 with target 1000x700 gives 4 (1000x750), because 8 would give 500 wide. The
		// result is never smaller than the target unless the source already is.
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// The returned bitmap is decoded from the JPEG bytes, so it carries the quality loss, and
		// any transparency is gone.
		byte[] bytes = out.toByteArray();
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

}
