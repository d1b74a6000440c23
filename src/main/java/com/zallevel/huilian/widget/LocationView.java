/*
 * A TextView that shows the distance from the user to a target point, in kilometres above 1000 m
 * and in metres otherwise. setLocation stores the target and measures from the user position read
 * from MyApplication.MyLocation when the view was created. The static CurrentLocation broadcasts a
 * new user position; the Receiver, registered only while the view is attached to a window,
 * recomputes against the stored target. Text changes only when both user coordinates are positive;
 * otherwise the previous text stays.
 */
package com.zallevel.huilian.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.zallevel.huilian.MyApplication;

import java.text.DecimalFormat;

//定位用
public class LocationView extends TextView {
    private Receiver receiver = new Receiver();
    private double targetLatitude;//目标位置
    private double targetLongitude;//目标位置
    /**
     * Read once at construction and never refreshed; setLocation always measures from this
     * snapshot, while newer positions arrive only through the broadcast.
     */
    private double currentLatitude=MyApplication.MyLocation.getLatitude();//当前用户位置
    private double currentLongitude=MyApplication.MyLocation.getLongitude();//当前用户位置

    /**
     *
     * @param context 上下文
     * @param latitude 纬度
     * @param longitude 经度
     */
    public static void CurrentLocation(Context context, double latitude, double longitude) {//广播用户的当前位置,刷新距离显示
        // setPackage keeps delivery inside this app, and every attached LocationView gets the same
        // position.
        context.sendBroadcast(new Intent(LocationView.Receiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra("latitude", latitude)
                .putExtra("longitude", longitude));
    }

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocation(double latitude, double longitude) {
        Log.e("location1",latitude+" "+longitude);
        Log.e("location2",currentLatitude+" "+currentLongitude);
        LatLng latLng1 = new LatLng(currentLatitude,currentLongitude);
        targetLatitude = latitude;
        targetLongitude = longitude;
        LatLng latLng2 = new LatLng(latitude, longitude);
        // calculateLineDistance returns metres; for example 2345.6 m is above 1000, becomes 2.3456
        // after dividing by 1000, and "##0.00" formats it as 2.35, shown with the kilometre unit.
        if (AMapUtils.calculateLineDistance(latLng1,latLng2) > 1000) {
            LatLng latLng = new LatLng(currentLatitude,currentLongitude);
            targetLatitude = latitude;
            targetLongitude = longitude;
            LatLng latLng3 = new LatLng(latitude, longitude);
            float distance = AMapUtils.calculateLineDistance(latLng,latLng3);
            distance=distance / 1000;
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String dd = fnum.format(distance);

            // A zero or negative coordinate, such as an unset position, skips setText and leaves
            // the old text.
            if (currentLatitude>0&&currentLongitude>0){
                setText("距离:".concat(dd) + "千米");
            }

        }else{
            LatLng latLng = new LatLng(currentLatitude,currentLongitude);
            targetLatitude = latitude;
            targetLongitude = longitude;
            LatLng latLng3 = new LatLng(latitude, longitude);
            float distance = AMapUtils.calculateLineDistance(latLng,latLng3);
            // At 1000 m or less the value stays in metres with two decimals, so 850.5 shows as
            // 850.50.
            DecimalFormat fnum = new DecimalFormat("##0.00");
            String dd = fnum.format(distance);


            if(currentLatitude>0&&currentLongitude>0){
                setText("距离:".concat(dd) + "米");
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration and unregistration must stay paired across attach and detach, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        getContext().registerReceiver(receiver, new IntentFilter(
                Receiver.ACTION));
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    /**
     * It is an inner, non-static class so that onReceive can read the enclosing view's target
     * fields and call its setText.
     */
    public class Receiver extends BroadcastReceiver {
        private static final String ACTION = "LocationView";

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, which then fails the positive check below, so a
            // broadcast without coordinates changes nothing.
            LatLng latLng1 = new LatLng(intent.getDoubleExtra("latitude", 0),intent.getDoubleExtra("longitude", 0));
            LatLng latLng2 = new LatLng(targetLatitude, targetLongitude);
            // Same threshold and formatting as setLocation, but measured from the broadcast
            // position to the stored target.
            if (AMapUtils.calculateLineDistance(latLng1,latLng2) > 1000) {
                LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0),intent.getDoubleExtra("longitude", 0));
                LatLng latLng3 = new LatLng(targetLatitude, targetLongitude);
                float distance = AMapUtils.calculateLineDistance(latLng,latLng3);
                distance=distance / 1000;
                DecimalFormat fnum = new DecimalFormat("##0.00");
                String dd = fnum.format(distance);
                if(intent.getDoubleExtra("latitude", 0)>0&&intent.getDoubleExtra("longitude", 0)>0){
                    setText("距离:".concat(dd) + "千米");
                }

            } else {
                LatLng latLng = new LatLng(intent.getDoubleExtra("latitude", 0),intent.getDoubleExtra("longitude", 0));
                LatLng latLng3 = new LatLng(targetLatitude, targetLongitude);
                float distance = AMapUtils.calculateLineDistance(latLng,latLng3);
                DecimalFormat fnum = new DecimalFormat("##0.00");
                String dd = fnum.format(distance);

                if(intent.getDoubleExtra("latitude", 0)>0&&intent.getDoubleExtra("longitude", 0)>0){
                    setText("距离:".concat(dd) + "米");
                }

            }

        }
    }
}
