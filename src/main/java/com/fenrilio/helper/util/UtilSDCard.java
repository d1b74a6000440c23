package com.fenrilio.helper.util;

import android.os.Environment;

import java.io.File;

public final class UtilSDCard {

	/**
	 * Root of the external storage, ending with a separator.
	 */
	public static String getSDCardPath() {
		// The trailing separator lets callers append names directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

}
