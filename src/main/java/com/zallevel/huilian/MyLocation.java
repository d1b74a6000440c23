package com.zallevel.huilian;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zallevel.huilian.widget.LocationView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's position for the whole app (MyApplication.MyLocation), from the AMap location client.
 * Locating starts when the first callback is added and keeps running; the callbacks and the
 * LocationView distances hear of each fix whose position differs from the last one. A callback
 * added once a position is known hears of that position at once.
 */
public class MyLocation implements AMapLocationListener {

	public interface OnLocationChangeCallBack {
		void onLocationChange(String address, double latitude, double longitude);
	}

	private final Context context;
	private final List<OnLocationChangeCallBack> callBacks = new ArrayList<>();
	private AMapLocationClient client;
	/**
	 * False until the first successful fix; until then latitude and longitude are 0 and address is
	 * null.
	 */
	private boolean located;
	private String address;
	private double latitude;
	private double longitude;

	public MyLocation(Context context) {
		this.context = context;
	}

	/** Last known latitude, 0 before the first fix. */
	public double getLatitude() {
		return latitude;
	}

	/** Last known longitude, 0 before the first fix. */
	public double getLongitude() {
		return longitude;
	}

	public void addOnLocationChangeCallBack(OnLocationChangeCallBack callBack) {
		callBacks.add(callBack);
		// The client is created and started once, on the first add; later adds only join the list.
		if (client == null) {
			client = new AMapLocationClient(context);
			AMapLocationClientOption option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setNeedAddress(true);
			option.setOnceLocation(false);
			option.setInterval(2000L);
			client.setLocationOption(option);
			client.setLocationListener(this);
			client.startLocation();
		}
		if (located) {
			// Gives the new callback the last position at once, without waiting for the next fix.
			callBack.onLocationChange(address, latitude, longitude);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null || location.getErrorCode() != 0) {
			return;
		}
		// Exact comparison: a fix at the same coordinates is dropped even when its address
		// differs.
		if (located && location.getLatitude() == latitude && location.getLongitude() == longitude) {
			return;
		}
		located = true;
		address = location.getAddress();
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		// Iterates over a copy so a callback may change the list while being told.
		for (OnLocationChangeCallBack callBack : new ArrayList<>(callBacks)) {
			callBack.onLocationChange(address, latitude, longitude);
		}
		LocationView.CurrentLocation(context, latitude, longitude);
	}
}
