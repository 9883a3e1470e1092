/*
 * Models an order-detail response: a success flag and message, plus a data section holding the
 * order record, one detail item, a discount and refund information. Each part is its own nested
 * object, so any of them can be null independently, and getData() itself is null until setData
 * runs. A reader must therefore check each step while walking from getData() down to a field.
 * CustomOrderEntity repeats the fields of CustomOrder under its own class, and nothing here
 * converts between the two, so a field added to one is not seen in the other. No method computes,
 * validates or links values; every member only stores and returns what it was given.
 */
package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

/**
 * Serializable at every level: the nested classes implement it too, and each holds only
 * primitives, Strings or other Serializable nested types, except refundInfo, whose type must also
 * be serializable for writing to succeed.
 */
public class CustomOrderDetail implements Serializable {

    /**
     * Defaults to false, so an instance built without setResult reads as unsuccessful.
     */
    private boolean result;
    /**
     * Free text paired with result; nothing here checks that a message exists when result is
     * false.
     */
    private String msg;

    /**
     * Stays null when no data was set, so getData().getCustomOrder() would throw a
     * NullPointerException in that case.
     */
    private DataEntity data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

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
     * Declared static, so instances hold no reference to an enclosing CustomOrderDetail and can be
     * created and serialized on their own.
     */
    public static class DataEntity implements Serializable {

        /**
         * The four parts are set and read separately; setting one leaves the others as they were,
         * including null.
         */
        private CustomOrderEntity customOrder;
        private CustomOrderDetailEntity customOrderDetail;
        private DiscountEntity discount;
        /**
         * The field name and the RoundInfoEntity type differ in wording; the getter and setter
         * keep the refundInfo name, which is the property name JavaBeans tools derive.
         */
        private RoundInfoEntity refundInfo;

        public void setCustomOrder(CustomOrderEntity customOrder) {
            this.customOrder = customOrder;
        }

        public void setCustomOrderDetail(CustomOrderDetailEntity customOrderDetail) {
            this.customOrderDetail = customOrderDetail;
        }

        public void setDiscount(DiscountEntity discount) {
            this.discount = discount;
        }

        public RoundInfoEntity getRefundInfo() {
            return refundInfo;
        }

        public void setRefundInfo(RoundInfoEntity refundInfo) {
            this.refundInfo = refundInfo;
        }

        public CustomOrderEntity getCustomOrder() {
            return customOrder;
        }

        public CustomOrderDetailEntity getCustomOrderDetail() {
            return customOrderDetail;
        }

        public DiscountEntity getDiscount() {
            return discount;
        }

        /**
         * Carries the same fields as CustomOrder with the same names, so one record can be read
         * into either class by name, but the return types of getOrderExplain, getRemark and
         * getOpenId differ between them.
         */
        public static class CustomOrderEntity implements Serializable {

            private int id;
            private String code;
            private int userId;
            private int status;
            private String strStatus;
            private String orderExplain;
            private int payType;
            private int receiveType;
            private String remark;
            private String allPrice;
            private int allAmount;
            private String createDate;
            private String arrivalDate;
            private String address;
            private String contact;
            private String receivePhone;
            private String payCode;
            private String lastTime;
            private String ordersTime;
            private int deliverFee;
            /**
             * As in CustomOrder, these flags default to false and use isIsX getters, so an unset
             * flag cannot be told from an explicit false.
             */
            private boolean isDel;
            private boolean businessIsDel;
            private int orderType;
            private boolean isClear;
            private boolean isApplyClear;
            /**
             * Stored text, not calculated from allPrice, deliverFee or the discount in this
             * DataEntity.
             */
            private String realTotalPrice;
            private String name;
            private int businessId;
            /**
             * Item-level fields start here; they overlap with CustomOrderDetailEntity, but the two
             * copies are independent and nothing checks that they agree.
             */
            private int currentServiceFee;
            private String currentMenuName;
            private String currentMenuPrice;
            private String currentMenuImage;
            private String taste;
            private int amount;
            private String currentBoxTitle;
            private int currentBoxPrice;
            private String currentBoxImage;
            private String currentCardTitle;
            private String currentCardImage;
            private String cardContent;
            private String subtotal;
            private int menuId;
            private boolean isPush;
            private String openId;
            private String phone;

