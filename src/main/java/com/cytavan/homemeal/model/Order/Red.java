package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

/**
 * A coupon (红包) of the user: an item of Order/GetDiscountList and User/GetMyCard.
 */
public class Red implements Serializable {
    /**
     * price and amount are text, so parse them before comparing coupons. The two times are also
     * text and compare correctly only after parsing.
     */
    private int id;
    private String price;
    private String couponName;
    private boolean isCanUse;
    private String typeName;
    private String amount;
    private String createTime;
    private String expiredTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * isIsCanUse and setIsCanUse form the property isCanUse. Keep the pair together when renaming.
     */
    public boolean isIsCanUse() {
        return isCanUse;
    }

    public void setIsCanUse(boolean isCanUse) {
        this.isCanUse = isCanUse;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
