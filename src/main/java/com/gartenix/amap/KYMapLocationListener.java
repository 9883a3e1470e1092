package com.gartenix.amap;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.gartenix.app.library.R;
import com.gartenix.app.util.AMapUtil;
import com.gartenix.app.util.Constants;
import com.gartenix.app.util.NetTypeEnum;
import com.gartenix.app.util.NetTypeUtil;
import com.gartenix.app.util.OnLocationChangedListener;
import com.gartenix.app.util.ToastUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each constructor starts location requests at once through init. If no fix arrives within
 * TIME_OUT (12000 ms), updates stop and failure is reported.
 */
@SuppressWarnings("deprecation")
public class KYMapLocationListener implements AMapLocationListener {
    private LocationManagerProxy locationManager;
    private Context mContext;
    private boolean isLocation;
    private OnLocationChangedListener onLocationChangedListener;

    private static final long TIME_OUT = 12000L;

    private KYLocation kyLocation;
    private NetTypeEnum netType;
    private String netState;
    private AMapLocation aMapLocation;

    private String logFilePath;
    private Timer timer;
    private int locMode;
    private int checkInterval;
    private int minDistanceUnit;

    private int changeCount;

    private static final int TAG = 1;
    /**
     * Fires only if no fix has cancelled it first. It stops updates, shows a toast and reports
     * false to the callback.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAG:
                    stopLocation();
                    ToastUtil.show(mContext, R.string.location_timeout);
                    if (onLocationChangedListener != null) {
                        onLocationChangedListener.onFirstLocationCompleted(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private Handler mHandler;

    /**
     * Mode 0 picks the provider from the detected network type. The other constructors take the
     * provider string directly. Defaults are a 2000 ms interval and 10 distance units.
     */
    public KYMapLocationListener(Context mContext) {
        this.mContext = mContext;
        netType = NetTypeUtil.checkNetworkType(this.mContext);
        netState = checkNetWorkState(netType);
        locMode = 0;
        minDistanceUnit = 10;
        checkInterval = 2000;
        init();
    }

    public KYMapLocationListener(Context mContext, String netState) {
        this.mContext = mContext;
        this.netState = netState;
        locMode = 1;
        minDistanceUnit = 10;
        checkInterval = 2000;
        init();
    }

    public KYMapLocationListener(Context mContext, String netState, String logFilePath) {
        this.logFilePath = logFilePath;
        this.mContext = mContext;
        this.netState = netState;
        locMode = 2;
        minDistanceUnit = 10;
        checkInterval = 2000;
        init();
    }

    public KYMapLocationListener(Context mContext, String netState, int checkInterval, int minDistanceUnit, String logFilePath) {
        this.logFilePath = logFilePath;
        this.mContext = mContext;
        this.netState = netState;
        locMode = 2;
        this.checkInterval = checkInterval;
        this.minDistanceUnit = minDistanceUnit;
        init();
    }

