/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient (location SDK 2.x): once started it reports
 * the device's position (DeviceLocation: a setting) on the main thread, then again every 2 s as the SDK's
 * default continuous mode does, until stopped. A device without a fix gets, as from the SDK, a result at
 * 0,0 whose error code is 6 (定位失败).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final long INTERVAL = 2000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, INTERVAL);
            AMapLocation location = DeviceLocation.read(LocationProviderProxy.AMapNetwork);
            if (location == null) {
                location = new AMapLocation(LocationProviderProxy.AMapNetwork);
                location.setErrorCode(6);
            }
            if (listener != null)
                listener.onLocationChanged(location);
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // Kept but unread: updates come every 2 s, where the SDK applies the option's interval.
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(update);
        handler.post(update);
    }

    public void stopLocation() {
        handler.removeCallbacks(update);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
