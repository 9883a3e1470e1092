/*
 * Stand-in for AMap's com.amap.api.maps.MapView (3D map SDK): the view holding an AMap. No map is drawn; it
 * shows only the info window of a marker. Destroying it turns the my-location layer off as the SDK does.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;
    private View infoWindow;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    /** nothing is drawn, so there is no rendering to resume */
    public void onResume() {
    }

    /** nothing is drawn, so there is no rendering to pause */
    public void onPause() {
    }

    /** the stand-in keeps no state across a re-creation */
    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.destroy();
    }

    void showInfoWindow(View window) {
        if (infoWindow != null)
            removeView(infoWindow);
        infoWindow = window;
        addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }
}
