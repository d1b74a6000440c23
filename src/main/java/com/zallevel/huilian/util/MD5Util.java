package com.zallevel.huilian.util;

import com.fenrilio.helper.util.UtilMD5;

/**
 * MD5 digests as lowercase hex strings.
 */
public class MD5Util {

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lowercase hex digits.
     */
    public static String getMD5String(String s) {
        // Any exception of the encoder is rethrown unchecked, so callers need no try block.
        try {
            return UtilMD5.MD5Encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
