/*
 * Lets the user pick a delivery address on an AMap map and returns it to the caller with result
 * code 3002. When the map asks for location, a single high-accuracy fix animates the camera to the
 * user. Each time a camera move finishes, the map centre is reverse-geocoded, and the answer fills
 * a list where row 0 stands for the centre address and row n for nearby POI n-1. Tapping a row, or
 * coming back from the keyword search screen with result 3004, puts a LocationHis into the result
 * Intent and finishes. A green marker pinned to the map view's pixel centre shows which point will
 * be geocoded.
 */
package com.cytavan.homemeal.ui.activity.Location;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.cytavan.homemeal.R;
import com.cytavan.homemeal.model.Location.LocationHis;
import com.cytavan.homemeal.ui.Adapter.homeAdapter.LocationAdapter.LocationRecycleViewAdapter;
import com.cytavan.homemeal.ui.activity.BaseActivity;
import com.cytavan.homemeal.utils.ToastUtil;

import java.util.List;

/**
 * The activity is its own location source, location listener, camera, geocode, click and
 * info-window callback, so every map event lands on this one instance and shares its fields.
 */
public class LocationActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener,
        GeocodeSearch.OnGeocodeSearchListener,AMap.OnMapClickListener,View.OnClickListener,AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
    /**
     * Assigned once in init; the null check there keeps markers and listeners from being
     * registered twice.
     */
    private AMap aMap;
    private MapView mapView;
    /**
     * Set by activate and cleared by deactivate and by a list pick; onLocationChanged moves the
     * camera only while it is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Non-null only while a fix is being requested; activate builds a new client only when this is
     * null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private RecyclerView dingweiRecyclerView;
    private RelativeLayout maplayout;
    /**
     * Camera centre from the last finished camera move, not from moves still in progress.
     */
    private LatLng target;
    /**
     * Nearby POIs from the latest successful reverse geocode; list row n maps to index n-1 here.
     */
    private List<PoiItem> poiItemList;
    /**
     * Pixel size of maplayout, filled in by the first layout pass and zero until then.
     */
    private int LayoutHeight=0;
    private int LayoutWidth=0;
    /**
     * Point sent with the latest reverse-geocode query; onRegeocodeSearched copies its coordinates
     * into the result.
     */
    private LatLonPoint latLonPoint;
    private GeocodeSearch geocoderSearch;
    /**
     * Formatted centre address with the province, city and district names cut out and a suffix
     * appended.
     */
    private String addressName;
    /**
     * Location handed back on a row tap; rebuilt on each successful geocode.
     */
    LocationHis currentLocation;
    private RelativeLayout search_layout;
    private Marker regeoMarker;
    private Marker geoMarker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_view);
        mapView = findViewById(R.id.map);
        // The MapView must get onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        maplayout=findViewById(R.id.maplayout);
        dingweiRecyclerView = findViewById(R.id.dingweiRecyclerView);
        search_layout=findViewById(R.id.search_layout);
        search_layout.setOnClickListener(this);
        if (aMap == null) {
            aMap = mapView.getMap();
            // Markers are anchored at their centre point and added here with no position set.
            geoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
            regeoMarker = aMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.defaultMarker(0)));
            //设置显示定位按钮 并且可以点击
            setUpMap();
        }
    }
    /**
     * Registers the geocoder and all map callbacks on this activity, then waits for layout to
     * learn the map's pixel size before placing the centre marker.
     */
    private void setUpMap() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        UiSettings mUiSettings=aMap.getUiSettings();//获取UiSettings对象
        // Zoom buttons are hidden while the my-location button stays on.
        mUiSettings.setZoomControlsEnabled(false);
        // 设置定位监听
        aMap.setLocationSource(this);
        // 是否显示定位按钮
        mUiSettings.setMyLocationButtonEnabled(true);
        // 是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);
        // 更改地图状态变化监听
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
        // 通过添加全局布局事件，获取地图View的高度、宽度
        ViewTreeObserver vto = maplayout.getViewTreeObserver();
        // Before the first layout the view measures 0 by 0, so the centre marker is placed only
        // once real sizes are known.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // The listener removes itself first so later layout passes do not add another centre
            // marker.
            @Override
            public void onGlobalLayout() {
                //移除监听，避免重复监听
                maplayout.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                //获取地图View的高度、宽度
                LayoutHeight = maplayout.getHeight();
                LayoutWidth = maplayout.getWidth();
                // 添加Marker到地图中
                addMarkersToMap();
            }

        });
    }
    /**
     * 往地图上添加居中图标
     */
    private void addMarkersToMap() {
        // Green draggable marker pinned by pixels, so it stays at screen centre while the map
        // pans; a 1080 by 1600 layout puts it at (540, 800).
        Marker marker = aMap.addMarker(new MarkerOptions()
                .title("请选择配送地址")
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))
                .draggable(true));
        marker.setRotateAngle(0);
        // 把Marker固定在地图View的中心
        marker.setPositionByPixels(LayoutWidth/2,LayoutHeight/2);
        System.out.println("住家饭定位屏幕"+LayoutWidth/2+LayoutHeight/2);
        // Opening the window at once makes the map call getInfoWindow, which renders the title in
        // red.
        marker.showInfoWindow();
    }





    /**
     * The animation lasts 10 milliseconds, so the move is nearly instant; callback may be null.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 10, callback);
    }
    /**
     * 地图状态变化时回调
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // This local variable shadows the field, so moves still in progress leave the stored
        // centre unchanged.
        LatLng target = cameraPosition.target;
        System.out.println(target.latitude+"住家饭-中心点坐标"+target.latitude);
    }

    /**
     * 对移动地图结束事件回调
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        System.out.println("住家饭定位＋对移动地图结束事件回调"+cameraPosition.toString());
        target = cameraPosition.target;
        // The query covers a 200-metre radius around the centre, and the answer arrives
        // asynchronously in onRegeocodeSearched.
        latLonPoint = new LatLonPoint(target.latitude, target.longitude);
        //逆地理编码查询
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        System.out.println("住家饭定位＋onRegeocodeSearched");
        // Only code 0 counts as success; 27 and 32 show the network and key error strings, and any
        // other code shows the generic error followed by the code.
        if (rCode == 0) {
            // 获取周边poiList，设置列表
            addressName = result.getRegeocodeAddress().getFormatAddress() + "附近";
            currentLocation = new LocationHis();
            LocationHis history=new LocationHis();
            history.setAddress_latitude(String.valueOf(latLonPoint.getLatitude()));
            history.setAddress_longitude(String.valueOf(latLonPoint.getLongitude()));
            // Missing region names become empty strings; replacing an empty string with an empty
            // string below leaves the address unchanged.
            if (!TextUtils.isEmpty(result.getRegeocodeAddress().getProvince())){
                history.setProvincename(result.getRegeocodeAddress().getProvince());
            }else {
                history.setProvincename("");
            }if (!TextUtils.isEmpty(result.getRegeocodeAddress().getCity())){
                history.setCityname(result.getRegeocodeAddress().getCity());
            }else {
                history.setCityname("");
            }if (!TextUtils.isEmpty(result.getRegeocodeAddress().getDistrict())){
                history.setAdname(result.getRegeocodeAddress().getDistrict());
            }else {
                history.setAdname("");
            }
            // Strips the region prefix; for a formatted address "A-province B-city C-district
            // D-road", removing the three names leaves "D-road" plus the suffix.
            addressName= addressName.replace(history.getProvincename(),"");
            addressName= addressName.replace(history.getCityname(),"");
            addressName= addressName.replace(history.getAdname(),"");
            history.setAddress_name(addressName);
            currentLocation =history;
            // The POIs come from the same result as currentLocation, so the list and row 0
            // describe the same lookup.
            poiItemList = result.getRegeocodeAddress().getPois();
            // A new adapter and layout manager are built on every successful geocode, replacing
            // the previous list.
            LocationRecycleViewAdapter locationadt = new LocationRecycleViewAdapter(LocationActivity.this, dingweiRecyclerView, poiItemList, currentLocation);
            dingweiRecyclerView.setAdapter(locationadt);
            dingweiRecyclerView.setLayoutManager(new LinearLayoutManager(LocationActivity.this, LinearLayoutManager.VERTICAL, false));
            locationadt.setOnItemClick(new LocationRecycleViewAdapter.LocationRecyOnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (currentLocation != null) {
                        // Row 0 returns the centre address itself, with its stripped address name
                        // as the display string.
                        if (position==0){
                            String address=currentLocation.getAddress_name();
                            setResult(3002, new Intent().putExtra("address",currentLocation).putExtra("addressString",address));
                        }else {
                            currentLocation=new LocationHis();
                            // Other rows shift by one into the POI list, so row 3 picks
                            // poiItemList.get(2). The POI coordinates are used, but the name field
                            // keeps the centre's stripped address, and the POI title goes only
                            // into addressString. Region names are copied without the empty-string
                            // substitution used for row 0.
                            PoiItem address=poiItemList.get(position-1);
                            String addressString=address.getTitle();
                            LocationHis nowLoc = new LocationHis();
                            nowLoc.setAddress_latitude(String.valueOf(address.getLatLonPoint().getLatitude()));
                            nowLoc.setAddress_longitude(String.valueOf(address.getLatLonPoint().getLongitude()));
                            nowLoc.setAddress_name(addressName);
                            nowLoc.setProvincename(result.getRegeocodeAddress().getProvince());
                            nowLoc.setCityname(result.getRegeocodeAddress().getCity());
                            nowLoc.setAdname(result.getRegeocodeAddress().getDistrict());
                            currentLocation=nowLoc;
                            setResult(3002, new Intent().putExtra("address",currentLocation).putExtra("addressString",addressString));
                        }
                    }
                    // Stops and releases the location client the way deactivate does, then
                    // finishes with the result already set.
                    mListener = null;
                    if (locationClient != null) {
                        /*停止定位后，本地定位服务并不会被销毁*/
                        locationClient.stopLocation();
                        locationClient.onDestroy();
                    }
                    locationClient = null;
                    finish();
                }
            });
        } else if (rCode == 27) {
            ToastUtil.show(LocationActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtil.show(LocationActivity.this, R.string.error_key);
        } else {
            ToastUtil.show(LocationActivity.this,
                    getString(R.string.error_other) + rCode);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3003 is the request code onClick uses for the keyword search screen, and 3004 its
        // success result; the chosen LocationHis is forwarded unchanged with code 3002.
        if (requestCode == 3003 && resultCode == 3004) {
            LocationHis locationCache = (LocationHis) data.getSerializableExtra("address");
            setResult(3002, new Intent().putExtra("address", locationCache).putExtra("addressString", locationCache.getAddress_name()));
            finish();
        }
    }
    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Forward geocoding is never requested in this class, so this only logs.
        System.out.println("住家饭定位＋onGeocodeSearched");
    }
    /**
     * 按钮
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.search_layout:
                // The pick comes back through onActivityResult with request code 3003.
                startActivityForResult(new Intent(this,PoiKeywordSearchActivity.class), 3003);
                break;
        }
    }
    /**
     * 监听地图单击事件回调
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // Taps only log; the address follows camera moves instead.
        System.out.println("住家饭定位＋对单击地图事件回调"+latLng.toString());
    }

    /**
     * 自定义信息窗口
     *
     * @param marker 需要渲染的marker对象
     */
    @Override
    public View getInfoWindow(Marker marker) {
        System.out.println("住家饭定位+监听自定义infowindow窗口的infowindow事件回调：");
        // A fresh view is inflated for each request and filled by render.
        View view = getLayoutInflater().inflate(R.layout.amap_custom_info_window,
                null);
        render(marker, view);
        return view;
    }
    /**
     * 自定义infowinfow内容，如果getInfoWindow返回值为非null，则getInfoContents无效
     *
     * @param marker 需要渲染的marker对象
     */
    @Override
    public View getInfoContents(Marker marker) {
        System.out.println("住家饭定位+监听自定义infowindow窗口的infowindow事件回调：");
        // Builds a view the same way from the contents layout, also through render.
        View view = getLayoutInflater().inflate(R.layout.amap_custom_info_contents,
                null);
        render(marker, view);
        return view;
    }

    /*
      监听点击infowindow窗口事件回调
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Only logs the marker title.
        System.out.println("住家饭定位+监听点击infowindow窗口事件回调"+marker.getTitle());
    }

    /**
     * 更新信息窗口中关于marker的信息（包括文字和图片）
     * @param marker
     * @param view
     */
    public void render(Marker marker, View view) {
        ((ImageView) view.findViewById(R.id.badge))
                .setImageResource(R.mipmap.ic_address);
        ((ImageView) view.findViewById(R.id.badge))
                .setImageResource(R.mipmap.ic_tea);
        // Title is drawn red at size 15 and snippet green at size 20; a null text sets the field
        // to an empty string.
        String title = marker.getTitle();
        TextView titleUi = ((TextView) view.findViewById(R.id.title));
        if (title != null) {
            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    titleText.length(), 0);
            titleUi.setTextSize(15);
            titleUi.setText(titleText);
        } else {
            titleUi.setText("");
        }
        String snippet = marker.getSnippet();
        TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
        if (snippet != null) {
            SpannableString snippetText = new SpannableString(snippet);
            snippetText.setSpan(new ForegroundColorSpan(Color.GREEN), 0,
                    snippetText.length(), 0);
            snippetUi.setTextSize(20);
            snippetUi.setText(snippetText);
        } else {
            snippetUi.setText("");
        }
    }

    /*
    * 激活定位
    * */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The listener is stored even when a client already exists; a client is built and started
        // only when none is active.
        mListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /*
        * 停止定位
    * */
    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            /*停止定位后，本地定位服务并不会被销毁*/
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }
    /*
    * 定位回调
    * */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes with a non-zero error code, or arriving after the listener was cleared, are
        // ignored.
        if (mListener != null && aMapLocation.getErrorCode() == 0) {
            // Camera goes to the fix at zoom 17, tilt 0 and bearing 30.
            CameraUpdate cameraUpdate = CameraUpdateFactory
                    .newCameraPosition(new CameraPosition(new LatLng(aMapLocation.getLatitude(),
                            aMapLocation.getLongitude()), 17, 0, 30));
            changeCamera(cameraUpdate, null);
            // Stopping after the first good fix makes locating one-shot; the camera move it caused
            // then ends in onCameraChangeFinish, which starts the address lookup. Clearing the
            // field lets a later activate build a new client.
            locationClient.stopLocation();
            locationClient = null;

        }
    }

    @Override
    protected void onResume() {
        // Each lifecycle step is passed on to the MapView after the activity's own handling.
        super.onResume();
        //必须要写
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //必须要写
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Map state goes into the same bundle that onCreate later hands to mapView.onCreate.
        super.onSaveInstanceState(outState);
        //必须要写
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //必须要写
        mapView.onDestroy();
    }
}
