/*
 * Stand-in for AMap navigation (com.amap.api.navi.*, see AMapNavi): the buttons of AMapNaviView.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {

	void onNaviCancel();

	boolean onNaviBackClick();

	void onNaviViewLoaded();
}
