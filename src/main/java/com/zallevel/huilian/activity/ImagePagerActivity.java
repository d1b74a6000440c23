/*
 * Shows a swipeable, full-screen pager of the image URLs passed in the intent, a label with the
 * current page number and the page count, and a back control that finishes the activity. The page
 * index is shared through MyApplication.getInstance().position. Every page change writes it, and
 * every time the pager is built it is read back to pick the starting page. onCreate chooses a
 * landscape or portrait layout. onConfigurationChanged swaps the layout and repeats the same setup
 * against the new views: find the views, create the adapter, set the label, attach the listener,
 * then restore the page.
 */
package com.zallevel.huilian.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.ImagePagerAdapter;

/**
 * 描述:图片显示Activity
 */
public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Key under which onSaveInstanceState stores the current page index.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	// 图片地址集合
	String[] urls;
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private HackyViewPager mPager;
	ImagePagerAdapter mAdapter;
	private LinearLayout leftimg;
	private RelativeLayout bottom_rel;
	private TextView rightname;
	private String name = "";
	private String time = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			setContentView(R.layout.image_detail_pager_land);
		} else {
			// 竖屏
			setContentView(R.layout.image_detail_pager_port);
		}

		leftimg = (LinearLayout) findViewById(R.id.leftimg);
		leftimg.setVisibility(View.VISIBLE);
		leftimg.setOnClickListener(this);
		bottom_rel = (RelativeLayout) findViewById(R.id.bottom_rel);
		rightname = (TextView) findViewById(R.id.rightname);

		// getExtras() returns null when the intent has no extras, so callers must always send a
		// bundle here.
		name = this.getIntent().getExtras().getString("name");
		time = this.getIntent().getExtras().getString("time");

		urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);

		mPager = (HackyViewPager) findViewById(R.id.pager);
		// The adapter builds the pages from urls, and its count is the total shown in the label.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);

		// The label starts at page 1. It only changes when onPageSelected fires.
		final CharSequence strings = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		rightname.setText(strings);

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// The index is written to the application singleton so it outlives this view
				// hierarchy. It is read again at 85, 139 and 172.
				MyApplication.getInstance().position = arg0;
				// The index is zero-based, so arg0 + 1 is shown. For example, the third of five
				// images is formatted with 3 and 5.
				CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
				rightname.setText(text);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// The listener is attached before this call, so jumping to a stored non-zero page also
		// updates the label. With a stored 0 the label keeps its initial 1. A stored index beyond
		// the last page is clamped by ViewPager. For example, 7 with three URLs shows the third
		// image.
		mPager.setCurrentItem(MyApplication.getInstance().position);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftimg:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// setContentView replaces the whole view tree, so every field must be looked up again.
		// Otherwise the fields would still point at the detached views. The two branches differ
		// only in the layout resource.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.image_detail_pager_land);
			leftimg = (LinearLayout) findViewById(R.id.leftimg);
			leftimg.setVisibility(View.VISIBLE);
			leftimg.setOnClickListener(this);
			rightname = (TextView) findViewById(R.id.rightname);
			bottom_rel = (RelativeLayout) findViewById(R.id.bottom_rel);
			mPager = (HackyViewPager) findViewById(R.id.pager);
			// A new adapter is built from the same urls array for the new pager, so the images are
			// kept across the rotation.
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
			mPager.setAdapter(mAdapter);

			final CharSequence strings = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
			rightname.setText(strings);

			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					MyApplication.getInstance().position = arg0;
					CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
					rightname.setText(text);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			// This restores the page last written by onPageSelected, so the viewer stays on the
			// same image after rotating.
			mPager.setCurrentItem(MyApplication.getInstance().position);
		} else {
			setContentView(R.layout.image_detail_pager_port);
			leftimg = (LinearLayout) findViewById(R.id.leftimg);
			leftimg.setVisibility(View.VISIBLE);
			leftimg.setOnClickListener(this);
			rightname = (TextView) findViewById(R.id.rightname);
			bottom_rel = (RelativeLayout) findViewById(R.id.bottom_rel);
			mPager = (HackyViewPager) findViewById(R.id.pager);
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
			mPager.setAdapter(mAdapter);

			final CharSequence strings = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
			rightname.setText(strings);

			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					MyApplication.getInstance().position = arg0;
					CharSequence text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
					rightname.setText(text);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			mPager.setCurrentItem(MyApplication.getInstance().position);
		}
	}
}
