package com.cytavan.homemeal.model.Search;

/**
 * 搜索历史的一条记录（DbHelper 的 SearchHistory 表）
 */
public class Search {
    /**
     * Row id in the SearchHistory table.
     */
    private int searchId;
    private String searchName;
    /**
     * Kept as text, with no parsing or format check in this class.
     */
    private String createTime;

    public int getSearchId() {
        return searchId;
    }

    public void setSearchId(int searchId) {
        this.searchId = searchId;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
