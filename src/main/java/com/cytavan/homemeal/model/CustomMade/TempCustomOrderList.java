/*
 * Holds a decoded result: a boolean flag, a message string and a list of DataEntity records, each
 * a flat set of order-like values with plain setters and getters. Nothing is computed here. Every
 * accessor only copies a value in or hands it back, so whoever fills the object decides whether
 * the values agree. Both classes implement Serializable, so an instance can be written out whole
 * with default Java serialization, provided the list and every Object-typed value inside it are
 * serializable too.
 */
package com.cytavan.homemeal.model.CustomMade;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor sets anything, so result starts false and msg and data start null until the
 * setters run; callers must check data for null before iterating.
 */
public class TempCustomOrderList implements Serializable{

    private boolean result;
    private String msg;
    /**
     * Declared as List, which is not itself Serializable, so serializing the outer object works
     * only when the runtime list class is serializable, as ArrayList is.
     */
    private List<DataEntity> data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getData. Passing null makes getData return null.
     */
    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so a DataEntity carries no hidden reference to an outer TempCustomOrderList
     * and can be created, kept and serialized on its own.
     */
    public static class DataEntity implements Serializable{

        private int id;
        private String code;
        private int userId;
        private int status;
        private int payType;
        private int receiveType;
        /**
         * Fields typed Object, like this one, accept any value. Their getters return Object, so a
         * reader must test the runtime type with instanceof before casting, or a
         * ClassCastException follows. Serialization fails with NotSerializableException if one of
         * them holds a value that is not serializable.
         */
        private Object remark;
        /**
         * Prices and fees are doubles with no rounding or scale applied. Nothing in the class
         * relates them, so allPrice is never checked against subtotal, amount or the fee fields.
         */
        private double allPrice;
        private int allAmount;
        private String createDate;
        private String arrivalDate;
        private Object address;
        private Object contact;
        private Object receivePhone;
        private String payCode;
        private String lastTime;
        private String ordersTime;
        private double deliverFee;
        /**
         * Boolean fields default to false. Their accessors follow the bean pattern
         * is<Name>/set<Name>, giving isIsDel and setIsDel here, which bean introspection maps back
         * to a property named isDel.
         */
        private boolean isDel;
        private boolean businessIsDel;
        private int orderType;
        private Object name;
        private int businessId;
        private double currentServiceFee;
        private Object currentMenuName;
        private double currentMenuPrice;
        private Object currentMenuImage;
        private int amount;
        private Object taste;
        private String currentCardTitle;
        private Object currentCardImage;
        private double subtotal;
        private int menuId;
        private int stepNumber;
        private Object stepRemark;
        private Object currentBoxTitle;
        private double currentBoxPrice;
        private Object currentBoxImage;

        private Object cardContent;

        /**
         * Reads lon even though its declaration comes further down. Java fields are in scope
         * across the whole class body, so the order of declarations has no effect.
         */
        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        /**
         * Unset doubles default to 0.0, so an entity whose coordinates were never set reads as
         * 0.0, 0.0 rather than as missing.
         */
        private double lon;
        private double lat;


        /**
         * province, city and area are all Object-typed. Their declarations are split around the
         * accessors, but they behave like the other Object fields.
         */
        private Object province;

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public Object getProvince() {
            return province;
        }

        public Object getCity() {
            return city;
        }

        public Object getArea() {
            return area;
        }

