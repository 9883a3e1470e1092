package com.cytavan.homemeal.model.Home;

import com.cytavan.homemeal.model.Search.Business;

import java.util.List;

/**
 * User/InitHomePage 的整个回答：data 里是首页广告与附近的厨房
 */
public class HomeTotal {
    /**
     * Only data is mapped. The answer's result and msg are not kept.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * adv and business are null if the answer leaves them out, so check before iterating.
     */
    public static class Data {
        private List<HomeAdv> adv;
        private List<Business> business;

        public List<HomeAdv> getAdv() {
            return adv;
        }

        public void setAdv(List<HomeAdv> adv) {
            this.adv = adv;
        }

        public List<Business> getBusiness() {
            return business;
        }

        public void setBusiness(List<Business> business) {
            this.business = business;
        }
    }
}
