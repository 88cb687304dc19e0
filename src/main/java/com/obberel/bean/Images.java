/*
 * Makes the tweet image parcelable by writing its two inherited string fields through the parent
 * class's getters and reading them back through its setters in the same order.
 */
package com.obberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obberel.shop.bean.ShopListBean;

/**
 * One image of a tweet, with the fields of ShopListBean.Images. Parcel layout: srcurl, created_at.
 */
public class Images extends ShopListBean.Images implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields belong to ShopListBean.Images, so they are reached through accessors, and
        // Images(Parcel) must read them in exactly this order.
        dest.writeString(getSrcurl());
        dest.writeString(getCreated_at());
    }

    public Images() {
    }

    protected Images(Parcel in) {
        setSrcurl(in.readString());
        setCreated_at(in.readString());
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel source) {
            return new Images(source);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };
}
