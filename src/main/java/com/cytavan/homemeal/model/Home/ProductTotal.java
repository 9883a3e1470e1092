package com.cytavan.homemeal.model.Home;

import java.io.Serializable;

/**
 * User/MenuDetail 的整个应答：data 是菜品详情
 */
public class ProductTotal implements Serializable {

    /**
     * Serializing this also needs ProductDetail to be Serializable.
     */
    private ProductDetail data;

    public ProductDetail getData() {
        return data;
    }

    public void setData(ProductDetail data) {
        this.data = data;
    }
}
