package com.zallevel.huilian;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the user for the map screens through its own AMap location client. A screen adds an
 * OnLocateionChangeCallBack when it opens and removes it when it closes; locating runs while at
 * least one callback is added and stops at the first fix that has a city. Each callback is given
 * that fix in onLocation and keeps it in currentAMapLocation. Failed fixes (no network, no key)
 * are not passed on.
 */
public class LocationModular implements AMapLocationListener {

    public static abstract class OnLocateionChangeCallBack {
        /** The last fix given to this callback; an empty location (no city code) until the first. */
        public AMapLocation currentAMapLocation = new AMapLocation("");

        public abstract void onLocation(AMapLocation aMapLocation);
    }

    private AMapLocationClient locationClient;
    private List<OnLocateionChangeCallBack> callBacks = new ArrayList<>();

    public LocationModular(Context context) {
        locationClient = new AMapLocationClient(context);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Repeats every 2 s until a fix with a city stops it in onLocationChanged.
        option.setOnceLocation(false);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    public void addOnLocateionChangeCallBack(OnLocateionChangeCallBack callBack) {
        callBacks.add(callBack);
        // Started on every add, which also restarts locating after an earlier fix stopped it.
        locationClient.startLocation();
    }

    public void removeOnLocateionChangeCallBack(OnLocateionChangeCallBack callBack) {
        callBacks.remove(callBack);
        // Locating stops only when the last callback is removed; remove() drops one equal entry.
        if (callBacks.isEmpty()) {
            locationClient.stopLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 is a successful fix; fixes without a city are skipped and locating goes on.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0 || aMapLocation.getCity() == null
                || aMapLocation.getCity().equals("")) {
            return;
        }
        // Stopped before the callbacks run, so each gets this fix once; adding a callback starts a
        // new round.
        locationClient.stopLocation();
        // Iterates over a copy so a callback may remove itself inside onLocation.
        for (OnLocateionChangeCallBack callBack : new ArrayList<>(callBacks)) {
            callBack.currentAMapLocation = aMapLocation;
            callBack.onLocation(aMapLocation);
        }
    }
}
