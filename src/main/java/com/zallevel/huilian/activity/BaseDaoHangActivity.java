package com.zallevel.huilian.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the navigation screens: holds the navigation (listened to from onCreate) and the
 * navigation view that the subclass sets up in its onCreate, and passes the view the pause and
 * destroy of the screen. Subclasses answer onInitNaviSuccess and onCalculateRouteSuccess.
 */
public class BaseDaoHangActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {

	protected AMapNaviView mAMapNaviView;
	protected AMapNavi mAMapNavi;
	/** Points to pass on the way; none. */
	protected List<NaviLatLng> mWayPointList = new ArrayList<NaviLatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A shared navigation instance, so this screen's listener is removed in onDestroy and does
		// not outlive the screen.
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		mAMapNavi.addAMapNaviListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The view is null until the subclass sets it, so each pass-through checks first.
		if (mAMapNaviView != null) {
			mAMapNaviView.onPause();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mAMapNaviView != null) {
			mAMapNaviView.onSaveInstanceState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAMapNaviView != null) {
			mAMapNaviView.onDestroy();
		}
		// Stops the navigation on the shared instance when the screen goes.
		mAMapNavi.stopNavi();
		mAMapNavi.removeAMapNaviListener(this);
	}

	@Override
	public void onInitNaviFailure() {
		Toast.makeText(this, "导航初始化失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onStartNavi(int type) {
	}

	@Override
	public void onCalculateRouteSuccess() {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		Toast.makeText(this, "路线计算失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onNaviCancel() {
		// Cancelling navigation closes the screen.
		finish();
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}

	@Override
	public void onNaviViewLoaded() {
	}
}
