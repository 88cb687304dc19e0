/*
 * Holds one page of topics as paging fields plus a list of rows, each with an id and a title.
 */
package com.obberel.bean;

import java.util.List;

/**
 * One page of tweet topics; next_page_url is null on the last page.
 */
public class ShopActionBean {
    /**
     * The page number as given; nothing here checks it against next_page_url.
     */
    private int current_page;
    private String next_page_url;
    /**
     * Inside this class DataEntity means the nested topic type below, not
     * com.obberel.bean.DataEntity, so this list never holds tweets.
     */
    private List<DataEntity> data;

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One topic: its id and title.
     */
    public static class DataEntity {
        private int id;
        private String title;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
