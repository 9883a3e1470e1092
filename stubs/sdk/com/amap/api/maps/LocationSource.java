/*
 * Stand-in for AMap's com.amap.api.maps.LocationSource: what feeds the map's my-location layer; the map
 * activates it when the layer is enabled and deactivates it when the layer is disabled.
 */
package com.amap.api.maps;

public interface LocationSource {
    /** the map's my-location layer (nothing is drawn here) */
    interface OnLocationChangedListener {
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
