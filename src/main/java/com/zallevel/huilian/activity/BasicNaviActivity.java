/*
 * Runs AMap turn-by-turn navigation between two points passed in as extras. onCreate binds the
 * navigation view and builds the start and end points. onResume appends them to the start and end
 * lists. When the navigator reports it is ready, onInitNaviSuccess asks for a walking route for
 * "3" or a driving route for "2". onCalculateRouteSuccess then starts GPS navigation. mAMapNavi,
 * mAMapNaviView and mWayPointList come from BaseDaoHangActivity.
 */
package com.zallevel.huilian.activity;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.NaviLatLng;
import com.zallevel.huilian.R;

import java.util.ArrayList;
import java.util.List;

public class BasicNaviActivity extends BaseDaoHangActivity {
    private Bundle bundle;
    private String routeType;//3步行2驾车
    private double startx;
    private double starty;
    private double endx;
    private double endy;

    NaviLatLng mEndLatlng= null;
    NaviLatLng mStartLatlng = null;
    List<NaviLatLng> mStartList = new ArrayList<NaviLatLng>();
    List<NaviLatLng> mEndList = new ArrayList<NaviLatLng>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_navi);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);

        bundle=this.getIntent().getExtras();
        if(bundle!=null){
            // Missing coordinate keys default to 0. Each point takes its x value as the first
            // NaviLatLng argument and its y value as the second.
            startx=bundle.getDouble("startx",0);
            starty=bundle.getDouble("starty",0);
            endx=bundle.getDouble("endx",0);
            endy=bundle.getDouble("endy",0);
            routeType=bundle.getString("routeType");
            mEndLatlng = new NaviLatLng(endx,endy);
            mStartLatlng = new NaviLatLng(startx,starty);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
        // Lists are filled on resume, before the navigator's init callback reads them. Without
        // extras, null points are added.
        mStartList.add(mStartLatlng);
        mEndList.add(mEndLatlng);
    }

/**无起点算路（以当前位置为起点）***/
    private void noStartCalculate(){
        if(mAMapNavi.isGpsReady()){
            mAMapNavi.calculateDriveRoute(mEndList, mWayPointList,PathPlanningStrategy.DRIVING_DEFAULT);
        }
    }

    @Override
    public void onCalculateRouteSuccess() {
        // GPSNaviMode follows the device's real position rather than simulating the route.
        mAMapNavi.startNavi(AMapNavi.GPSNaviMode);

    }

    @Override
    public void onInitNaviSuccess() {
        // Only "3" (walking) and "2" (driving) request a route. Any other value calculates
        // nothing, so onCalculateRouteSuccess never fires and navigation does not start.
        if(routeType.equals("3")){
            Log.e("mStartList.get(0)",mStartList.get(0).toString());
            Log.e("mEndList.get(0)",mEndList.get(0).toString());
            // Walking takes a single start point and a single end point, so only the first entry
            // of each list is used.
            mAMapNavi.calculateWalkRoute(mStartList.get(0),mEndList.get(0));

        }else if(routeType.equals("2")){
            Log.e("mStartList.get(01)",mStartList.toString());
            Log.e("mEndList.get(01)",mEndList.toString());
            mAMapNavi.calculateDriveRoute(mStartList,mEndList, mWayPointList,PathPlanningStrategy.DRIVING_DEFAULT);

        }

    }
}
