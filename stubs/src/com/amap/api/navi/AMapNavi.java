/*
 * Stand-in for AMap navigation (com.amap.api.navi.*): the only served version bundles a different
 * location API and native code. Written for this project: no maps, no GPS, no voice. A route asked
 * for between two points is "calculated" as the straight line between them, and the result is
 * reported to the listeners on the main thread as the real SDK reports it.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;

	/** How long after a listener is added it hears that navigation is initialised. */
	public static final long INIT_MILLIS = 200;

	private static AMapNavi instance;

	private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
	private AMapNaviPath naviPath;
	private int naviMode;

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi();
		}
		return instance;
	}

	/** Adds the listener, which then hears (INIT_MILLIS later) that navigation is initialised. */
	public void addAMapNaviListener(final AMapNaviListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
		// The real SDK starts up in the background and reports later; so does this, after INIT_MILLIS.
		main().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listeners.contains(listener)) {
					listener.onInitNaviSuccess();
				}
			}
		}, INIT_MILLIS);
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	/** There is no GPS here. */
	public boolean isGpsReady() {
		return false;
	}

	public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
		return calculate(from, to);
	}

	/** From the current position: there is none here, so this fails. */
	public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		return calculate(null, first(to));
	}

	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		return calculate(first(from), first(to));
	}

	public AMapNaviPath getNaviPath() {
		return naviPath;
	}

	/**
	 * Unlike the real SDK, no position is ever reported and emulator navigation never ends, so
	 * onArriveDestination and onEndEmulatorNavi are never called.
	 */
	public boolean startNavi(final int mode) {
		if (naviPath == null) {
			return false;
		}
		naviMode = mode;
		for (final AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
			main().post(new Runnable() {
				@Override
				public void run() {
					listener.onStartNavi(mode);
				}
			});
		}
		return true;
	}

	/** The mode of the navigation started last, 0 before any. */
	public int getNaviMode() {
		return naviMode;
	}

	public void stopNavi() {
		naviMode = 0;
	}

	public void destroy() {
		listeners.clear();
		naviPath = null;
		naviMode = 0;
		instance = null;
	}

	private static Handler main() {
		return new Handler(Looper.getMainLooper());
	}

	private static NaviLatLng first(List<NaviLatLng> points) {
		return points == null || points.isEmpty() ? null : points.get(0);
	}

	private boolean calculate(NaviLatLng from, NaviLatLng to) {
		final boolean ok = valid(from) && valid(to);
		naviPath = ok ? new AMapNaviPath(from, to) : null;
		for (final AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
			main().post(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(2);
					}
				}
			});
		}
		return ok;
	}

	private static boolean valid(NaviLatLng p) {
		return p != null && p.getLatitude() >= -90 && p.getLatitude() <= 90 && p.getLongitude() >= -180
				&& p.getLongitude() <= 180 && !(p.getLatitude() == 0 && p.getLongitude() == 0);
	}
}
