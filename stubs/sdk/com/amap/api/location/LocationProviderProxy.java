/*
 * Stand-in for AMap's com.amap.api.location.LocationProviderProxy (location SDK 1.x): the provider names.
 */
package com.amap.api.location;

public class LocationProviderProxy {
    public static final String AMapNetwork = "lbs";
}
