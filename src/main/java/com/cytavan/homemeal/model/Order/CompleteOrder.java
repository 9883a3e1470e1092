/*
 * Records an order as flat fields. These cover the id, code and user id; status, payment and
 * receive types; a remark; prices as text; and an item count. They also cover creation, arrival
 * and last-time dates, delete flags for the user and business sides, and the address, contact,
 * phone, postcode and pay code. Each field has one setter and one getter that store and return it
 * unchanged, with no nested objects and no derived values.
 */
package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

public class CompleteOrder implements Serializable{
    /**
     * The int fields read 0 until set, so an unset id or status cannot be told apart from a real
     * 0.
     */
    private int id;
    private String code;
    private int userId;
    private int status;
    private int payType;
    private int receiveType;
    private String remark;
    /**
     * Both prices here are strings, unlike AllOrder's int allPrice. Nothing converts them, so
     * callers must parse them and handle null or malformed text.
     */
    private String allPrice;
    private String realTotalPrice;
    private int allAmount;
    private String createDate;
    private String arrivalDate;
    /**
     * Both delete flags default to false, so a new instance reads as not deleted on either side
     * until setIsDel or setBusinessIsDel runs. Their getters are isIsDel and isBusinessIsDel.
     */
    private boolean isDel;
    private boolean businessIsDel;
    private String address;
    private String contact;
    private String receivePhone;
    private String postCode;
    private String payCode;
    /**
     * createDate, arrivalDate and lastTime are raw text with no parsing or format check, and stay
     * null until set.
     */
    private String lastTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAllPrice(String allPrice) {
        this.allPrice = allPrice;
    }

    public void setAllAmount(int allAmount) {
        this.allAmount = allAmount;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }

    public void setBusinessIsDel(boolean businessIsDel) {
        this.businessIsDel = businessIsDel;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public int getPayType() {
        return payType;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public String getRemark() {
        return remark;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public int getAllAmount() {
        return allAmount;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public boolean isIsDel() {
        return isDel;
    }

    public boolean isBusinessIsDel() {
        return businessIsDel;
    }

    public String getAddress() {
        return address;
    }

    public String getContact() {
        return contact;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getPayCode() {
        return payCode;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getRealTotalPrice() {
        return realTotalPrice;
    }

    public void setRealTotalPrice(String realTotalPrice) {
        this.realTotalPrice = realTotalPrice;
    }
}
