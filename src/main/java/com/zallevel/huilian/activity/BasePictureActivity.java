package com.zallevel.huilian.activity;

import android.os.Bundle;

import com.fenrilio.helper.activity.AppPictureActivity;
import com.zallevel.huilian.MyApplication;

/**
 * Base of the app's screens that take or pick a photo: like BaseActivity, each open screen stands
 * in the application's activity stack.
 */
public abstract class BasePictureActivity extends AppPictureActivity {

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
