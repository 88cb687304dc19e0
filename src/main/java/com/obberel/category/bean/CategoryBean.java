package com.obberel.category.bean;

import java.util.List;

/**
 * Reply of api_category: the columnists and the baikes of the knowledge tab. Both are lists of
 * BaikesEntity, since CategoryKnowBean holds either one as its baikes.
 */
public class CategoryBean {

    private List<BaikesEntity> columnists;
    private List<BaikesEntity> baikes;

    public void setColumnists(List<BaikesEntity> columnists) {
        this.columnists = columnists;
    }

    public void setBaikes(List<BaikesEntity> baikes) {
        this.baikes = baikes;
    }

    public List<BaikesEntity> getColumnists() {
        return columnists;
    }

    public List<BaikesEntity> getBaikes() {
        return baikes;
    }

    /**
     * A columnist or a baike: its id, name and description.
     */
    public static class BaikesEntity {
        private int id;
        private String name;
        private String description;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
