package com.zallevel.huilian.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zallevel.huilian.MyApplication;

/**
 * Base of the app's screens: each open screen stands in the application's activity stack.
 */
public class BaseActivity extends FragmentActivity {

	/** This screen, for the calls that take a Context. */
	protected Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In the stack from onCreate until onDestroy, where it is taken out before super.onDestroy
		// runs.
		MyApplication.INSTANCE.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		MyApplication.INSTANCE.finishActivity(this);
		super.onDestroy();
	}

}
