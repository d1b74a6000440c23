/*
 * A ViewPager that copies each selected page into the application-wide position field and requests
 * that page when it is constructed. Touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class and returns false, which leaves the event to
 * the child views.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zallevel.huilian.MyApplication;

public class HackyViewPager extends ViewPager {

	private float x;
	private boolean isTimer=true;
	private MyApplication application;
	private boolean isDouble = true;

	public HackyViewPager(Context context) {
		super(context);
		initInfo();
	}
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		initInfo();
	}

	private void initInfo(){
		application = (MyApplication) getContext().getApplicationContext();
		// A listener set later through setOnPageChangeListener replaces this one and stops the
		// position tracking.
		this.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				application.position=position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		setCurrentItem(application.position);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Ignore exceptions thrown during touch interception
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}catch (ArrayIndexOutOfBoundsException e){
			return false;
		}

	}
}
