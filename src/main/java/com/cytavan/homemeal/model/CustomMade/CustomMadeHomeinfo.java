/*
 * Carries a flag, a message and one CustomInfo object holding counts (quota, num, orderNum), an
 * ordering flag, and paired image, word and time strings. Both classes implement Serializable, so
 * an instance and its nested data can be written by Java object serialization. The nested class
 * must stay Serializable, or writing a non-null data field fails with NotSerializableException.
 */
package com.cytavan.homemeal.model.CustomMade;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and copies serialized earlier then fail to read back.
 */
public class CustomMadeHomeinfo implements Serializable {

    private boolean result;
    private String msg;
    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(CustomInfo data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public CustomInfo getData() {
        return data;
    }

    /**
     * Declared after the accessors that use it, which Java allows for fields; it stays null until
     * setData is called.
     */
    private CustomInfo data;

    public static class CustomInfo implements Serializable {

        private int id;
        private int quota;
        private int num;
        private int orderNum;
        /**
         * setIsCanOrder and isIsCanOrder form a JavaBeans property named isCanOrder; the field is
         * false until set.
         */
        private boolean isCanOrder;
        private String customImage;
        private String findImage;
        private String customWord;
        private String findWord;
        private String customTime;
        private String findTime;

        public void setId(int id) {
            this.id = id;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public void setIsCanOrder(boolean isCanOrder) {
            this.isCanOrder = isCanOrder;
        }

        public void setCustomImage(String customImage) {
            this.customImage = customImage;
        }

        public void setFindImage(String findImage) {
            this.findImage = findImage;
        }

        public void setCustomWord(String customWord) {
            this.customWord = customWord;
        }

        public void setFindWord(String findWord) {
            this.findWord = findWord;
        }

        public void setCustomTime(String customTime) {
            this.customTime = customTime;
        }

        public void setFindTime(String findTime) {
            this.findTime = findTime;
        }

        public int getId() {
            return id;
        }

        public int getQuota() {
            return quota;
        }

        public int getNum() {
            return num;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public boolean isIsCanOrder() {
            return isCanOrder;
        }

        public String getCustomImage() {
            return customImage;
        }

        public String getFindImage() {
            return findImage;
        }

        public String getCustomWord() {
            return customWord;
        }

        public String getFindWord() {
            return findWord;
        }

        public String getCustomTime() {
            return customTime;
        }

        public String getFindTime() {
            return findTime;
        }
    }
}
