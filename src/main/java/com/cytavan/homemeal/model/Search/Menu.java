package com.cytavan.homemeal.model.Search;

import java.io.Serializable;

/**
 * 菜品：搜索结果里的菜品（User/Search 的 menu），也是厨房页今天/明天的菜单（KitChenDetail.today/tomorrow）
 */
public class Menu implements Serializable {
    /**
     * No serialVersionUID is declared, so adding, removing or retyping a field changes the
     * computed one, and copies serialized earlier then fail to read back.
     */
    private int id;
    private String firstImageUrl;
    private String menuName;
    /**
     * Price is a String, so it must be parsed before any arithmetic.
     */
    private String price;
    /** 所属厨房的名称 */
    private String name;
    /**
     * A star count like this can be shown through StarAdapter, which lights at most five.
     */
    private int menuStar;
    /** 剩余份数 */
    private int num;
    private String taste;
    /**
     * The getter is getSuggest, not isSuggest.
     */
    private boolean suggest;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstImageUrl() {
        return firstImageUrl;
    }

    public void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMenuStar() {
        return menuStar;
    }

    public void setMenuStar(int menuStar) {
        this.menuStar = menuStar;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getTaste() {
        return taste;
    }

    public void setTaste(String taste) {
        this.taste = taste;
    }

    public boolean getSuggest() {
        return suggest;
    }

    public void setSuggest(boolean suggest) {
        this.suggest = suggest;
    }
}
