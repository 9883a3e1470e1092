package com.cytavan.homemeal.model.Location;

import java.io.Serializable;

/**
 * A chosen place: passed in the "address" extra and kept in ACache "HOMEMEANLOCATION".
 */
public class LocationHis implements Serializable {
    /**
     * Coordinates are text and must be parsed before any distance math. No serialVersionUID is
     * declared, so changing the fields changes the computed one, and cached entries written before
     * the change stop deserializing.
     */
    private String address_latitude;
    private String address_longitude;
    private String address_name;
    private String provincename;
    private String cityname;
    private String adname;

    public String getAddress_latitude() {
        return address_latitude;
    }

    public void setAddress_latitude(String address_latitude) {
        this.address_latitude = address_latitude;
    }

    public String getAddress_longitude() {
        return address_longitude;
    }

    public void setAddress_longitude(String address_longitude) {
        this.address_longitude = address_longitude;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getProvincename() {
        return provincename;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }
}
