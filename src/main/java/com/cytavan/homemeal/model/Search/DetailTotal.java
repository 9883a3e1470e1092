package com.cytavan.homemeal.model.Search;

import java.util.List;

/**
 * User/Search 的整个回答：data 里是找到的厨房和菜品
 */
public class DetailTotal {
    /**
     * Both lists stay null until set, so check for null before iterating.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * Kitchens found by the search; menu holds the dishes found.
         */
        private List<Business> business;
        private List<Menu> menu;

        public List<Business> getBusiness() {
            return business;
        }

        public void setBusiness(List<Business> business) {
            this.business = business;
        }

        public List<Menu> getMenu() {
            return menu;
        }

        public void setMenu(List<Menu> menu) {
            this.menu = menu;
        }
    }
}
