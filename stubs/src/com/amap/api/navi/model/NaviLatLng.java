/*
 * Stand-in for AMap navigation (com.amap.api.navi.*, see AMapNavi): a point.
 */
package com.amap.api.navi.model;

/**
 * Holds a mutable latitude and longitude pair; the no-argument constructor leaves both at zero.
 */
public class NaviLatLng {

	private double latitude;
	private double longitude;

	public NaviLatLng() {
	}

	public NaviLatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return "lat/lng: (" + latitude + "," + longitude + ")";
	}
}
