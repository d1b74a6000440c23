package com.fenrilio.helper.util;

import java.io.File;
import java.io.IOException;

public final class UtilFile {

	/**
	 * Creates the folders of the path; a path that does not end with a separator is created as an
	 * empty file too.
	 */
	public static File createPathFile(String path) {
		File file = new File(path);
		// A trailing separator marks a folder-only path, as returned by
		// UtilSDCard.getSDCardPath().
		if (path.endsWith(File.separator)) {
			file.mkdirs();
		} else {
			file.getParentFile().mkdirs();
			try {
				// An existing file is left as it is and not truncated; errors leave the file
				// uncreated, but the File is still returned.
				file.createNewFile();
			} catch (IOException e) {
			}
		}
		return file;
	}

}
