/*
 * Stand-in for trinea android-common, written for this project: file helpers.
 */
package cn.trinea.android.common.util;

import java.io.File;

public class FileUtils {

	public static boolean isFileExist(String filePath) {
		return filePath != null && filePath.length() > 0 && new File(filePath).isFile();
	}
}
