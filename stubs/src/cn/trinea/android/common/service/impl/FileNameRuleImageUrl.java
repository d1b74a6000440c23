/*
 * Stand-in for trinea android-common, written for this project: names a cached image file after the
 * MD5 of its URL, keeping the URL's file extension when it has a short one.
 */
package cn.trinea.android.common.service.impl;

import java.security.MessageDigest;

public class FileNameRuleImageUrl {

	String getFileName(String imageUrl) {
		String name;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(imageUrl.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			name = sb.toString();
		} catch (Exception e) {
			name = Integer.toHexString(imageUrl.hashCode());
		}
		String path = imageUrl;
		int cut = path.indexOf('?');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		cut = path.indexOf('#');
		if (cut >= 0) {
			path = path.substring(0, cut);
		}
		int dot = path.lastIndexOf('.');
		if (dot > path.lastIndexOf('/')) {
			String ext = path.substring(dot + 1);
			if (ext.length() > 0 && ext.length() <= 4 && ext.matches("[A-Za-z0-9]+")) {
				name += "." + ext;
			}
		}
		return name;
	}
}
