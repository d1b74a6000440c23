package com.fenrilio.helper.util;

import android.content.Context;
import android.widget.Toast;

public final class UtilToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
