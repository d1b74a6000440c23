/*
 * Shows a merchant on a map and starts navigation to it. onCreate reads the shop coordinates from
 * the extras and wires the title bar and the two route buttons. It then creates the AMap MapView
 * and places a marker and the camera on the shop. The lifecycle overrides pass each callback on to
 * the MapView, which the map needs in order to draw, pause and release its resources. A button
 * click calls navigate. navigate reads the stored user position and starts BasicNaviActivity
 * unless that position is exactly 0,0.
 */
package com.zallevel.huilian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

/**
 * The map of a merchant (extras shop_x = longitude, shop_y = latitude, as strings): a marker on the
 * shop, and walking or driving navigation to it from the app's position (saved in YCPreferences), in
 * BasicNaviActivity (extras startx/starty and endx/endy = latitude/longitude, routeType "3" walking,
 * "2" driving).
 */
public class DiTuDaoHangActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back_rel;
	private TextView title_tv;
	private MapView mapView;
	private AMap aMap;
	private TextView buxing_tv;
	private TextView jiache_tv;

	private double shopLatitude;
	private double shopLongitude;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ditu_daohang_activity);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Missing or unparsable values become 0 through parse, so without extras the marker
			// sits at latitude 0, longitude 0.
			shopLongitude = parse(bundle.getString("shop_x"));
			shopLatitude = parse(bundle.getString("shop_y"));
		}
		back_rel = (RelativeLayout) findViewById(R.id.back_rel);
		title_tv = (TextView) findViewById(R.id.title_tv);
		back_rel.setVisibility(View.VISIBLE);
		title_tv.setText("商家位置");
		buxing_tv = (TextView) findViewById(R.id.buxing_tv);
		jiache_tv = (TextView) findViewById(R.id.jiache_tv);
		back_rel.setOnClickListener(this);
		buxing_tv.setOnClickListener(this);
		jiache_tv.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.map_view);
		// mapView.onCreate must receive the saved state before getMap is called, because the map
		// is set up there.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// LatLng takes latitude first; shop_y holds the latitude, so the order is shopLatitude,
		// then shopLongitude.
		LatLng shop = new LatLng(shopLatitude, shopLongitude);
		aMap.addMarker(new MarkerOptions().position(shop).title("商家位置"));
		// Zoom level 16 gives a street-level view centred on the shop.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(shop, 16));
	}

	/**
	 * Catches every exception, such as a NullPointerException for a missing extra or a
	 * NumberFormatException for text like "abc", and returns 0 in both cases.
	 */
	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	private void navigate(String routeType) {
		double latitude = MyApplication.YCPreferences.readLatitude();
		double longitude = MyApplication.YCPreferences.readLongitude();
		// A stored position of exactly 0,0 is taken to mean no fix; navigation stops with a toast
		// only when both values are 0.
		if (latitude == 0 && longitude == 0) {
			Toast.makeText(this, "无法获取您的位置,请打开定位", Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putDouble("startx", latitude);
		bundle.putDouble("starty", longitude);
		bundle.putDouble("endx", shopLatitude);
		bundle.putDouble("endy", shopLongitude);
		bundle.putString("routeType", routeType);
		Intent intent = new Intent(this, BasicNaviActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_rel:
				finish();
				break;
			case R.id.buxing_tv:
				navigate("3");
				break;
			case R.id.jiache_tv:
				navigate("2");
				break;
			default:
				break;
		}
	}
}
