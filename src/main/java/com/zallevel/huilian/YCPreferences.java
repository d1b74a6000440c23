/*
 * Keeps the app's settings in the private "yc_preferences" store. Strings default to "", the guide
 * flag to false, and the coordinates are stored as text and read back as doubles.
 */
package com.zallevel.huilian;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings: whether the guide was seen, the chosen city and area, the last position.
 */
public class YCPreferences {

	private final SharedPreferences preferences;

	public YCPreferences(Context context) {
		preferences = context.getSharedPreferences("yc_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Returns "" for a key never saved, so callers test for empty rather than null.
	 */
	private String read(String key) {
		return preferences.getString(key, "");
	}

	private void save(String key, String value) {
		// commit() writes synchronously, so the value is on disk before the call returns.
		preferences.edit().putString(key, value).commit();
	}

	public boolean readIsGuide() {
		return preferences.getBoolean("isGuide", false);
	}

	public void saveIsGuide(boolean isGuide) {
		preferences.edit().putBoolean("isGuide", isGuide).commit();
	}

	public String readCity() {
		return read("city");
	}

	public void saveCity(String city) {
		save("city", city);
	}

	public String readCityId() {
		return read("cityId");
	}

	public void saveCityId(String cityId) {
		save("cityId", cityId);
	}

	public String readArea() {
		return read("area");
	}

	public void saveArea(String area) {
		save("area", area);
	}

	public String readAreaID() {
		return read("areaId");
	}

	public void saveAreaID(String areaId) {
		save("areaId", areaId);
	}

	public double readLatitude() {
		// Returns 0.0 before any save. A stored value such as "30.5" parses back to 30.5.
		return Double.parseDouble(preferences.getString("latitude", "0"));
	}

	public void saveLatitude(double latitude) {
		// String.valueOf keeps the double's full precision, so readLatitude returns the same
		// value.
		save("latitude", String.valueOf(latitude));
	}

	public double readLongitude() {
		return Double.parseDouble(preferences.getString("longitude", "0"));
	}

	public void saveLongitude(double longitude) {
		save("longitude", String.valueOf(longitude));
	}

}
