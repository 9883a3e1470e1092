/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (forward geocoding; the app only names
 * the type in a callback that the stand-in never makes, as the app asks for no forward geocoding).
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