    public void setOnLocationChangedListener(OnLocationChangedListener onLocationChangedListener) {
        this.onLocationChangedListener = onLocationChangedListener;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    /**
     * Each call requests updates on a fresh proxy and arms one more timeout message.
     */
    private void init() {
        isLocation = true;
        locationManager = LocationManagerProxy.getInstance(mContext);
        locationManager.requestLocationUpdates(netState, checkInterval, minDistanceUnit, this);
        timeoutHandler.sendEmptyMessageDelayed(TAG, TIME_OUT);
    }


    /**
     * 该方法预留
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * 该方法预留
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * 该方法预留
     */
    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * 该方法预留
     */
    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override

    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null) {
            System.out.println("a---------------------------'");
            // Any non-null fix cancels the pending timeout.
            timeoutHandler.removeCallbacksAndMessages(null);
            // On the first fix, updateLocInfo runs twice, so mHandler gets two LOCATION_FLAG
            // messages.
            if (aMapLocation == null) {
                aMapLocation = aLocation;
                updateLocInfo(aLocation);
            }
            aMapLocation = aLocation;
            updateLocInfo(aLocation);

            // Locale.US fixes '.' as the decimal separator so Double.valueOf can parse the text.
            // Six places are kept, for example 39.9087243 becomes 39.908724.
            DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
            Constants.latitude = Double.valueOf(df.format(aLocation.getLatitude()));
            Constants.longitude = Double.valueOf(df.format(aLocation.getLongitude()));
            // Created and wired once; later fixes reuse the same geocoder and listener.
            if (geocoderSearch == null) {
                geocoderSearch = new GeocodeSearch(mContext);
                geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int resultCode) {

                    }

                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                        // resultCode 0 counts as success. Nothing is published unless a formatted
                        // address exists.
                        if (resultCode == 0 && regeocodeResult!= null && regeocodeResult.getRegeocodeAddress() != null
                                && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                            String address = "";
                            address += regeocodeResult.getRegeocodeAddress().getFormatAddress();
                            String province = regeocodeResult.getRegeocodeAddress().getProvince();
                            String city = regeocodeResult.getRegeocodeAddress().getCity();
                            String district = regeocodeResult.getRegeocodeAddress().getDistrict();
                            // Strip province, city and district so only the street part remains.
                            // For example, "PCD Road 5" with province P, city C and district D
                            // becomes " Road 5".
                            if (!TextUtils.isEmpty(province) && address.contains(province)) {
                                address = address.replace(province, "");
                            }
                            if (!TextUtils.isEmpty(city) && address.contains(city)) {
                                address = address.replace(city, "");
                            }
                            if (!TextUtils.isEmpty(district) && address.contains(district)) {
                                address = address.replace(district, "");
                            }
                            Constants.adcode = regeocodeResult.getRegeocodeAddress().getAdCode();
                            Constants.locationCity = city;
                            Constants.locationStreet = address;
                            // This fires on every successful reverse geocode, not only the first.
                            if (onLocationChangedListener != null) {
                                onLocationChangedListener.onFirstLocationCompleted(true);
                            }
                        }

                    }

                });
            }
            getAddress(new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude()));
        }
    }

    private GeocodeSearch geocoderSearch;
    private double geoLat;
    private double geoLng;
    private double prevLat;
    private double prevLng;

    public void getAddress(final LatLonPoint latLonPoint) {
        // Searches within radius 10 around the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 异步逆地理编码请求
    }

    private String checkNetWorkState(NetTypeEnum netType) {

        String tmpState = null;

        // Every branch yields AMapNetwork, so netType does not change the provider.
        switch (netType) {
            case TYPE_WIFI:

                tmpState = LocationProviderProxy.AMapNetwork; // lbs 优先
                break;
            case TYPE_NET_WORK_DISABLED:
                tmpState = LocationProviderProxy.AMapNetwork;
                break;
            default:
                tmpState = LocationProviderProxy.AMapNetwork; // 默认使用 lbs
                break;
        }

        return tmpState;
    }

    /**
     * After this call, every fix posts LOCATION_FLAG to the given handler.
     */
    public void startLocation(Handler handler) {
        init();
        isLocation = true;
        mHandler = handler;
    }

    public boolean isLocation() {
        return isLocation;
    }

    /**
     * Safe to call repeatedly because the proxy is null-checked. It also cancels the timeout so a
     * stopped listener never reports failure.
     */
    public void stopLocation() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager.destory();
        }
        locationManager = null;
        timeoutHandler.removeCallbacksAndMessages(null);
        isLocation = false;
    }

    /**
     * Returns true once any fix has filled kyLocation, false before that.
     */
    public boolean submitToServer() {

        boolean isValidLoc = false;

        if (kyLocation == null) {
            return isValidLoc;
        }

        isValidLoc = true;

        return isValidLoc;

    }

    public AMapLocation getCurrentLocation() {
        return this.aMapLocation;
    }

    /**
     * 解析定位信息到 KYLocation
     *
     * @param location
     */
    private void updateLocInfo(AMapLocation location) {
        this.geoLat = location.getLatitude();
        this.geoLng = location.getLongitude();

        // This is what drives GPSService's next cycle step after startLocation.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(GPSService.LOCATION_FLAG);
        }

        Bundle locBundle = location.getExtras();
        if (locBundle != null) {
            locBundle.getString("citycode");
            locBundle.getString("desc");
        }

        if (this.kyLocation == null) {
            this.kyLocation = new KYLocation();
        }
        // Longitude comes first here.
        this.kyLocation.setLocation(geoLng, geoLat);
        this.kyLocation.setLocMode(location.getProvider());
        this.kyLocation.setLocTime(AMapUtil.convertToTime(location.getTime()));

    }

    private class LocationTimeOut extends TimerTask {

        @Override
        public void run() {
            if (aMapLocation == null) {
                stopLocation();
            }
        }
    }
}
