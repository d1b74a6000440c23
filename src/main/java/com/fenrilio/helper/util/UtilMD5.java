package com.fenrilio.helper.util;

import java.security.MessageDigest;

public final class UtilMD5 {

	/**
	 * Lowercase hex MD5 of the text in the given charset.
	 */
	public static String MD5Encode(String text, String charset) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
		StringBuilder builder = new StringBuilder();
		for (byte b : digest) {
			// The & 0xff keeps negative bytes from sign-extending, and %02x pads to two digits, so
			// the result is always 32 characters.
			builder.append(String.format("%02x", b & 0xff));
		}
		return builder.toString();
	}

}
