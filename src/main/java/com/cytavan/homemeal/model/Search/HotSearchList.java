package com.cytavan.homemeal.model.Search;

import java.util.List;

/**
 * User/GetHotKey 的整个回答：data 是热门关键词
 */
public class HotSearchList {
    /**
     * Null until set; an answer with no keywords may leave it null rather than empty.
     */
    private List<HotSearch> data;

    public List<HotSearch> getData() {
        return data;
    }

    public void setData(List<HotSearch> data) {
        this.data = data;
    }
}
