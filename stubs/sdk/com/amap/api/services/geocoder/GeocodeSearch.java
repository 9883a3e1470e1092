/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding over the places data
 * file (Places). A point resolves to the province, city, district and street of the nearest place within
 * 3 km (formatted address = province + city + district + street; all empty when none is that near), and
 * lists the places within the query's radius, nearest first. The answer comes on the main thread, with the
 * old search SDK's codes the app checks (0 success, 27 network, 32 key).
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.Places;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private static final double REGION = 3000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!Places.hasKey(context)) {
                    listener.onRegeocodeSearched(null, Places.CODE_KEY);
                    return;
                }
                try {
                    listener.onRegeocodeSearched(new RegeocodeResult(regeocode(query)), Places.CODE_SUCCESS);
                } catch (IOException e) {
                    listener.onRegeocodeSearched(null, Places.CODE_NETWORK);
                }
            }
        });
    }

    private static RegeocodeAddress regeocode(final RegeocodeQuery query) throws IOException {
        List<JSONObject> places = new ArrayList<>(Places.load());
        Collections.sort(places, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(Places.distance(query.point, a), Places.distance(query.point, b));
            }
        });
        RegeocodeAddress address = new RegeocodeAddress();
        if (!places.isEmpty() && Places.distance(query.point, places.get(0)) <= REGION) {
            JSONObject nearest = places.get(0);
            address.province = nearest.getString("province");
            address.city = nearest.getString("city");
            address.district = nearest.getString("district");
            address.adCode = nearest.getString("adcode");
            address.formatAddress = address.province + address.city + address.district + nearest.getString("address");
        }
        for (JSONObject place : places)
            if (Places.distance(query.point, place) <= query.radius)
                address.pois.add(Places.poi(place));
        return address;
    }
}
