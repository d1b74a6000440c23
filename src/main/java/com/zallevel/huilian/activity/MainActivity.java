package com.zallevel.huilian.activity;

import android.os.Bundle;

import com.zallevel.huilian.R;

/**
 * The main screen.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

}
