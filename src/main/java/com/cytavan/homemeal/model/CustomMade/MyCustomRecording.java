/*
 * Holds a response made of a status flag, a message and a list of flat records. Each record keeps
 * order-level fields (code, prices, dates, delivery fields) side by side with per-item fields
 * (menu, box, card, subtotal) and business location fields. The class is a plain bean: every field
 * is private and reached only through a matching setter and getter. There is no validation,
 * derivation or cross-field logic, so values come out exactly as they were put in. Both the outer
 * class and its nested DataEntity implement Serializable, so a whole instance, list included, can
 * go through Java object serialization.
 */
package com.cytavan.homemeal.model.CustomMade;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes it, and bytes written before the change then fail to
 * deserialize with InvalidClassException.
 */
public class MyCustomRecording implements Serializable{

    /**
     * Primitive boolean, so an instance whose setter was never called reports false; to callers of
     * isResult, a missing flag and an explicit false look the same.
     */
    private boolean result;
    private String msg;

    /**
     * For serialization to succeed, the List implementation stored here must itself be
     * serializable (ArrayList is), and so must every element. A null list serializes without error
     * and getData then returns null, so callers that iterate it must check for null first.
     */
    private List<DataEntity> data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list show up through getData.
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

    /**
     * Returns the stored list itself, not a copy; adding or removing entries through the result
     * changes this object's data.
     */
    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing MyCustomRecording and can be
     * serialized or passed around on its own.
     */
    public static class DataEntity implements Serializable{
        /**
         * Numeric primitives default to 0 and booleans to false when never set, so a zero id,
         * price or count may mean either a real zero or an absent value.
         */
        private int id;
        private String code;
        private int userId;
        private int status;
        /**
         * Fields typed Object accept whatever value is assigned. A caller reading them gets an
         * Object and has to check its runtime type, or null, before casting, since nothing here
         * fixes the type. For serialization, any non-null value stored in such a field must also
         * be Serializable, or writeObject throws NotSerializableException.
         */
        private Object strStatus;
        private Object orderExplain;
        private int payType;
        private int receiveType;
        private Object remark;
        /**
         * Price and fee fields are double, so arithmetic on them carries binary rounding: adding
         * 0.1 and 0.2 gives 0.30000000000000004. Totals built from these values need rounding or
         * formatting before they are displayed or compared.
         */
        private double allPrice;
        private int allAmount;
        private String createDate;
        private String arrivalDate;
        private Object address;
        private Object contact;
        private Object receivePhone;
        private Object payCode;
        private String lastTime;
        private String ordersTime;
        private double deliverFee;
        private boolean isDel;
        private boolean businessIsDel;
        private int orderType;
        private boolean isClear;
        private boolean isApplyClear;
        private double realTotalPrice;
        private String name;
        private Object phone;
        private Object shopImage;
        /**
         * lon and lat are plain doubles with no range check; any value, including NaN, is kept as
         * given.
         */
        private double lon;
        private double lat;
        private Object province;
        private Object city;
        private Object area;
        private int businessId;
        private double currentServiceFee;
        private String currentMenuName;
        private double currentMenuPrice;
        private String currentMenuImage;
        private Object taste;
        /**
         * amount sits next to allAmount, and the class keeps both independently without computing
         * one from the other. Likewise, subtotal and realTotalPrice are only stored, never derived
         * from price and amount.
         */
        private int amount;
        private String currentBoxTitle;
        private double currentBoxPrice;
        private Object currentBoxImage;
        private String currentCardTitle;
        private Object currentCardImage;
        private Object cardContent;
        private double subtotal;
        private int menuId;
        private boolean isPush;
        private Object openId;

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

        public void setStrStatus(Object strStatus) {
            this.strStatus = strStatus;
        }

        public void setOrderExplain(Object orderExplain) {
            this.orderExplain = orderExplain;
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

        public void setPayCode(Object payCode) {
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

        /**
         * The setter setIsDel paired with the getter isIsDel gives, under JavaBeans naming, a
         * property called isDel that matches the field name. Renaming either accessor to setDel or
         * isDel would change the property name to del, which bean introspection would then treat
         * as a different property. The same pattern applies to isClear, isApplyClear and isPush.
         */
        public void setIsDel(boolean isDel) {
            this.isDel = isDel;
        }

        public void setBusinessIsDel(boolean businessIsDel) {
            this.businessIsDel = businessIsDel;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public void setIsClear(boolean isClear) {
            this.isClear = isClear;
        }

        public void setIsApplyClear(boolean isApplyClear) {
            this.isApplyClear = isApplyClear;
        }

        public void setRealTotalPrice(double realTotalPrice) {
            this.realTotalPrice = realTotalPrice;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public void setShopImage(Object shopImage) {
            this.shopImage = shopImage;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setProvince(Object province) {
            this.province = province;
        }

        public void setCity(Object city) {
            this.city = city;
        }

        public void setArea(Object area) {
            this.area = area;
        }

        public void setBusinessId(int businessId) {
            this.businessId = businessId;
        }

        public void setCurrentServiceFee(double currentServiceFee) {
            this.currentServiceFee = currentServiceFee;
        }

        public void setCurrentMenuName(String currentMenuName) {
            this.currentMenuName = currentMenuName;
        }

        public void setCurrentMenuPrice(double currentMenuPrice) {
            this.currentMenuPrice = currentMenuPrice;
        }

        public void setCurrentMenuImage(String currentMenuImage) {
            this.currentMenuImage = currentMenuImage;
        }

        public void setTaste(Object taste) {
            this.taste = taste;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCurrentBoxTitle(String currentBoxTitle) {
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

        public void setIsPush(boolean isPush) {
            this.isPush = isPush;
        }

        public void setOpenId(Object openId) {
            this.openId = openId;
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

        public Object getStrStatus() {
            return strStatus;
        }

        public Object getOrderExplain() {
            return orderExplain;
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

        public Object getPayCode() {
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

        /**
         * Boolean getters here use the is prefix with no getIsDel alternative, so bean
         * introspection finds the boolean properties only through these is-methods.
         */
        public boolean isIsDel() {
            return isDel;
        }

        public boolean isBusinessIsDel() {
            return businessIsDel;
        }

        public int getOrderType() {
            return orderType;
        }

        public boolean isIsClear() {
            return isClear;
        }

        public boolean isIsApplyClear() {
            return isApplyClear;
        }

        public double getRealTotalPrice() {
            return realTotalPrice;
        }

        public String getName() {
            return name;
        }

        public Object getPhone() {
            return phone;
        }

        public Object getShopImage() {
            return shopImage;
        }

        public double getLon() {
            return lon;
        }

        public double getLat() {
            return lat;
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

        public int getBusinessId() {
            return businessId;
        }

        public double getCurrentServiceFee() {
            return currentServiceFee;
        }

        public String getCurrentMenuName() {
            return currentMenuName;
        }

        public double getCurrentMenuPrice() {
            return currentMenuPrice;
        }

        public String getCurrentMenuImage() {
            return currentMenuImage;
        }

        public Object getTaste() {
            return taste;
        }

        public int getAmount() {
            return amount;
        }

        public String getCurrentBoxTitle() {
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

        public boolean isIsPush() {
            return isPush;
        }

        public Object getOpenId() {
            return openId;
        }
    }
}
