/*
 * Gives fragments helper methods that launch an activity by class, binding the intent to the
 * hosting activity before it starts.
 */
package com.fenrilio.helper.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;

import com.fenrilio.helper.sign.SignatureHash;

@SignatureHash
@TargetApi(11)
public abstract class AppFragment extends Fragment {

	public void startVerifyActivity(Class<?> cls) {
		startVerifyActivity(cls, new Intent());
	}

    /**
     * 开启Activity
     */
	public void startVerifyActivity(Class<?> cls, Intent intent) {
		// getActivity() returns null once the fragment is detached, so call this only while the
		// fragment is attached.
		super.startActivity(intent.setClass(getActivity(), cls));
	}

}
