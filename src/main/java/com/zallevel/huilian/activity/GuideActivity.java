/*
 * Shows a three-page introduction, and when its start button fires the end listener, records that
 * the guide has been seen and moves on. An empty stored city sends the user to CityList first;
 * otherwise MainActivity opens. finish keeps this screen off the back stack.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.widget.GuideView;
import com.fenrilio.helper.pager.Guide;

public class GuideActivity extends BaseActivity {

	private GuideView guideView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		guideView = (GuideView) findViewById(R.id.guide_guide_view);
		guideView.addLayoutId(R.layout.item_guide_one, R.layout.item_guide_two, R.layout.item_guide_three);
		guideView.setOnEndListener(R.id.guide_start, new Guide.OnEndListener() {
			@Override
			public void onEnd() {
				MyApplication.YCPreferences.saveIsGuide(true);
				if("".equals(MyApplication.YCPreferences.readCity())){
					startActivity(new Intent(GuideActivity.this, CityList.class));
				}else {
					startActivity(new Intent(GuideActivity.this, MainActivity.class));
				}
				finish();
			}
		});
	}

}
