/*
 * Holds one cart entry as three ints (a menu id, a count and an order type), each with a plain
 * getter and setter; all read 0 until set.
 */
package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

public class CarOrder implements Serializable {

    private int MenuId;
    private int Num;
    private int OrderType;

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int MenuId) {
        this.MenuId = MenuId;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int OrderType) {
        this.OrderType = OrderType;
    }
}
