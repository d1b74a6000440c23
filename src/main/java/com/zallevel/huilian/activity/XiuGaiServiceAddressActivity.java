/*
 * Lets the user pick a service location on a map and returns it through the static
 * onLocationCallBack on XiuGaiShouHuoDiZhiActivity. A device location update centres the camera
 * and builds the POI searcher. Each time the camera stops, the code reverse-geocodes the centre
 * into currentInfo, unless a search pick just moved it, and refills the nearby-address list with a
 * POI search. Typing in the search box fills a suggestion list, and picking a suggestion moves the
 * camera. currentLatLng, currentInfo and isSearch are shared across these callbacks, and
 * poiSearchAddress is only assigned once a location update has arrived.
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

public class XiuGaiServiceAddressActivity extends BaseActivity {

    /**
     * Nearby POIs shown in addressList; cleared on every camera stop and then appended to by the
     * POI search listener.
     */
    private List<ServiceAddressAdapter.Info> addresss = new ArrayList<>();
    /**
     * Input-tip suggestions shown in searchList; rebuilt from scratch on each tip response and
     * holding only tips that have a point.
     */
    private List<ServiceAddressAdapter.Info> searchs = new ArrayList<>();

    private LinearLayout back_linear;

    private SearchEditView search;
    private Inputtips inputtips;
    private ArrayAdapter searchAdapter;
    private ListView searchList;

    private ImageView location;
    private MapView mapView;
    private AMap aMap;
    /**
     * Centre used for reverse geocoding and POI search; written by the location callback, by each
     * camera stop outside a search pick, and by a picked suggestion.
     */
    private LatLng currentLatLng;
    private PoiSearchAddress poiSearchAddress;
    private ImageView clean;
    private GeocodeSearch geocodeSearch;

    /**
     * Address that the confirm button hands back; stays null until a reverse geocode result or a
     * search pick sets it.
     */
    private ServiceAddressAdapter.Info currentInfo;
    private ListView addressList;
    private ArrayAdapter addressAdapter;

    /**
     * True only between picking a suggestion and the camera change that the pick causes.
     */
    private boolean isSearch;
    private String jingdu, address, weidu;
    private Bundle bundle;//传过来的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_address);

        // Extras are optional; without them the three string fields stay null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            jingdu = bundle.getString("jingdu", "");
            weidu = bundle.getString("weidu", "");
            address = bundle.getString("address", "");
        }

        ((TextView) findViewById(R.id.title_center_text)).setText("服务地点");

        back_linear = (LinearLayout) findViewById(R.id.back_linear);

        back_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the suggestion list open and an address already chosen, back closes the
                // list and restores the chosen title instead of leaving the screen.
                if (searchList.getVisibility() == View.VISIBLE && currentInfo != null) {
                    searchList.setVisibility(View.GONE);
                    search.setText(currentInfo.title);
                } else {
                    finish();
                }
            }
        });

        TextView right = (TextView) findViewById(R.id.title_right_text);

        right.setVisibility("确定".equals("") ? View.GONE : View.VISIBLE);
        right.setText("确定");

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a registered receiver and a chosen address are needed; otherwise a toast is
                // shown and the screen stays open.
                if (XiuGaiShouHuoDiZhiActivity.onLocationCallBack != null && currentInfo != null) {
                    XiuGaiShouHuoDiZhiActivity.onLocationCallBack.onLocation(currentInfo);
                    finish();
                } else {
                    UtilToast.show(context, "请选择区域");
                }
            }
        });

        mapView = (MapView) findViewById(R.id.service_address_map_view);
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // isSearch is set only when a search result was picked, so that camera move keeps
                // the picked title instead of reverse-geocoding the new centre. It is reset below,
                // so it covers just one camera change.
                if (!isSearch) {
                    currentLatLng = cameraPosition.target;
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), 50, GeocodeSearch.AMAP));
                }
                // The POI listener only appends, so the old results must be cleared here or the
                // results for the new centre would pile onto them.
                addresss.clear();
                addressAdapter.notifyDataSetChanged();
                // After a search pick this uses the picked point assigned in the suggestion click
                // handler, because the branch above was skipped.
                poiSearchAddress.searchPOIAsyn(currentLatLng.latitude, currentLatLng.longitude);//拖动之后搜索地点
                isSearch = false;
            }
        });

        search = (SearchEditView) findViewById(R.id.service_address_search);
        search.setOnChangeCallBack(new SearchEditView.OnChangeCallBack() {
            @Override
            public void onChange(String text) {
                try {
                    // Suggestions are limited to the city code of the latest device location held
                    // by the location callback.
                    inputtips.requestInputtips(text, onLocateionChangeCallBack.currentAMapLocation.getCityCode());
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.service_address_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
            }
        });

        location = (ImageView) findViewById(R.id.service_address_location);
        addressList = (ListView) findViewById(R.id.service_address_list_view);
        addressList.setAdapter(addressAdapter = new ServiceAddressAdapter(context, addresss));
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (XiuGaiShouHuoDiZhiActivity.onLocationCallBack != null) {

                    // The position indexes addresss directly, and the screen closes even when no
                    // receiver is registered.
                    ServiceAddressAdapter.Info info = addresss.get(i);
                    XiuGaiShouHuoDiZhiActivity.onLocationCallBack.onLocation(info);
                }
                finish();
            }
        });

        searchList = (ListView) findViewById(R.id.service_address_search_list);
        searchList.setAdapter(searchAdapter = new AddressSearchAdapter(context, searchs));
        searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Setting isSearch before moveCamera makes the following camera stop keep this
                // title rather than replace it with a reverse-geocoded one.
                if (searchs.get(i).latLonPoint != null) {
                    isSearch = true;
                    currentInfo = searchs.get(i);
                    search.setText(currentInfo.title);

                    // currentLatLng is updated in the same expression, so the camera-stop handler
                    // searches POIs around the picked point; zoom level 16 matches the location
                    // callback.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng = new LatLng(currentInfo.latLonPoint.getLatitude(), currentInfo.latLonPoint.getLongitude()), 16));

                    searchList.setVisibility(View.GONE);
                }
            }
        });

        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            private RegeocodeAddress regeocodeAddress;

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

                // A null result or a null address leaves the previous currentInfo untouched.
                if (regeocodeResult != null && (regeocodeAddress = regeocodeResult.getRegeocodeAddress()) != null) {

                    currentInfo = new ServiceAddressAdapter.Info();
                    currentInfo.city = regeocodeAddress.getCity();
                    // The neighbourhood name becomes the title and is echoed into the search box.
                    currentInfo.title = regeocodeAddress.getNeighborhood();
                    // The content is the district string with the street-number direction appended
                    // straight after it, with no separator.
                    currentInfo.content = regeocodeAddress.getDistrict() + regeocodeAddress.getStreetNumber().getDirection();
                    // The point comes from currentLatLng at the time the result arrives, not from
                    // the geocode result.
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
                // Tips without a point are dropped, and the list is shown even when no tip
                // survives, leaving an empty list visible.
                searchs.clear();
                for (int j = 0; j < list.size(); j++) {
                    Tip tip = list.get(j);
                    if (tip.getPoint() != null) {
                        ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
                        // Each suggestion is tagged with the device's city code rather than a city
                        // from the tip.
                        info.city = onLocateionChangeCallBack.currentAMapLocation.getCityCode();
                        info.title = tip.getName();
                        info.content = tip.getDistrict();
                        info.latLonPoint = tip.getPoint();
                        searchs.add(info);
                    }
                }
                searchAdapter.notifyDataSetChanged();
                searchList.setVisibility(View.VISIBLE);
            }
        });

        // The spring drives a bounce of the location icon that the POI listener starts by setting
        // the end value to 1.
        spring = SpringSystem.create().createSpring();
        spring.addListener(new SimpleSpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {

                float value = (float) spring.getCurrentValue();

                // Example: with an icon height of 40 and a spring value of 0.5, the translation is
                // 1 - 40 * 0.5 = -19, so the icon rises 19 px; at a value of 0 it sits at 1.
                float scale = 1 - location.getHeight() * value;

                location.setTranslationY(scale);

                // Once the value passes 0.8 the target flips back to 0, so the icon rises and then
                // falls back into place.
                if (spring.getCurrentValue() > 0.8) {
                    spring.setEndValue(0);
                }
            }
        });

        // Location updates drive the first camera move and create poiSearchAddress; the callback
        // is removed in onDestroy.
        MyApplication.LocationModular.addOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view keeps its own state and must be told of each lifecycle step, which these
        // overrides forward.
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
        // Unregistering keeps the location module from calling into this destroyed activity.
        MyApplication.LocationModular.removeOnLocateionChangeCallBack(onLocateionChangeCallBack);
    }

    /**
     * This initializer runs before onCreate, which then replaces the spring with one that has the
     * bounce listener.
     */
    private Spring spring = SpringSystem.create().createSpring();

    private LocationModular.OnLocateionChangeCallBack onLocateionChangeCallBack = new LocationModular.OnLocateionChangeCallBack() {
        @Override
        public void onLocation(AMapLocation aMapLocation) {
            // Every update recentres the map at zoom 16; the camera move then fires the
            // camera-stop handler, which clears the list and searches around this point.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16));

            // A new searcher bound to the update's city replaces the previous one on every update.
            poiSearchAddress = new PoiSearchAddress(context, aMapLocation.getCity(), new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int i) {
                    // Results are appended only when the status equals 1000 and both the result
                    // and its query are non-null; any other response leaves the list as the
                    // camera-stop handler left it.
                    if (i == 1000 && poiResult != null && poiResult.getQuery() != null) {

                        for (int j = 0; j < poiResult.getPois().size(); j++) {
                            PoiItem item = poiResult.getPois().get(j);
                            ServiceAddressAdapter.Info info = new ServiceAddressAdapter.Info();
                            info.city = item.getCityName();
                            info.title = item.getTitle();
                            info.content = item.getAdName();
                            info.number = item.getSnippet();
                            info.latLonPoint = item.getLatLonPoint();
                            addresss.add(info);
                        }

                        addressAdapter.notifyDataSetChanged();
                    }
                    // The bounce runs after every POI response, whether or not it had results.
                    spring.setEndValue(1);
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {
                }
            });
            // The camera move above fires onCameraChangeFinish, which clears the list and searches
            // POIs around currentLatLng.
        }
    };

    public class PoiSearchAddress {
        private PoiSearch poiSearch;

        public PoiSearchAddress(Context context, String city, PoiSearch.OnPoiSearchListener onPoiSearchListener) {

            // An empty keyword with a '|'-separated category list, limited to the given city,
            // returns POIs of those kinds instead of matches for a name.
            PoiSearch.Query query = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", city);
            // Only the first page of up to 100 items is ever requested, so results beyond that are
            // not shown.
            query.setPageSize(100);
            query.setPageNum(1);
            poiSearch = new PoiSearch(context, query);
            poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        }

        public void searchPOIAsyn(double lat, double lng) {
            // The bound is reset on every call, so the single query built in the constructor is
            // reused around each new centre with a radius of 100.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 100, true));
            poiSearch.searchPOIAsyn();
        }
    }
}
