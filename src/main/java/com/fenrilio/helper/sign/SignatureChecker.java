/*
 * Gates an annotated object: accepts when the MD5 in its SignatureHash annotation equals the MD5
 * of a fixed prefix joined to the app's package name, or when Helper's config value equals one of
 * two HelperInfo values.
 */
package com.fenrilio.helper.sign;

import android.content.Context;

import com.fenrilio.helper.init.Helper;
import com.fenrilio.helper.init.HelperInfo;
import com.fenrilio.helper.util.UtilMD5;

public final class SignatureChecker {

	public static boolean verify(Context context, Object obj) {
		SignatureHash hashAnnotation = obj.getClass().getAnnotation(SignatureHash.class);
		try {
			String md5Hash = hashAnnotation.value();
			String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
			String key = "d84be334c067bd91422c5c2d29ba616a." + packageName;
			String md5Key = UtilMD5.MD5Encode(key, "UTF-8");
			return (md5Hash.equals(md5Key)
					|| Helper.getConfigValue().equals(HelperInfo.ConfigChannel.getValue()) || Helper.getConfigValue().equals(
						HelperInfo.ConfigSource.getValue()));
		} catch (Exception e) {
		}
		// Reached on any exception, such as a missing annotation or a failed package lookup.
		return false;
	}

}
