/*
 * Holds a coupon as applied to an order: its name, code, remark, a used flag, a price and a
 * discount amount, each with a plain getter and setter.
 */
package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

public class CouponUseRecordEntity implements Serializable{
    /**
     * Both amounts are doubles and default to 0.0. Nothing here rounds them or checks that
     * discountAmount stays within price, so any arithmetic on them can carry binary rounding
     * error.
     */
    private double price;
    private double discountAmount;
    private String couponName;
    private String couponCode;
    private String remark;
    /**
     * Defaults to false until setIsUsed runs; its getter is isIsUsed.
     */
    private boolean isUsed;

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public double getPrice() {
        return price;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isIsUsed() {
        return isUsed;
    }
}
