/*
 * Stand-in for AMap navigation (com.amap.api.navi.*, see AMapNavi): a calculated route, here the
 * straight line between its two ends.
 */
package com.amap.api.navi.model;

public class AMapNaviPath {

	private final NaviLatLng start;
	private final NaviLatLng end;

	public AMapNaviPath(NaviLatLng start, NaviLatLng end) {
		this.start = start;
		this.end = end;
	}

	public NaviLatLng getStartPoint() {
		return start;
	}

	public NaviLatLng getEndPoint() {
		return end;
	}

	/** Metres, along the great circle. */
	public int getAllLength() {
		double lat1 = Math.toRadians(start.getLatitude()), lat2 = Math.toRadians(end.getLatitude());
		double dLat = lat2 - lat1, dLng = Math.toRadians(end.getLongitude() - start.getLongitude());
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}
}
