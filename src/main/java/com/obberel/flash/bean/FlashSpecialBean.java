/*
 * Holds one page of flash-sale campaigns as read from the reply: the page number, the link to the
 * next page and the campaign entries. FlashSpecialAdapter draws the entries.
 */
package com.obberel.flash.bean;

import java.util.List;

/**
 * One page of flash-sale campaigns (api_flashsale_campaigns). next_page_url is null on the last
 * page.
 */
public class FlashSpecialBean {

    /**
     * The page number as the reply gives it.
     */
    private int current_page;
    private String next_page_url;
    /**
     * The campaigns of this page; left null if the reply has none.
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
     * One campaign: its name, banner image and sale window.
     */
    public static class DataEntity {
        private int id;
        /**
         * Shown as the row's title in FlashSpecialAdapter.
         */
        private String name;
        /**
         * A URL passed to ImageLoader for the row's banner.
         */
        private String banner_img;
        /**
         * Kept as a string; it is passed with end to StringTools.flashSaleState to get the sale
         * status.
         */
        private String start;
        /**
         * Also shown as sent, followed by 结束.
         */
        private String end;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setBanner_img(String banner_img) {
            this.banner_img = banner_img;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getBanner_img() {
            return banner_img;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
