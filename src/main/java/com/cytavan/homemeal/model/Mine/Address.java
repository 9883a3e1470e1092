package com.cytavan.homemeal.model.Mine;

import java.io.Serializable;

/**
 * A delivery address of the user: Order/GetUserAddress, an item of User/GetMyAddressList.
 */
public class Address implements Serializable {
    /**
     * id is the only field that identifies the address. Receiver, phone and the place parts are
     * plain text, and each is null when absent.
     */
    private int id;
    private String receiver;
    private String mobilePhone;
    private String province;
    private String city;
    private String area;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
