/*
 * Holds a response made of a success flag, a message and one payload; the payload nests a single
 * temporary order, a single order-detail line and a list of business entries. Every class here
 * only stores and returns values through paired setters and getters, with no checks, copying or
 * derived values, so whatever fills the object decides all of its state. Each class implements
 * Serializable, so the whole tree can go through Java serialization, provided the List placed in
 * business is itself serializable. Unset numbers read as zero, unset flags as false, and unset
 * strings or objects as null.
 */
package com.cytavan.homemeal.model.CustomMade;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java computes one from each
 * class's shape. Adding, removing or retyping a field changes that value, and copies serialized
 * before the change then fail to read back with InvalidClassException.
 */
public class KitChenResult implements Serializable {

    /**
     * Defaults to false until setResult is called, so an object that was never filled reads the
     * same as a failed result.
     */
    private boolean result;
    private String msg;
    /**
     * Null until setData is called; code reading getData must handle null even when result is
     * true, because nothing ties the two together.
     */
    private DataEntity data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Stores the given reference, not a copy, so later changes made through the caller's
     * DataEntity are visible through getData.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Groups the three parts of the payload. Each of tempOrder, tempOrderDetail and business can
     * be null on its own, because no constructor or check requires any of them.
     */
    public static class DataEntity implements Serializable {

        private TempOrderEntity tempOrder;
        private TempOrderDetailEntity tempOrderDetail;
        /**
         * The same List reference is stored and returned, so adding to or removing from the list
         * that getBusiness returns changes this object. An empty list and a null field are
         * different states, and both are possible.
         */
        private List<BusinessEntity> business;

        public void setTempOrder(TempOrderEntity tempOrder) {
            this.tempOrder = tempOrder;
        }

        public void setTempOrderDetail(TempOrderDetailEntity tempOrderDetail) {
            this.tempOrderDetail = tempOrderDetail;
        }

        public void setBusiness(List<BusinessEntity> business) {
            this.business = business;
        }

        public TempOrderEntity getTempOrder() {
            return tempOrder;
        }

        public TempOrderDetailEntity getTempOrderDetail() {
            return tempOrderDetail;
        }

        public List<BusinessEntity> getBusiness() {
            return business;
        }

        /**
         * Order header whose fields match the header block of MyCustomDraft.DataEntity, from id
         * through orderType plus stepNumber and stepRemark. Here the line-item fields are kept
         * separately in TempOrderDetailEntity.
         */
        public static class TempOrderEntity implements Serializable{

            private int id;
            private String code;
            private int userId;
            /**
             * status, payType, receiveType and orderType are plain int codes with no range checks.
             * Because 0 is both the default and an acceptable value, an unset code cannot be told
             * apart from a code of 0.
             */
            private int status;
            private int payType;
            private int receiveType;
            private String remark;
            /**
             * Money is held as binary floating point, so adding 0.1 and 0.2 gives
             * 0.30000000000000004. Round before showing or comparing allPrice or deliverFee.
             */
            private double allPrice;
            private int allAmount;
            /**
             * createDate, arrivalDate, lastTime and ordersTime are kept as strings exactly as set.
             * Nothing here parses or checks their format, so ordering or comparing them as times
             * needs parsing first.
             */
            private String createDate;
            private String arrivalDate;
            private String address;
            private String contact;
            private String receivePhone;
            private String payCode;
            private String lastTime;
            private String ordersTime;
            private double deliverFee;
            /**
             * The accessors setIsDel and isIsDel describe a JavaBeans property named isDel, the
             * same as the field name, because the bean prefix is removed from "isIsDel".
             */
            private boolean isDel;
            private boolean businessIsDel;
            private int orderType;
            /**
             * Defaults to 0 when not set. No check ties stepNumber to stepRemark, so either one
             * can be set without the other.
             */
            private int stepNumber;
            private String stepRemark;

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

