/*
 * Pairs a display title with a list of baike entries, one instance per row of the adapter above.
 * The list is kept by reference, and both fields stay null after the no-arg constructor.
 */
package com.obberel.category.bean;

import java.util.List;

public class CategoryKnowBean {
    private List<CategoryBean.BaikesEntity> baikes;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<CategoryBean.BaikesEntity> getBaikes() {
        return baikes;
    }

    public void setBaikes(List<CategoryBean.BaikesEntity> baikes) {
        this.baikes = baikes;
    }

    private String title;
    public CategoryKnowBean() {
    }
    public CategoryKnowBean(String title, List<CategoryBean.BaikesEntity> baikes) {
        this.title = title;
        this.baikes = baikes;
    }
}
