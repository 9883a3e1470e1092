package com.cytavan.homemeal.model.Search;

/**
 * 一个热门搜索关键词（User/GetHotKey）
 */
public class HotSearch {
    /**
     * Null until set.
     */
    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
}