        private Object city;
        private Object area;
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

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setAllPrice(double allPrice) {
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

        public void setAddress(Object address) {
            this.address = address;
        }

        public void setContact(Object contact) {
            this.contact = contact;
        }

        public void setReceivePhone(Object receivePhone) {
            this.receivePhone = receivePhone;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        public void setLastTime(String lastTime) {
            this.lastTime = lastTime;
        }

        public void setOrdersTime(String ordersTime) {
            this.ordersTime = ordersTime;
        }

        public void setDeliverFee(double deliverFee) {
            this.deliverFee = deliverFee;
        }

        public void setIsDel(boolean isDel) {
            this.isDel = isDel;
        }

        public void setBusinessIsDel(boolean businessIsDel) {
            this.businessIsDel = businessIsDel;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setName(Object name) {
            this.name = name;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setCurrentServiceFee(double currentServiceFee) {
            this.currentServiceFee = currentServiceFee;
        }

        public void setCurrentMenuName(Object currentMenuName) {
            this.currentMenuName = currentMenuName;
        }

        public void setCurrentMenuPrice(double currentMenuPrice) {
            this.currentMenuPrice = currentMenuPrice;
        }

        public void setCurrentMenuImage(Object currentMenuImage) {
            this.currentMenuImage = currentMenuImage;
        }

        public void setTaste(Object taste) {
            this.taste = taste;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCurrentBoxTitle(Object currentBoxTitle) {
            this.currentBoxTitle = currentBoxTitle;
        }

        public void setCurrentBoxPrice(double currentBoxPrice) {
            this.currentBoxPrice = currentBoxPrice;
        }

        public void setCurrentBoxImage(Object currentBoxImage) {
            this.currentBoxImage = currentBoxImage;
        }

        public void setCurrentCardTitle(String currentCardTitle) {
            this.currentCardTitle = currentCardTitle;
        }

        public void setCurrentCardImage(Object currentCardImage) {
            this.currentCardImage = currentCardImage;
        }

        public void setCardContent(Object cardContent) {
            this.cardContent = cardContent;
        }

        public void setSubtotal(double subtotal) {
            this.subtotal = subtotal;
        }

        public void setMenuId(int menuId) {
            this.menuId = menuId;
        }

        public void setStepNumber(int stepNumber) {
            this.stepNumber = stepNumber;
        }

        public void setStepRemark(Object stepRemark) {
            this.stepRemark = stepRemark;
        }

        /**
         * Int fields such as id read 0 until set, so a stored 0 cannot be told apart from a value
         * that was never assigned.
         */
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

        public Object getRemark() {
            return remark;
        }

        public double getAllPrice() {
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

        public Object getAddress() {
            return address;
        }

        public Object getContact() {
            return contact;
        }

        public Object getReceivePhone() {
            return receivePhone;
        }

        public String getPayCode() {
            return payCode;
        }

        public String getLastTime() {
            return lastTime;
        }

        public String getOrdersTime() {
            return ordersTime;
        }

        public double getDeliverFee() {
            return deliverFee;
        }

        public boolean isIsDel() {
            return isDel;
        }

        public boolean isBusinessIsDel() {
            return businessIsDel;
        }

        public int getOrderType() {
            return orderType;
        }

        public Object getName() {
            return name;
        }

        public int getBusinessId() {
            return businessId;
        }

        public double getCurrentServiceFee() {
            return currentServiceFee;
        }

        public Object getCurrentMenuName() {
            return currentMenuName;
        }

        public double getCurrentMenuPrice() {
            return currentMenuPrice;
        }

        public Object getCurrentMenuImage() {
            return currentMenuImage;
        }

        public int getAmount() {
            return amount;
        }

        public Object getTaste() {
            return taste;
        }

        public Object getCurrentBoxTitle() {
            return currentBoxTitle;
        }

        public double getCurrentBoxPrice() {
            return currentBoxPrice;
        }

        public Object getCurrentBoxImage() {
            return currentBoxImage;
        }

        public String getCurrentCardTitle() {
            return currentCardTitle;
        }

        public Object getCurrentCardImage() {
            return currentCardImage;
        }

        public Object getCardContent() {
            return cardContent;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public int getMenuId() {
            return menuId;
        }

        public int getStepNumber() {
            return stepNumber;
        }

        /**
         * Returns null if setStepRemark was never called, the default for every reference field in
         * this class.
         */
        public Object getStepRemark() {
            return stepRemark;
        }
    }
}
