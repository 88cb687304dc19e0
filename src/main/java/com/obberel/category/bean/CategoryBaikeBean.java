/*
 * Holds the reply for one category: the category's id, name, main image and baike summary, plus a
 * list of related items of the same type that CategoryBaikeAdapter displays. It is read only
 * through getters and setters and has no Parcel support.
 */
package com.obberel.category.bean;

import com.obberel.bean.ImagesEntity;
import com.obberel.bean.RelateItemsEntity;

import java.util.List;

/**
 * Reply of api_category + "/" + id: the category with its baike, and the items related to it.
 */
public class CategoryBaikeBean {

    private CategoryEntity category;
    private List<RelateItemsEntity> relateItems;

    public void setCategory(CategoryEntity category) {
        this.category = category;
    }

    public void setRelateItems(List<RelateItemsEntity> relateItems) {
        this.relateItems = relateItems;
    }

    public CategoryEntity getCategory() {
        return category;
    }

    public List<RelateItemsEntity> getRelateItems() {
        return relateItems;
    }

    /**
     * The category itself; its baike field uses the BaikeEntity below, which carries only a name
     * and a read count.
     */
    public static class CategoryEntity {
        private int id;
        private String name;
        /**
         * Null until set; it holds a bean object, not a URL string.
         */
        private ImagesEntity primary_image;
        private BaikeEntity baike;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrimary_image(ImagesEntity primary_image) {
            this.primary_image = primary_image;
        }

        public void setBaike(BaikeEntity baike) {
            this.baike = baike;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public ImagesEntity getPrimary_image() {
            return primary_image;
        }

        public BaikeEntity getBaike() {
            return baike;
        }
    }

    /**
     * The category's baike as the header shows it: its name and read count.
     */
    public static class BaikeEntity {
        private String name;
        /**
         * An int count, so it has to be turned into text before it goes to a TextView.
         */
        private int read;

        public void setName(String name) {
            this.name = name;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public String getName() {
            return name;
        }

        public int getRead() {
            return read;
        }
    }
}
