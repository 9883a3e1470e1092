/*
 * Represents one order as read back. It holds the order code and id; the shop's name, image, id
 * and phone; and the receiver's contact, address and phone. It also holds arrival and creation
 * dates, status as both a code and text, payment and receive types, totals, a remark, an optional
 * coupon record, a list of line entries, an explanation text and refund info. Values go in through
 * setters and come out unchanged; no method derives one field from another.
 */
package com.cytavan.homemeal.model.Order;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an AllOrder also writes couponUseRecord, the listOrder list with its elements, and
 * refundInfo. Each of these must itself be serializable, or java.io.NotSerializableException is
 * thrown.
 */
public class AllOrder implements Serializable {
    private String code;
    private int id;
    private String name;
    private String shopImage;
    private int businessId;
    private String businessPhone;
    private String contact;
    private String address;
    private String receivePhone;
    private String arrivalDate;
    private int receiveType;
    /**
     * status and strStatus are set separately and never kept in step here. After setStatus(3), for
     * example, getStrStatus still returns whatever text was last set.
     */
    private int status;
    private String strStatus;
    private String createDate;
    private int payType;
    private String remark;
    /**
     * allPrice is an int while realTotalPrice is text. Nothing here converts between them or
     * checks that they agree, and allAmount is likewise a separate int with its own setter.
     */
    private int allPrice;
    private String realTotalPrice;
    private int allAmount;
    /**
     * Null until setCouponUseRecord runs; the getter returns that same object, so callers must
     * handle null.
     */
    private CouponUseRecordEntity couponUseRecord;
    /**
     * setListOrder keeps the caller's list itself and getListOrder hands back that same list, so a
     * change made through either side shows in this order. The field is null until set.
     */
    private List<ListOrderEntity> listOrder;
    private String orderExplain;
    /**
     * Null until setRefundInfo runs; its accessor pair sits at the end of the class, after the
     * other getters.
     */
    private RoundInfoEntity refundInfo;

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAllPrice(int allPrice) {
        this.allPrice = allPrice;
    }

    public void setRealTotalPrice(String realTotalPrice) {
        this.realTotalPrice = realTotalPrice;
    }

    public void setOrderExplain(String orderExplain) {
        this.orderExplain = orderExplain;
    }

    public void setAllAmount(int allAmount) {
        this.allAmount = allAmount;
    }

    public void setCouponUseRecord(CouponUseRecordEntity couponUseRecord) {
        this.couponUseRecord = couponUseRecord;
    }

    public void setListOrder(List<ListOrderEntity> listOrder) {
        this.listOrder = listOrder;
    }

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShopImage() {
        return shopImage;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getBusinessPhone() {
        return businessPhone;
    }

    public String getContact() {
        return contact;
    }

    public String getAddress() {
        return address;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public int getStatus() {
        return status;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getPayType() {
        return payType;
    }

    public String getRemark() {
        return remark;
    }

    public int getAllPrice() {
        return allPrice;
    }

    public String getRealTotalPrice() {
        return realTotalPrice;
    }

    public String getOrderExplain() {
        return orderExplain;
    }

    public int getAllAmount() {
        return allAmount;
    }

    public CouponUseRecordEntity getCouponUseRecord() {
        return couponUseRecord;
    }

    public List<ListOrderEntity> getListOrder() {
        return listOrder;
    }

    public RoundInfoEntity getRefundInfo() {
        return refundInfo;
    }

    public void setRefundInfo(RoundInfoEntity refundInfo) {
        this.refundInfo = refundInfo;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

}
