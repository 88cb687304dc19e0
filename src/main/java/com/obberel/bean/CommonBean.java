/*
 * Comment bean that fastjson fills through its setters. It crosses Android Parcels by extending
 * LikeBean's parcel code. writeToParcel and the Parcel constructor must change together, because
 * reading a field in a different order from writing it shifts every value after it.
 */
package com.obberel.bean;

import android.os.Parcel;

import com.obberel.shop.bean.ShopListBean;

/**
 * One comment on a tweet: a like's fields plus the text, its time and, for a reply, the user
 * answered (reply_user_id, reply_to). Parcel layout: LikeBean's, then content, created_at,
 * reply_user_id, reply_to.
 */
public class CommonBean extends LikeBean {
    private String content;
    private String created_at;
    /**
     * A primitive int, so it is 0 when the JSON has no value for it.
     */
    private int reply_user_id;
    private ShopListBean.ReplyBean reply_to;

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setReply_user_id(int reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public void setReply_to(ShopListBean.ReplyBean reply_to) {
        this.reply_to = reply_to;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getReply_user_id() {
        return reply_user_id;
    }

    public ShopListBean.ReplyBean getReply_to() {
        return reply_to;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeString(this.created_at);
        dest.writeInt(this.reply_user_id);
        // A null reply_to is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.reply_to, flags);
    }

    public CommonBean() {
    }

    /**
     * Protected, so a subclass can read the LikeBean and CommonBean fields through super(in)
     * before reading its own.
     */
    protected CommonBean(Parcel in) {
        super(in);
        this.content = in.readString();
        this.created_at = in.readString();
        this.reply_user_id = in.readInt();
        // The class loader of ReplyBean lets the parcel find that class when rebuilding it.
        this.reply_to = in.readParcelable(ShopListBean.ReplyBean.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR in order to rebuild CommonBean
     * objects from a Parcel.
     */
    public static final Creator<CommonBean> CREATOR = new Creator<CommonBean>() {
        @Override
        public CommonBean createFromParcel(Parcel source) {
            return new CommonBean(source);
        }

        @Override
        public CommonBean[] newArray(int size) {
            return new CommonBean[size];
        }
    };
}
