/*
 * Stand-in for AMap's com.amap.api.services.poisearch.PoiSearch: keyword place search over the places data
 * file (Places). A place matches when its name or street contains the keyword, within the query's city
 * (its city or province; "" searches the whole country), in the file's order. The answer comes on the main
 * thread with the old search SDK's codes (0 success, 27 network, 32 key).
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.io.IOException;
import java.util.ArrayList;

public class PoiSearch {
    public static class Query {
        final String keyword;
        final String category;
        final String city;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!Places.hasKey(context)) {
                    listener.onPoiSearched(null, Places.CODE_KEY);
                    return;
                }
                try {
                    ArrayList<PoiItem> found = new ArrayList<>();
                    for (JSONObject place : Places.load()) {
                        boolean named = place.getString("name").contains(query.keyword) || place.getString("address").contains(query.keyword);
                        // The query's category is never read here, so places of every type match,
                        // unlike AMap's search, which keeps only places of that type.
                        boolean inCity = query.city == null || query.city.isEmpty() || query.city.equals(place.getString("city")) || query.city.equals(place.getString("province"));
                        if (named && inCity)
                            found.add(Places.poi(place));
                    }
                    listener.onPoiSearched(new PoiResult(found), Places.CODE_SUCCESS);
                } catch (IOException e) {
                    listener.onPoiSearched(null, Places.CODE_NETWORK);
                }
            }
        });
    }
}
