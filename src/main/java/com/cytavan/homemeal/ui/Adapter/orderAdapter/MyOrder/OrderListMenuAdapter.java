package com.cytavan.homemeal.ui.Adapter.orderAdapter.MyOrder;

import android.content.Context;

import com.cytavan.homemeal.model.Order.ListOrderEntity;

import java.util.List;

/**
 * 订单列表中一个订单的菜品：与订单详情的一样，菜名、份数、单价
 */
public class OrderListMenuAdapter extends OrderDetailMenuAdapter {

    /**
     * Rows, layout and null handling are inherited unchanged from OrderDetailMenuAdapter.
     */
    public OrderListMenuAdapter(Context context, List<ListOrderEntity> list) {
        super(context, list);
    }
}
