package com.cytavan.homemeal.model.Home;

import java.io.Serializable;

/**
 * User/BusinessDetail 的整个应答：data 是厨房详情
 */
public class KitchenTotal implements Serializable {

    /**
     * Serializing this also needs KitChenDetail to be Serializable.
     */
    private KitChenDetail data;

    public KitChenDetail getData() {
        return data;
    }

    public void setData(KitChenDetail data) {
        this.data = data;
    }
}
