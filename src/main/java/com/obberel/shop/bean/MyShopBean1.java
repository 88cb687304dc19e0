package com.obberel.shop.bean;

import java.util.List;

/**
 * One page of the current user's tweets; next_page_url is null on the last page.
 */
public class MyShopBean1 {
    private int current_page;
    private String next_page_url;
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
     * A tweet of the user, the same shape as the feeds' tweets, so the image viewer takes it.
     */
    public static class DataEntity extends com.obberel.bean.DataEntity {
    }
}
