/*
 * Stand-in for AMap navigation (com.amap.api.navi.*, see AMapNavi): what a navigation reports.
 */
package com.amap.api.navi;

public interface AMapNaviListener {

	void onInitNaviFailure();

	void onInitNaviSuccess();

	void onStartNavi(int type);

	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorInfo);

	void onArriveDestination();

	void onEndEmulatorNavi();
}
