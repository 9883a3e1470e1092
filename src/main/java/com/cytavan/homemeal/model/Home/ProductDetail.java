/*
 * Bundles one Detail, its list of Comment and one KitChenStory into a single serializable object.
 */
package com.cytavan.homemeal.model.Home;

import java.io.Serializable;
import java.util.List;

public class ProductDetail implements Serializable {

    private List<Comment> comment;
    private Detail detail;
    /**
     * img holds a single KitChenStory here, unlike KitChenDetail, which holds a list of them.
     */
    private KitChenStory img;

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public KitChenStory getImg() {
        return img;
    }

    public void setImg(KitChenStory img) {
        this.img = img;
    }
}
