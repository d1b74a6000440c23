/*
 * Runs the splash screen. It makes sure a UUID is stored, goes fullscreen and requests a picture
 * path through PostJson_picurl. On success it loads that picture into welcome_img and waits 3000
 * ms; on failure it waits SPLASH_DELAY_MILLIS. Either path then routes to the guide, the city list
 * or the main screen based on stored preferences, and finishes. The analytics agent is told of
 * each pause and resume.
 */
package com.zallevel.huilian.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.conn.PostJson_picurl;
import com.fenrilio.helper.http.AsyCallBack;

import java.util.UUID;

public class WelcomeActivity extends BaseActivity {
	private static final int sleepTime = 2500;
	private ImageView welcome_img;
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private final String mPageName = "AnalyticsHome";
	private static final long SPLASH_DELAY_MILLIS = 1000;
	private static final int GO_HOME = 1000;
	private EditText msgText;
	public static boolean isForeground = false;
	PostJson_picurl PostJson_picurl;
	boolean isFirstIn = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A new random UUID is stored only when the saved one is the empty string, so later
		// launches keep the first value.
		if ("".equals(MyApplication.getInstance().getUUID())) {
			MyApplication.getInstance().setUUID(UUID.randomUUID().toString());
		}

		// Window flags must be set before setContentView to take effect on the first layout.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_welcome);
		welcome_img = (ImageView) findViewById(R.id.welcome_img);

		PostJson_picurl = new PostJson_picurl(new AsyCallBack<PostJson_picurl.Info>() {
			@Override
			public void onStart(int t) throws Exception {
				super.onStart(t);
			}

			@Override
			public void onSuccess(String toast, int type, PostJson_picurl.Info info) throws Exception {
				super.onSuccess(toast, type, info);
				// The server's picurl is appended to a fixed host, and R.mipmap.welcome is passed
				// as the fallback image.
				MyApplication.UtilAsyncBitmap.get("http://app-host.example/"
						+ info.picurl,welcome_img,
						R.mipmap.welcome);
				// The wait runs on a background thread so the UI thread can still show the loaded
				// image. startActivity and finish are then called from that thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(3000);
							// Routing order: GuideActivity if readIsGuide is false; otherwise
							// CityList if readCity is empty; otherwise MainActivity.
							if (!MyApplication.YCPreferences.readIsGuide()) {
								startActivity(new Intent(WelcomeActivity.this,
										GuideActivity.class));
							} else {
								if ("".equals(MyApplication.YCPreferences.readCity())) {// 未选择城市
									startActivity(new Intent(WelcomeActivity.this,
											CityList.class));
								} else {
									startActivity(new Intent(WelcomeActivity.this,
											MainActivity.class));
								}
							}
							// Finishing removes the splash so back does not return to it. An
							// interrupt skips both the routing and finish.
							finish();
						} catch (InterruptedException e) {
						}
					}
				}).start();
			}

			@Override
			public void onFail(String toast, int type) throws Exception {
				super.onFail(toast, type);
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// The failure path waits only 1000 ms, since there is no picture to
							// show, then applies the same routing.
							Thread.sleep(SPLASH_DELAY_MILLIS);
							if (!MyApplication.YCPreferences.readIsGuide()) {
								startActivity(new Intent(WelcomeActivity.this,
										GuideActivity.class));
							} else {
								if ("".equals(MyApplication.YCPreferences.readCity())) {// 未选择城市
									startActivity(new Intent(WelcomeActivity.this,
											CityList.class));
								} else {
									startActivity(new Intent(WelcomeActivity.this,
											MainActivity.class));
								}
							}
							finish();
						} catch (InterruptedException e) {
						}

					}
				}).start();
			}

			@Override
			public void onEnd(String toast, int type) throws Exception {
				super.onEnd(toast, type);
			}
		});
		// The splash only leaves after this request reaches onSuccess or onFail, since both
		// handlers start the navigation.
		PostJson_picurl.execute(this, false);


	}


	@Override
	protected void onPause() {
		super.onPause();
		// Every onPause is matched by MobclickAgent.onPause, pairing with onResume for session
		// tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
