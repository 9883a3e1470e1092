package com.cytavan.homemeal.model.Order;

import java.util.List;

/**
 * 我收藏的菜品（整个返回解析到此）
 */
public class FavMenu {
    /**
     * Same layout as FavBusiness, but with dishes in data.
     */
    private boolean result;
    private String msg;
    private List<FavMenuObj> data;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<FavMenuObj> getData() {
        return data;
    }

    public void setData(List<FavMenuObj> data) {
        this.data = data;
    }

    /**
     * One favourite dish. name and menuName are separate fields; price is text and menuStar an
     * int, neither checked here.
     */
    public static class FavMenuObj {
        private int id;
        private String menuName;
        private String price;
        private String name;
        private String imageUrl;
        private int menuStar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getMenuStar() {
            return menuStar;
        }

        public void setMenuStar(int menuStar) {
            this.menuStar = menuStar;
        }
    }
}
