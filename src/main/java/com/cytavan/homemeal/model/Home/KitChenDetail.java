/*
 * Groups the parts of one kitchen view into one serializable holder. It keeps a single
 * BusinessDetail, a list of Comment, a list of KitChenStory images, and two Menu lists, today and
 * tomorrow.
 */
package com.cytavan.homemeal.model.Home;

import com.cytavan.homemeal.model.Search.Menu;

import java.io.Serializable;
import java.util.List;

public class KitChenDetail implements Serializable {

    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without going through the accessors.
     */
    BusinessDetail business;
    List<Comment> comment;
    List<KitChenStory> img;
    List<Menu> today;
    List<Menu> tomorrow;

    public BusinessDetail getBusiness() {
        return business;
    }

    public void setBusiness(BusinessDetail business) {
        this.business = business;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public List<Menu> getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(List<Menu> tomorrow) {
        this.tomorrow = tomorrow;
    }

    public List<Menu> getToday() {
        return today;
    }

    public void setToday(List<Menu> today) {
        this.today = today;
    }

    public List<KitChenStory> getImg() {
        return img;
    }

    public void setImg(List<KitChenStory> img) {
        this.img = img;
    }
}
