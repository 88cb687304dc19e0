/*
 * Holds one page of favourites in the same paging shape as ShopActionBean: page number, next-page
 * URL and a list of rows. Each row is flat, with its kind kept as a string and display fields for
 * content text, author tag, read count and image URL.
 */
package com.obberel.favourite.bean;

import java.util.List;

/**
 * One page of the user's favourites.
 */
public class FavouriteListBean {

    private int current_page;
    /**
     * Nothing here keeps current_page and next_page_url consistent; both are stored as given.
     */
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
     * One favourite: type names the kind (Article, Baike, Tweet, FlashSaleItem, ...).
     */
    public static class DataEntity {

        private int id;
        /**
         * A string, so code that branches on the kind compares text; an unknown kind is just
         * another value here.
         */
        private String type;
        private String tag_author;
        private String content;
        private int read;
        /**
         * Kept as a raw string; no URL check is done here.
         */
        private String imgurl;

        public void setId(int id) {
            this.id = id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setTag_author(String tag_author) {
            this.tag_author = tag_author;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getTag_author() {
            return tag_author;
        }

        public String getContent() {
            return content;
        }

        public int getRead() {
            return read;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
