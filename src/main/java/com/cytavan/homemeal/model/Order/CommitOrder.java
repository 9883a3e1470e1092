/*
 * Gathers what is sent to place an order. It holds status, payment and receive types, an arrival
 * date, and an address with postcode, coordinates, province, city and area. It also holds a
 * contact and phone, a date code and time text, a remark, a coupon record id and a list of menu
 * items with amounts. Setters store values unchanged and getters return them, and the nested
 * ListDetailEntity pairs one menu id with one amount.
 */
package com.cytavan.homemeal.model.Order;

import java.io.Serializable;
import java.util.List;

public class CommitOrder implements Serializable{
    private int Status;
    private int PayType;
    private int ReceiveType;
    private String ArrivalDate;
    private String Address;
    private String Contact;
    private String ReceivePhone;
    private String PostCode;
    /**
     * StrDate is an int while StrTime is text. They are set independently, and nothing here
     * combines them or checks them against ArrivalDate.
     */
    private int StrDate;
    private String StrTime;
    private String Remark;
    /**
     * Latitude and longitude are kept as text; nothing here parses them into numbers or checks
     * their range.
     */
    private String Lat;
    private String Lon;
    /**
     * Reads 0 when setCouponRecordId was never called, so an unset id cannot be told apart from an
     * explicit 0.
     */
    private int CouponRecordId;
    /**
     * setListDetail stores the caller's list itself, so later changes to that list show up in this
     * order; the field is null until set.
     */
    private List<ListDetailEntity> ListDetail;

    /**
     * These three lowercase-named fields are independent of Address and have their accessors
     * declared after the nested class.
     */
    private String area;
    private String city;
    private String province;

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setPayType(int PayType) {
        this.PayType = PayType;
    }

    public void setReceiveType(int ReceiveType) {
        this.ReceiveType = ReceiveType;
    }

    public void setArrivalDate(String ArrivalDate) {
        this.ArrivalDate = ArrivalDate;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setContact(String Contact) {
        this.Contact = Contact;
    }

    public void setReceivePhone(String ReceivePhone) {
        this.ReceivePhone = ReceivePhone;
    }

    public void setPostCode(String PostCode) {
        this.PostCode = PostCode;
    }

    public void setStrDate(int StrDate) {
        this.StrDate = StrDate;
    }

    public void setStrTime(String StrTime) {
        this.StrTime = StrTime;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setLat(String Lat) {
        this.Lat = Lat;
    }

    public void setLon(String Lon) {
        this.Lon = Lon;
    }

    public void setCouponRecordId(int CouponRecordId) {
        this.CouponRecordId = CouponRecordId;
    }

    public void setListDetail(List<ListDetailEntity> ListDetail) {
        this.ListDetail = ListDetail;
    }

    public int getStatus() {
        return Status;
    }

    public int getPayType() {
        return PayType;
    }

    public int getReceiveType() {
        return ReceiveType;
    }

    public Object getArrivalDate() {
        return ArrivalDate;
    }

    public String getAddress() {
        return Address;
    }

    public String getContact() {
        return Contact;
    }

    public String getReceivePhone() {
        return ReceivePhone;
    }

    public String getPostCode() {
        return PostCode;
    }

    public int getStrDate() {
        return StrDate;
    }

    public String getStrTime() {
        return StrTime;
    }

    public String getRemark() {
        return Remark;
    }

    public String getLat() {
        return Lat;
    }

    public String getLon() {
        return Lon;
    }

    public int getCouponRecordId() {
        return CouponRecordId;
    }

    public List<ListDetailEntity> getListDetail() {
        return ListDetail;
    }

    /**
     * A static nested type, so it can be created without a CommitOrder. Both values are 0 until
     * set, and nothing checks that the amount is positive or that the menu id refers to anything.
     */
    public static class ListDetailEntity implements Serializable {
        private int MenuId;
        private int Amount;

        public void setMenuId(int MenuId) {
            this.MenuId = MenuId;
        }

        public void setAmount(int Amount) {
            this.Amount = Amount;
        }

        public int getMenuId() {
            return MenuId;
        }

        public int getAmount() {
            return Amount;
        }
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
