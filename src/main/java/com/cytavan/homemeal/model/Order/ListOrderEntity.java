package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

/**
 * A dish line of an order (AllOrder.listOrder).
 */
public class ListOrderEntity implements Serializable {
    /**
     * amount is an int and price is text, so price must be parsed before any arithmetic with
     * amount.
     */
    private int menuId;
    private String currentMenuName;
    private String firstImageUrl;
    private int amount;
    private String price;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getCurrentMenuName() {
        return currentMenuName;
    }

    public void setCurrentMenuName(String currentMenuName) {
        this.currentMenuName = currentMenuName;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
