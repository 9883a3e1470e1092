/*
 * Stand-in for the AMap location SDK (com.amap.api.location): not part of AMap. The device's position that
 * the stand-in location clients report: the system property "amap.location" as "latitude,longitude"
 * (default 23.103142,113.38028, Guangzhou Haizhu); set it empty for a device that gets no fix.
 */
package com.amap.api.location;

class DeviceLocation {
    static final String PROPERTY = "amap.location";

    /** the current fix, or null when the device has none */
    static AMapLocation read(String provider) {
        String value = System.getProperty(PROPERTY, "23.103142,113.38028").trim();
        if (value.isEmpty())
            return null;
        String[] latLon = value.split(",");
        AMapLocation location = new AMapLocation(provider);
        location.setLatitude(Double.parseDouble(latLon[0].trim()));
        location.setLongitude(Double.parseDouble(latLon[1].trim()));
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
