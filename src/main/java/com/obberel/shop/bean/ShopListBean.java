package com.obberel.shop.bean;

import android.os.Parcel;

import com.obberel.bean.DataEntity;
import com.obberel.bean.UserEntity;

import java.util.List;

/**
 * One page of tweets; next_page_url is null on the last page.
 */
public class ShopListBean {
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
     * The user a comment answers, shaped as a UserEntity. Parcel layout: id, name, avatar.
     */
    public static class ReplyBean extends UserEntity {
        public ReplyBean() {
        }

        protected ReplyBean(Parcel in) {
            super(in);
        }

        public static final Creator<ReplyBean> CREATOR = new Creator<ReplyBean>() {
            @Override
            public ReplyBean createFromParcel(Parcel source) {
                return new ReplyBean(source);
            }

            @Override
            public ReplyBean[] newArray(int size) {
                return new ReplyBean[size];
            }
        };
    }

    /**
     * One image of a tweet: its URL and upload time. com.obberel.bean.Images is the Parcelable
     * form that the tweets hold.
     */
    public static class Images {
        private String srcurl;
        private String created_at;

        public void setSrcurl(String srcurl) {
            this.srcurl = srcurl;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getSrcurl() {
            return srcurl;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
