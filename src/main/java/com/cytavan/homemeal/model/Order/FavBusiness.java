package com.cytavan.homemeal.model.Order;

import java.util.List;

/**
 * 我收藏的厨房（整个返回解析到此）
 */
public class FavBusiness {
    /**
     * The whole answer binds here: result and msg as in BaseResult, with data typed as a list
     * instead of JSON text.
     */
    private boolean result;
    private String msg;
    private List<FavBussinessObj> data;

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

    public List<FavBussinessObj> getData() {
        return data;
    }

    public void setData(List<FavBussinessObj> data) {
        this.data = data;
    }

    /**
     * One favourite kitchen. Unset fields stay 0, false or null, and star is an int with no range
     * checked here.
     */
    public static class FavBussinessObj {
        private int id;
        private String name;
        private String foodType;
        private String imageUrl;
        private String remark;
        private int star;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFoodType() {
            return foodType;
        }

        public void setFoodType(String foodType) {
            this.foodType = foodType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStar() {
            return star;
        }

        public void setStar(int star) {
            this.star = star;
        }
    }
}
