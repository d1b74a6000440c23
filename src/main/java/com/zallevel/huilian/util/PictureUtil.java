package com.zallevel.huilian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Pictures for showing and uploading: a picture file scaled down, and as Base64 JPEG text.
 */
public class PictureUtil {

	private static final int WIDTH = 480, HEIGHT = 800;

	/** The picture at the path, scaled down by a power of two to about 480x800. */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size, without pixels, so the sample can be chosen before
		// the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		// Doubles only while another halving keeps both sides at least 480x800. For example,
		// 3000x4000 ends at sample 4 (750x1000), since 8 would give 375x500.
		while (options.outWidth / (sample * 2) >= WIDTH && options.outHeight / (sample * 2) >= HEIGHT) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		// BitmapFactory returns null here when the file cannot be decoded.
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** The scaled-down picture at the path as JPEG bytes in Base64 text. */
	public static String bitmapToString(String filePath) {
		Bitmap bitmap = getSmallBitmap(filePath);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG at quality 40 of 100. Base64.DEFAULT puts line breaks into the text, so the
		// receiver has to accept them.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

}