            public void setAddress(String address) {
                this.address = address;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public void setReceivePhone(String receivePhone) {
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

            public void setStepNumber(int stepNumber) {
                this.stepNumber = stepNumber;
            }

            public void setStepRemark(String stepRemark) {
                this.stepRemark = stepRemark;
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

            public String getAddress() {
                return address;
            }

            public String getContact() {
                return contact;
            }

            public String getReceivePhone() {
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

            public int getStepNumber() {
                return stepNumber;
            }

            public String getStepRemark() {
                return stepRemark;
            }
        }

        /**
         * One order line, with its own id, code and userId separate from those in TempOrderEntity,
         * so the two objects may carry different values for them. Its fields match the line-item
         * block of MyCustomDraft.DataEntity.
         */
        public static class TempOrderDetailEntity implements Serializable {

            private int id;
            private String code;
            private int userId;
            private int businessId;
            private double currentServiceFee;
            private String currentMenuName;
            private double currentMenuPrice;
            private String currentMenuImage;
            private String taste;
            /**
             * No lower bound is enforced, so 0 or a negative count is stored as given.
             */
            private int amount;
            private String currentBoxTitle;
            private double currentBoxPrice;
            private String currentBoxImage;
            private String currentCardTitle;
            private String currentCardImage;
            private String cardContent;
            /**
             * Stored as given and never recomputed from currentMenuPrice, currentBoxPrice,
             * currentServiceFee or amount. Changing any of those leaves subtotal unchanged unless
             * setSubtotal is also called.
             */
            private double subtotal;
            /**
             * Defaults to 0 when not set, which is indistinguishable from a real id of 0.
             */
            private int menuId;

            public void setId(int id) {
                this.id = id;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setUserId(int userId) {
                this.userId = userId;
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

            public void setTaste(String taste) {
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

            public void setCurrentBoxImage(String currentBoxImage) {
                this.currentBoxImage = currentBoxImage;
            }

            public void setCurrentCardTitle(String currentCardTitle) {
                this.currentCardTitle = currentCardTitle;
            }

            public void setCurrentCardImage(String currentCardImage) {
                this.currentCardImage = currentCardImage;
            }

            public void setCardContent(String cardContent) {
                this.cardContent = cardContent;
            }

            public void setSubtotal(double subtotal) {
                this.subtotal = subtotal;
            }

            public void setMenuId(int menuId) {
                this.menuId = menuId;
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

            public String getTaste() {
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

            public String getCurrentBoxImage() {
                return currentBoxImage;
            }

            public String getCurrentCardTitle() {
                return currentCardTitle;
            }

            public String getCurrentCardImage() {
                return currentCardImage;
            }

            public String getCardContent() {
                return cardContent;
            }

            public double getSubtotal() {
                return subtotal;
            }

            public int getMenuId() {
                return menuId;
            }
        }

        /**
         * One business entry in the payload's business list. The list may hold several entries,
         * and nothing prevents duplicate businessId values.
         */
        public static class BusinessEntity implements Serializable {

            private String name;
            private String foodType;
            /**
             * Nothing here links this businessId to TempOrderDetailEntity.businessId; matching a
             * detail line to its business entry means searching the list for an equal value.
             */
            private int businessId;
            private String shopImage;
            /**
             * businessStar is an int and serviceFee is a double. Neither is range-checked, so any
             * value is stored as given.
             */
            private int businessStar;
            /**
             * A per-business fee held apart from TempOrderDetailEntity.currentServiceFee; setting
             * one does not update the other.
             */
            private double serviceFee;

            public void setName(String name) {
                this.name = name;
            }

            public void setFoodType(String foodType) {
                this.foodType = foodType;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }

            public void setShopImage(String shopImage) {
                this.shopImage = shopImage;
            }

            public void setBusinessStar(int businessStar) {
                this.businessStar = businessStar;
            }

            public void setServiceFee(double serviceFee) {
                this.serviceFee = serviceFee;
            }

            public String getName() {
                return name;
            }

            public String getFoodType() {
                return foodType;
            }

            public int getBusinessId() {
                return businessId;
            }

            public String getShopImage() {
                return shopImage;
            }

            public int getBusinessStar() {
                return businessStar;
            }

            public double getServiceFee() {
                return serviceFee;
            }
        }
    }
}
