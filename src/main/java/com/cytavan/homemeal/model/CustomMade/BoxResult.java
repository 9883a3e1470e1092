/*
 * Holds a flag, a message and a list of Boxinfo entries. Each entry carries an id, a title,
 * description text, an image string, a price, an enabled flag and a creation date string. Every
 * setter only stores its argument and every getter returns the stored field, so nothing is
 * checked, copied or converted in either direction.
 */
package com.cytavan.homemeal.model.CustomMade;

import java.util.List;

public class BoxResult {

    private boolean result;
    private String msg;
    /**
     * Null until setData is called. getData hands back this same list reference, so changes one
     * caller makes to it are seen by every holder of the BoxResult.
     */
    private List<Boxinfo> data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<Boxinfo> data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<Boxinfo> getData() {
        return data;
    }

    public static class Boxinfo {

        private int id;
        private String boxTitle;
        private String boxAbout;
        private String boxImage;
        private double price;
        /**
         * Under JavaBeans naming, setIsEnable and isIsEnable pair up as a property called
         * isEnable.
         */
        private boolean isEnable;
        private String createDate;

        public void setId(int id) {
            this.id = id;
        }

        public void setBoxTitle(String boxTitle) {
            this.boxTitle = boxTitle;
        }

        public void setBoxAbout(String boxAbout) {
            this.boxAbout = boxAbout;
        }

        public void setBoxImage(String boxImage) {
            this.boxImage = boxImage;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setIsEnable(boolean isEnable) {
            this.isEnable = isEnable;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getId() {
            return id;
        }

        public String getBoxTitle() {
            return boxTitle;
        }

        public String getBoxAbout() {
            return boxAbout;
        }

        public String getBoxImage() {
            return boxImage;
        }

        public double getPrice() {
            return price;
        }

        public boolean isIsEnable() {
            return isEnable;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
