/*
 * Stand-in for AMap's search services (com.amap.api.services): not part of AMap. The places that the
 * reverse-geocoding and place-search stand-ins answer from, read from a JSON data file: stubs/places.json,
 * or the file named by the system property "amap.places". Each place has name, address (street), province,
 * city ("" for a municipality, as AMap gives), district, adcode, lat and lon. It also gives the answer codes
 * of the search SDK generation the app checks: 0 success, 27 network error (the data cannot be read), 32 key
 * error (no com.amap.api.v2.apikey meta-data in the manifest).
 */
package com.amap.api.services.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class Places {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NETWORK = 27;
    public static final int CODE_KEY = 32;

    /** every place of the data file; throws when it cannot be read (the service is out of reach) */
    public static List<JSONObject> load() throws IOException {
        String file = System.getProperty("amap.places", "stubs/places.json");
        return JSON.parseArray(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), JSONObject.class);
    }

    /** whether the app's manifest gives the AMap key the services need */
    public static boolean hasKey(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta != null && meta.getString("com.amap.api.v2.apikey", "").length() > 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** the distance in metres between two points */
    public static double distance(LatLonPoint a, JSONObject place) {
        double lat1 = Math.toRadians(a.getLatitude()), lat2 = Math.toRadians(place.getDoubleValue("lat"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(place.getDoubleValue("lon") - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static PoiItem poi(JSONObject place) {
        return new PoiItem(new LatLonPoint(place.getDoubleValue("lat"), place.getDoubleValue("lon")), place.getString("name"),
                place.getString("address"), place.getString("province"), place.getString("city"), place.getString("district"));
    }
}
