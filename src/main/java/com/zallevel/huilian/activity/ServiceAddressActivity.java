/*
 * Lets the user pick a service location on a map and hands it back to XinZengShouHuoDiZhiActivity
 * through its static onLocationCallBack. The first location fix from the app-wide location module
 * moves the camera to the user at zoom 16 and builds a PoiSearchAddress for that city. After that,
 * each finished camera move reverse-geocodes the map centre into currentInfo, unless the move came
 * from a search pick, and refills the nearby list with a POI search around the centre. Typing in
 * the search box requests input tips for the current city code and shows them in a second list.
 * Picking a tip sets isSearch, so the following camera move keeps that tip as the chosen location.
 * The MapView gets the activity lifecycle calls forwarded, and the location callback is registered
 * in onCreate and removed in onDestroy.
 */
package com.zallevel.huilian.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.zallevel.huilian.LocationModular;
import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;
import com.zallevel.huilian.adapter.AddressSearchAdapter;
import com.zallevel.huilian.adapter.ServiceAddressAdapter;
import com.zallevel.huilian.widget.SearchEditView;
import com.fenrilio.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class ServiceAddressActivity extends BaseActivity {
    private LinearLayout back_linear;
    private SearchEditView search;
    private MapView mapView;
    private ImageView location;
    private ListView addressList;
    private ListView searchList;
    /**
     * Nearby places around currentLatLng, shown in addressList; cleared on each finished camera
     * move and appended to by the POI search callback.
     */
    private List<ServiceAddressAdapter.Info> addresss = new ArrayList<>();
    /**
     * Input-tip results for searchList; rebuilt from scratch on each tip response and keeping only
     * tips that carry a point.
     */
    private List<ServiceAddressAdapter.Info> searchs = new ArrayList<>();
    private ArrayAdapter addressAdapter;
    private ArrayAdapter searchAdapter;
    /**
     * Drives the hop of the location pin: each POI response sets its end value to 1, and the
     * update listener sends it back to 0.
     */
    private Spring spring = SpringSystem.create().createSpring();
    private GeocodeSearch geocodeSearch;
    private Inputtips inputtips;
    private AMap aMap;
    private PoiSearchAddress poiSearchAddress;
    /**
     * Point used by reverse geocoding and POI search; set by a location fix, by each camera move
     * not caused by a search pick, and by a search pick.
     */
    private LatLng currentLatLng;
    /**
     * True only between a tip pick and the next onCameraChangeFinish, which then skips reverse
     * geocoding so the picked tip stays in currentInfo.
     */
    private boolean isSearch;
    /**
     * Location the confirm button returns; null until a reverse geocode result or a tip pick fills
     * it.
     */
    private ServiceAddressAdapter.Info currentInfo;
    private ImageView clean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_address);

        ((TextView) findViewById(R.id.title_center_text)).setText("服务地点");

        back_linear = (LinearLayout) findViewById(R.id.back_linear);
        back_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the tip list open and a location already chosen, back closes the list and
                // restores the chosen title instead of leaving the screen.
                if (searchList.getVisibility() == View.VISIBLE && currentInfo != null) {
                    searchList.setVisibility(View.GONE);
                    search.setText(currentInfo.title);
                } else {
                    finish();
                }
            }
        });
        TextView textView = (TextView) findViewById(R.id.title_right_text);
        textView.setVisibility("确定".equals("") ? View.GONE : View.VISIBLE);
        textView.setText("确定");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is delivered only when both the callback and a chosen location exist;
                // otherwise the screen stays open and shows a toast asking the user to choose an
                // area.
                if (XinZengShouHuoDiZhiActivity.onLocationCallBack != null && currentInfo != null) {
                    XinZengShouHuoDiZhiActivity.onLocationCallBack.onLocation(currentInfo);
                    finish();
                } else {
                    UtilToast.show(context, "请选择区域");
                }
            }
        });

        mapView = (MapView) findViewById(R.id.service_address_map_view);
        // The MapView needs the saved state here, and the lifecycle calls forwarded below, for the
        // map from getMap to work.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // A search pick has already set currentLatLng and currentInfo, so only moves not
                // caused by a pick are reverse geocoded, with a 50 search radius around the
                // centre.
                if (!isSearch) {
                    currentLatLng = cameraPosition.target;
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), 50, GeocodeSearch.AMAP));
                }
                // Old places are cleared before the new search so results from the previous centre
                // are not mixed in, since the POI callback only appends.
                addresss.clear();
                addressAdapter.notifyDataSetChanged();
                poiSearchAddress.searchPOIAsyn(currentLatLng.latitude, currentLatLng.longitude);
                // Resetting here limits the isSearch effect to exactly one camera move.
                isSearch = false;
            }
        });

        search = (SearchEditView) findViewById(R.id.service_address_search);
        search.setOnChangeCallBack(new SearchEditView.OnChangeCallBack() {
            @Override
            public void onChange(String s) {
                try {
                    // Each text change asks for tips within the city code of the latest fix held
                    // by the location callback.
                    inputtips.requestInputtips(s, onLocateionChangeCallBack.currentAMapLocation.getCityCode());
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.service_address_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search.setText("");
            }
        });

        location = (ImageView) findViewById(R.id.service_address_location);

        addressList = (ListView) findViewById(R.id.service_address_list_view);
        addressList.setAdapter(addressAdapter = new ServiceAddressAdapter(context, addresss));
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a nearby place returns it directly, and the screen finishes even when no
                // callback is set to receive it.
                if (XinZengShouHuoDiZhiActivity.onLocationCallBack != null) {
                    final ServiceAddressAdapter.Info info = addresss.get(position);
                    XinZengShouHuoDiZhiActivity.onLocationCallBack.onLocation(info);
                }
                finish();
            }
        });

        searchList = (ListView) findViewById(R.id.service_address_search_list);
        searchList.setAdapter(searchAdapter = new AddressSearchAdapter(context, searchs));
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only tips with coordinates can move the map. The zoom-16 camera move triggers
                // onCameraChangeFinish, which sees isSearch and refreshes nearby places around the
                // tip without reverse geocoding.
                if (searchs.get(position).latLonPoint != null) {
                    isSearch = true;
                    currentInfo = searchs.get(position);
                    search.setText(currentInfo.title);
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng = new LatLng(currentInfo.latLonPoint.getLatitude(), currentInfo.latLonPoint.getLongitude()),16));
                    searchList.setVisibility(View.GONE);
                }
            }
        });

        //  逆编码
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            private RegeocodeAddress regeocodeAddress;

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                // The chosen location uses the neighborhood as its title and the district joined
                // with the street-number direction as its content. Its point is currentLatLng, not
                // a coordinate taken from the result.
                if (regeocodeResult != null && (regeocodeAddress = regeocodeResult.getRegeocodeAddress()) != null) {
                    currentInfo = new ServiceAddressAdapter.Info();
                    currentInfo.city = regeocodeAddress.getCity();
                    currentInfo.title = regeocodeAddress.getNeighborhood();
                    currentInfo.content = regeocodeAddress.getDistrict() + regeocodeAddress.getStreetNumber().getDirection();
                    currentInfo.latLonPoint = new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude);

                    search.setText(currentInfo.title);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });

        inputtips = new Inputtips(this, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                // Tips without a point cannot be placed on the map and are dropped; each entry
                // takes its city from the current fix's city code rather than from the tip.
                searchs.clear();
                for (int i1 = 0; i1 < list.size(); i1++) {
                    final Tip tip = list.get(i1);
                    if (tip.getPoint() != null) {
                        ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
                        info.city = onLocateionChangeCallBack.currentAMapLocation.getCityCode();
                        info.title = tip.getName();
                        info.content = tip.getDistrict();
                        info.latLonPoint = tip.getPoint();
                        searchs.add(info);
                    }
                }
                searchAdapter.notifyDataSetChanged();
                // The tip list is shown for every response, even when filtering left it empty.
                searchList.setVisibility(View.VISIBLE);
            }
        });

        spring = SpringSystem.create().createSpring();
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The pin is lifted by its height times the spring value: with a 40 px pin and
                // value 0.5 the offset is 1 - 20 = -19 px. Once the value passes 0.8 the end value
                // returns to 0, so the pin drops back and hops once after each POI response.
                float f = (float) spring.getCurrentValue();
                float value = 1f - location.getHeight() * f;
                location.setTranslationY(value);
                if (spring.getCurrentValue() > 0.8) {
                    spring.setEndValue(0d);
                }
            }
        });

        // Location fixes start arriving from here; the matching removal in onDestroy stops them
        // reaching a destroyed screen.
        MyApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        MyApplication.LocationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    /**
     * On each fix, moves the camera to the user at zoom 16 and replaces the POI searcher with one
     * bound to the fix's city.
     */
    private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocation(AMapLocation aMapLocation) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng = new com.amap.api.maps2d.model.LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()),16));
            poiSearchAddress = new PoiSearchAddress(context, aMapLocation.getCity(), new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // Places are added only when the result code is 1000 and a query is attached,
                    // but the pin hop below runs for every response, failures included.
                    if (i == 1000 && poiResult != null) {
                        if (poiResult.getQuery() != null) {
                            for (int i1 = 0; i1 < poiResult.getPois().size(); i1++) {
                                PoiItem poiItem = poiResult.getPois().get(i1);
                                ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
                                info.city = poiItem.getCityName();
                                info.title = poiItem.getTitle();
                                info.content = poiItem.getAdName();
                                info.number = poiItem.getSnippet();
                                info.latLonPoint = poiItem.getLatLonPoint();
                                addresss.add(info);
                            }
                            addressAdapter.notifyDataSetChanged();
                        }
                    }

                    spring.setEndValue(1d);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            // The camera move above fires onCameraChangeFinish, which clears the list and searches
            // POIs around currentLatLng.
        }
    };

    /**
     * Wraps one PoiSearch whose category query is fixed at construction; searchPOIAsyn only
     * changes the search bound, so one listener receives every result.
     */
    public class PoiSearchAddress {
        private PoiSearch poiSearch;

        public PoiSearchAddress(Context context, String city, PoiSearch.OnPoiSearchListener onPoiSearchListener) {
            // Empty keyword with a pipe-separated list of POI categories, limited to the given
            // city; only the first page of up to 100 results is requested.
            PoiSearch.Query query = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", city);
            query.setPageSize(100);
            query.setPageNum(1);
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        }

        public void searchPOIAsyn(double lat, double lng) {
            // Searches a 100-metre circle around the point, with true asking for results sorted by
            // distance.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 100, true));
            poiSearch.searchPOIAsyn();
        }
    }
}
