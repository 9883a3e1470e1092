package com.cytavan.homemeal.model.Order;

import java.io.Serializable;

/**
 * 本地购物车的一行：所选的菜、单价、份数与订餐类型（1 今日，2 明日，0 下午茶），带去确认订单页
 */
public class DownOrder implements Serializable {

    private int MenuId;
    private String OrderName;
    /**
     * The unit price is text. Parse it, e.g. as BigDecimal, before multiplying by Num: "12.50"
     * times 2 gives 25.00.
     */
    private String OrderMoney;
    private int Num;
    /**
     * Only 0, 1 and 2 have a meaning given above.
     */
    private int OrderType;

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int MenuId) {
        this.MenuId = MenuId;
    }

    public String getOrderName() {
        return OrderName;
    }

    public void setOrderName(String OrderName) {
        this.OrderName = OrderName;
    }

    public String getOrderMoney() {
        return OrderMoney;
    }

    public void setOrderMoney(String OrderMoney) {
        this.OrderMoney = OrderMoney;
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
