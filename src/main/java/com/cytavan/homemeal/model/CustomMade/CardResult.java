package com.cytavan.homemeal.model.CustomMade;

import java.util.List;

/**
 * This is the same result/msg/data envelope as BaseResult, but data binds directly to a list of
 * cards instead of JSON text.
 */
public class CardResult {

    private boolean result;
    private String msg;
    private List<Cardinfo> data;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<Cardinfo> data) {
        this.data = data;
    }

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<Cardinfo> getData() {
        return data;
    }

    /**
     * One card of the list. Property names follow the answer's keys, so renaming one stops it
     * binding.
     */
    public static class Cardinfo {

        private int id;
        private String cardTitle;
        private String cardAbout;
        private String cardImage;

        public void setId(int id) {
            this.id = id;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public void setCardAbout(String cardAbout) {
            this.cardAbout = cardAbout;
        }

        public void setCardImage(String cardImage) {
            this.cardImage = cardImage;
        }

        public int getId() {
            return id;
        }

        public String getCardTitle() {
            return cardTitle;
        }

        public String getCardAbout() {
            return cardAbout;
        }

        public String getCardImage() {
            return cardImage;
        }
    }
}