            /**
             * Reads a field declared further down; Java allows this inside methods, so the
             * placement of the declaration has no effect on behavior.
             */
            public String getShopImage() {
                return shopImage;
            }

            public void setShopImage(String shopImage) {
                this.shopImage = shopImage;
            }

            /**
             * Defaults to null like the other strings until setShopImage runs.
             */
            private String shopImage;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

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

            public void setStrStatus(String strStatus) {
                this.strStatus = strStatus;
            }

            public void setOrderExplain(String orderExplain) {
                this.orderExplain = orderExplain;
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

            public void setDeliverFee(int deliverFee) {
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

            public void setIsClear(boolean isClear) {
                this.isClear = isClear;
            }

            public void setIsApplyClear(boolean isApplyClear) {
                this.isApplyClear = isApplyClear;
            }

            public void setRealTotalPrice(String realTotalPrice) {
                this.realTotalPrice = realTotalPrice;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }

            public void setCurrentServiceFee(int currentServiceFee) {
                this.currentServiceFee = currentServiceFee;
            }

            public void setCurrentMenuName(String currentMenuName) {
                this.currentMenuName = currentMenuName;
            }

            public void setCurrentMenuPrice(String currentMenuPrice) {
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

            public void setCurrentBoxPrice(int currentBoxPrice) {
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

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public void setMenuId(int menuId) {
                this.menuId = menuId;
            }

            public void setIsPush(boolean isPush) {
                this.isPush = isPush;
            }

            public void setOpenId(String openId) {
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

            public String getStrStatus() {
                return strStatus;
            }

            /**
             * Unlike CustomOrder, this getter returns String, so callers need no cast here.
             */
            public String getOrderExplain() {
                return orderExplain;
            }

            public int getPayType() {
                return payType;
            }

            public int getReceiveType() {
                return receiveType;
            }

            /**
             * Returns String here, while the matching getter in CustomOrder returns Object.
             */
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

            public int getDeliverFee() {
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

            public boolean isIsClear() {
                return isClear;
            }

            public boolean isIsApplyClear() {
                return isApplyClear;
            }

            public String getRealTotalPrice() {
                return realTotalPrice;
            }

            public String getName() {
                return name;
            }

            public int getBusinessId() {
                return businessId;
            }

            public int getCurrentServiceFee() {
                return currentServiceFee;
            }

            public String getCurrentMenuName() {
                return currentMenuName;
            }

            public String getCurrentMenuPrice() {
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

            public int getCurrentBoxPrice() {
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

            public String getSubtotal() {
                return subtotal;
            }

            public int getMenuId() {
                return menuId;
            }

            public boolean isIsPush() {
                return isPush;
            }

            /**
             * Declared as Object though setOpenId takes a String, so callers must cast or use
             * toString(), and get null when it was never set.
             */
            public Object getOpenId() {
                return openId;
            }
        }

        /**
         * Describes one ordered item; the code, userId and businessId fields repeat the order's
         * identifiers, but nothing links them to CustomOrderEntity or checks that they match.
         */
        public static class CustomOrderDetailEntity implements Serializable {

            private int id;
            private String code;
            private int userId;
            private int businessId;
            private int currentServiceFee;
            private String currentMenuName;
            private String currentMenuPrice;
            private String currentMenuImage;
            private String taste;
            /**
             * The item count is an int while subtotal is text; subtotal is stored as given, not
             * computed from amount and a price.
             */
            private int amount;
            private String currentBoxTitle;
            /**
             * An int price, unlike currentMenuPrice, which is a string, so the two cannot be added
             * without parsing the menu price first.
             */
            private int currentBoxPrice;
            private String currentBoxImage;
            private String currentCardTitle;
            private String currentCardImage;
            private String cardContent;
            private String subtotal;
            private int menuId;
            /**
             * The name field comes last here but plays the same role as name in CustomOrderEntity;
             * the two are set separately.
             */
            private String name;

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

            public void setCurrentServiceFee(int currentServiceFee) {
                this.currentServiceFee = currentServiceFee;
            }

            public void setCurrentMenuName(String currentMenuName) {
                this.currentMenuName = currentMenuName;
            }

            public void setCurrentMenuPrice(String currentMenuPrice) {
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

            public void setCurrentBoxPrice(int currentBoxPrice) {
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

            public void setSubtotal(String subtotal) {
                this.subtotal = subtotal;
            }

            public void setMenuId(int menuId) {
                this.menuId = menuId;
            }

            public void setName(String name) {
                this.name = name;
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

            public int getCurrentServiceFee() {
                return currentServiceFee;
            }

            public String getCurrentMenuName() {
                return currentMenuName;
            }

            public String getCurrentMenuPrice() {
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

            public int getCurrentBoxPrice() {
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

            public String getSubtotal() {
                return subtotal;
            }

            public int getMenuId() {
                return menuId;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Holds one coupon or discount tied to the order; its fields are stored only, so whether
         * it applies, has expired or was used is left to whatever reads effective, expiredTime and
         * isUsed.
         */
        public static class DiscountEntity implements Serializable {

            private int id;
            /**
             * couponCode and orderCode are separate text keys; nothing here checks that orderCode
             * equals the order's code.
             */
            private String couponCode;
            private String orderCode;
            /**
             * discountAmount and price are text while amount is an int; any sum or comparison
             * needs parsing by the caller.
             */
            private String discountAmount;
            private int couponRecordId;
            private String price;
            private String couponName;
            private int amount;
            private int businessId;
            private String remark;
            /**
             * The three times are plain strings with no format enforced, so a check such as
             * expiredTime against useTime has to parse them first.
             */
            private String createTime;
            private String expiredTime;
            private String useTime;
            private int userId;
            private String source;
            private String picture;
            /**
             * The getter getSPicture maps to the JavaBeans property name SPicture, not sPicture,
             * because the first two letters after get are both capitals.
             */
            private String sPicture;
            /**
             * An int flag beside the boolean isUsed; this class gives no meaning to its values,
             * and it reads 0 when unset.
             */
            private int effective;
            /**
             * Defaults to false and is read through isIsUsed, so an unset value looks the same as
             * an unused coupon.
             */
            private boolean isUsed;

            public void setId(int id) {
                this.id = id;
            }

            public void setCouponCode(String couponCode) {
                this.couponCode = couponCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }

            public void setDiscountAmount(String discountAmount) {
                this.discountAmount = discountAmount;
            }

            public void setCouponRecordId(int couponRecordId) {
                this.couponRecordId = couponRecordId;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public void setBusinessId(int businessId) {
                this.businessId = businessId;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setExpiredTime(String expiredTime) {
                this.expiredTime = expiredTime;
            }

            public void setUseTime(String useTime) {
                this.useTime = useTime;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            /**
             * Named with a capital S after set, matching getSPicture so that bean tools pair the
             * two under one property.
             */
            public void setSPicture(String sPicture) {
                this.sPicture = sPicture;
            }

            public void setEffective(int effective) {
                this.effective = effective;
            }

            public void setIsUsed(boolean isUsed) {
                this.isUsed = isUsed;
            }

            public int getId() {
                return id;
            }

            public String getCouponCode() {
                return couponCode;
            }

            public String getOrderCode() {
                return orderCode;
            }

            public String getDiscountAmount() {
                return discountAmount;
            }

            public int getCouponRecordId() {
                return couponRecordId;
            }

            public String getPrice() {
                return price;
            }

            public String getCouponName() {
                return couponName;
            }

            public int getAmount() {
                return amount;
            }

            public int getBusinessId() {
                return businessId;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getExpiredTime() {
                return expiredTime;
            }

            public String getUseTime() {
                return useTime;
            }

            public int getUserId() {
                return userId;
            }

            public String getSource() {
                return source;
            }

            public String getPicture() {
                return picture;
            }

            public String getSPicture() {
                return sPicture;
            }

            /**
             * Returns the raw int as stored; no range is checked, so any value, including
             * negatives, comes back unchanged.
             */
            public int getEffective() {
                return effective;
            }

            /**
             * Under JavaBeans naming this getter and setIsUsed share the property name isUsed.
             */
            public boolean isIsUsed() {
                return isUsed;
            }
        }
    }
}
