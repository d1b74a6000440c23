/*
 * Stand-in for AMap navigation (com.amap.api.navi.*, see AMapNavi): route strategies.
 */
package com.amap.api.navi.enums;

public class PathPlanningStrategy {

	public static final int DRIVING_DEFAULT = 0;
}
