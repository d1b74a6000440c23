package com.fenrilio.helper.http;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds the loading dialog that requests executed with a dialog show while they run.
 */
public final class Http {

	/**
	 * One dialog for the whole app. A new show closes the previous dialog, so overlapping requests
	 * share it and the first to finish closes it.
	 */
	private static final Http HTTP = new Http();

	private ProgressDialog dialog;

	public static Http getInstance() {
		return HTTP;
	}

	void show(Context context) {
		try {
			dismiss();
			dialog = new ProgressDialog(context);
			dialog.setMessage("加载中...");
			dialog.setCancelable(false);
			dialog.show();
		} catch (Exception e) {
			// A context that is no activity cannot show a dialog; the request runs without one.
			dialog = null;
		}
	}

	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		// Cleared even when dismiss threw, so the next show starts fresh.
		dialog = null;
	}

}
